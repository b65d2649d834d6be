package ru.pelraro.games.BattleCore;

import java.util.HashMap;

/**
 * Keys, identifiers and prices that the game's activity sets in initConfiguration(). A null
 * Adman slot id means that kind of advertisement is not used.
 */
public class Configuration
{
	public static String MRGS_APP_ID;
	public static String MRGS_SECRET;
	public static String FB_CLIENT_TOKEN;
	public static String PREFS_NAME;

	public static Integer ADMAN_SHOWCASE_SLOT_ID;
	public static Integer ADMAN_OFFERWALL_SLOT_ID;
	public static Integer ADMAN_FULLSCREEN_SLOT_ID;
	public static Integer ADMAN_INTERSTITIAL_SLOT_ID;

	public static String SUPPORT_APP_KEY;
	public static String SUPERSONIC_APP_KEY;
	public static boolean MRGS_PUSH_ENABLED;

	private static HashMap<String, Double> skuToPrice = new HashMap<String, Double>();

	public static void setSkuToPrice(HashMap<String, Double> prices)
	{
		skuToPrice = prices;
	}

	public static HashMap<String, Double> getSkuToPrice()
	{
		return skuToPrice;
	}
}
