/*
 * Checks the events the Facebook tracking module logs for a completed tutorial, a level, joining a
 * squad and purchases, reading the recorded events back in order with their value and level.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import com.facebook.a.g;

import java.util.ArrayList;
import java.util.List;

import nativegame.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;

public class FacebookAnalyticsTest extends AppTest {
    @Test
    public void logsTutorialLevelsEventsAndPurchaseWindows() {
        NativeGame.characterLevel = 12;
        // The tutorial is completed through JniBridge, yet it still yields the Facebook tutorial
        // event.
        JniBridge.tutorialCompleted();
        FBTrackingModule.logLevel(5);
        FBTrackingModule.squadJoin();
        // A purchase three days after registration is inside 28 and 7 days, not 1 day.
        NativeGame.registrationTimestamp = (int) (ShadowSystem.currentTimeMillis() / 1000) - 3 * 86400;
        FBTrackingModule.logPurchase("com.my.card.moba.jungle.clash.diamonds80");
        FBTrackingModule.logPurchase("com.my.card.moba.jungle.clash.unknown");

        List<String> logged = new ArrayList<>();
        for (g.Event event : g.events()) {
            logged.add(event.name + (event.value == null ? "" : "=" + event.value) + " " + event.params.getString("fb_level"));
        }
        // The known SKU yields a purchase event plus totals for every window it falls into, while
        // the unknown SKU logs nothing; SquadJoin and the totals carry the character level 12.
        assertEquals("[fb_mobile_tutorial_completion null, fb_mobile_level_achieved 5, SquadJoin 12, "
                + "fb_mobile_purchase=0.99 null, PurchasesAll=0.99 12, Purchases28D=0.99 12, Purchases7D=0.99 12]", logged.toString());
        // The fifth event, PurchasesAll, is priced in euros.
        assertEquals("EUR", g.events().get(4).params.getString("fb_currency"));
    }
}
