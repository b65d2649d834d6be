package ru.pelraro.games.JungleClash;

import android.os.Bundle;

import com.my.card.moba.jungle.clash.R;

import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.social.FacebookConnector;
import ru.pelraro.games.BattleCore.social.GooglePlusConnector;
import ru.pelraro.games.BattleCore.social.SocialHelper;

/**
 * Game-specific activity that supplies the base activity with purchase prices, keys, social
 * connectors and notification hooks.
 */
public class JungleClashActivity extends BattleCoreActivity
{
	public JungleClashActivity()
	{
		TAG = "JungleClashActivity";
	}

	@Override
	protected void initConfiguration()
	{
		// Maps each store SKU to its price; the starter pack costs the same as diamonds1200.
		Configuration.setSkuToPrice(new HashMap<String, Double>()
		{
			{
				put("com.my.card.moba.jungle.clash.diamonds80", 0.99);
				put("com.my.card.moba.jungle.clash.diamonds500", 4.99);
				put("com.my.card.moba.jungle.clash.diamonds1200", 9.99);
				put("com.my.card.moba.jungle.clash.diamonds2500", 19.99);
				put("com.my.card.moba.jungle.clash.diamonds6500", 49.99);
				put("com.my.card.moba.jungle.clash.diamonds14000", 99.99);
				put("com.my.card.moba.jungle.clash.starterpack1", 9.99);
			}
		});

		//the MRGS application identifier
		Configuration.MRGS_APP_ID = "YOUR_MRGS_APP_ID";
		//the MRGS secret
		Configuration.MRGS_SECRET = "YOUR_MRGS_SECRET";

		//the Facebook key
		Configuration.FB_CLIENT_TOKEN = "YOUR_FB_CLIENT_TOKEN";
		//the shared name under which user settings are saved
		Configuration.PREFS_NAME = "JungleClashPrefs";

		//Adman identifiers
		//Showcase screens' identifier
		Configuration.ADMAN_SHOWCASE_SLOT_ID = 35791;
		//The special offers identifier
		Configuration.ADMAN_OFFERWALL_SLOT_ID = 35927;
		//Adman identifier of fullscreen advertisement
		Configuration.ADMAN_FULLSCREEN_SLOT_ID = 35795;
		//Interstitial advertisement
		Configuration.ADMAN_INTERSTITIAL_SLOT_ID = 71758;

		//Customer support server identifiers
		Configuration.SUPPORT_APP_KEY = "YOUR_SUPPORT_APP_KEY";

		Configuration.SUPERSONIC_APP_KEY = "YOUR_SUPERSONIC_APP_KEY";
	}

	@Override
	protected void initSocialHelper(final Bundle savedInstanceState)
	{
		final SocialHelper socialHelper = new SocialHelper(this);
		socialHelper.addConnector(new FacebookConnector("jungleclashgame"));
		socialHelper.addConnector(new GooglePlusConnector("", "YOUR_GOOGLE_PLAY_GAMES_ID"));
		// The helper gets the saved state before it is registered to receive shared messages.
		socialHelper.onCreate(savedInstanceState);
		SharedMessageDispatcher.getInstance().addReceiver(socialHelper);
	}

	@Override
	public Class getNotificationsReceiverClass()
	{
		// The base activity uses this class to show local notifications.
		return JHNotificationsReceiver.class;
	}

	@Override
	public int getLoaderView()
	{
		return R.layout.loader;
	}

	@Override
	public int getNotificationIcon()
	{
		// This icon comes from the ru.pelraro.mrgservice resources, while the receiver uses the app's
		// own R.drawable.icon.
		return ru.pelraro.mrgservice.R.drawable.ic_launcher;
	}
}
