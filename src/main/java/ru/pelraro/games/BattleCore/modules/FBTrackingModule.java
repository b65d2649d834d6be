/*
 * Reports game milestones and purchases by passing event names, amounts and parameter bundles to
 * one shared g instance, which is created from the activity context on first use. Most events
 * carry an "fb_level" parameter taken from the native getCharacterLevel. Purchases also read the
 * native registration timestamp to decide which time-window events apply. handleMessage reacts
 * only to the tutorial-complete message type, while the other entry points are static and called
 * directly.
 */
package ru.pelraro.games.BattleCore.modules;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.a.g;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import ru.pelraro.games.BattleCore.BattleCoreActivity;
import ru.pelraro.games.BattleCore.Configuration;
import ru.pelraro.games.BattleCore.messages.IMessage;
import ru.pelraro.games.BattleCore.messages.IMessageReceiver;
import ru.pelraro.games.BattleCore.messages.TutorialCompleteMessage;

public class FBTrackingModule implements IMessageReceiver {

    private static g appEventsLogger;

    /**
     * Builds the g instance on the first call and returns the cached one on every later call.
     */
    private static g getAppEventsLogger() {
        if (appEventsLogger == null) {
            appEventsLogger = g.a(BattleCoreActivity.getContext());
        }
        return appEventsLogger;
    }

    private static void logTutorialCompleted() {
        getAppEventsLogger().a("fb_mobile_tutorial_completion");
    }
    public static native int getCharacterLevel();
    public static void logLevel(int level) {
        Bundle parameters = new Bundle();
        // The level is stored as a string, so level 12 becomes "12".
        parameters.putString("fb_level", level+"");
        getAppEventsLogger().a("fb_mobile_level_achieved", parameters);
    }

    public static void logCommonEvent(String eventName) {
        Bundle parameters = new Bundle();
        // Asks native code for the level on every call, so each event carries the level at that
        // moment.
        parameters.putString("fb_level", getCharacterLevel()+"");
        getAppEventsLogger().a(eventName, parameters);
    }

    public static void logTutorBattle(int num) {
        logCommonEvent("Tutor"+num+"Battle");
    }

    public static void firstSquadJoin() {
        logCommonEvent("FirstSquadJoin");
    }

    public static void reachedArena2() {
        logCommonEvent("ReachedArena2");
    }

    public static void arenaChestOpened() {
        logCommonEvent("ArenaChestOpened");
    }

    public static void squadJoin() {
        logCommonEvent("SquadJoin");
    }

    public static void cardDonated() {
        logCommonEvent("CardDonated");
    }

    /**
     * True only above API level 8, so it is false on 8 and true on 9.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT > 8;
    }

    /**
     * Set by logPurchase just before the purchase events are sent, because logPurchaseEvent reads
     * this field instead of asking native code again.
     */
    private static int characterLevel;

    public static void logPurchase(String sku) {
        // Any exception is caught and dropped silently. If a failure happens after some events
        // were sent, those stay sent and the rest are skipped.
        try {
            HashMap<String, Double> skuToPrice = Configuration.getSkuToPrice();
            // A null or unknown SKU logs nothing, because the amount comes only from the price
            // map.
            if (sku == null || !skuToPrice.containsKey(sku)) {
                return;
            }
            BigDecimal amount = BigDecimal.valueOf(skuToPrice.get(sku));
            getAppEventsLogger().a(amount, Currency.getInstance("EUR"));
            // Seconds since registration: current wall-clock seconds minus the native registration
            // timestamp.
            int delta = (int) (System.currentTimeMillis()/1000) - getRegistrationTimestamp();
            characterLevel = getCharacterLevel();
            logPurchaseEvent("PurchasesAll", amount.doubleValue());

            // The windows nest. A purchase 3 days after registration (delta 259200) passes
            // 28*86400=2419200 and 7*86400=604800 but fails 86400, so it logs PurchasesAll,
            // Purchases28D and Purchases7D, but not Purchases1D.
            if (delta > 28*86400) {
                return;
            }
            logPurchaseEvent("Purchases28D", amount.doubleValue());

            if (delta > 7*86400) {
                return;
            }
            logPurchaseEvent("Purchases7D", amount.doubleValue());

            if (delta > 86400) {
                return;
            }
            logPurchaseEvent("Purchases1D", amount.doubleValue());
        } catch (Exception e) {
        }
    }

    private static void logPurchaseEvent(String eventName, double value) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "EUR");
        parameters.putString("fb_level", characterLevel+"");
        getAppEventsLogger().a(eventName, value, parameters);
    }

    @Override
    public boolean handleMessage(IMessage message) {
        try {
            if (message.getType().equals(TutorialCompleteMessage.MESSAGE_TYPE)) {
                logTutorialCompleted();
            }
        } catch (Exception e) {
            Log.d(BattleCoreActivity.TAG, e.getMessage());
            e.printStackTrace();
        }
        // Returns false whether or not the tutorial message was handled.
        return false;
    }

    public static native int getRegistrationTimestamp();
}
