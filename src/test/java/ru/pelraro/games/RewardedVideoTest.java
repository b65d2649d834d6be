/*
 * Checks that rewarded video follows the authorized player: it becomes available after authorizing
 * id 7, plays for known and unknown placements, and is switched off once a different id signs in.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.k;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.BattleCore.StatisticsManager;

public class RewardedVideoTest extends AppTest {
    @Test
    public void showsVideosUntilAnotherPlayerSignsIn() {
        StatisticsManager.authorize(7);
        idle();
        assertTrue(JniBridge.isAvailableSupersonicVideo());
        calls.clear();
        JniBridge.showSupersonicVideo("DefaultRewardedVideo");
        // An unknown placement falls back to the default one.
        JniBridge.showSupersonicVideo("Bonus");
        idle();
        // Both show requests land on the default placement, and each reports one viewing.
        assertEquals("[DefaultRewardedVideo, DefaultRewardedVideo]", k.shownPlacements().toString());
        assertEquals(2, count("videoViewed()"));

        calls.clear();
        // A different id, 8, turns availability off and tells the game. The show request after it
        // plays nothing, so the count of shown placements stays at 2.
        StatisticsManager.authorize(8);
        idle();
        assertTrue(calls.toString(), calls.contains("videoAvailabilityChanged(false)"));
        assertFalse(JniBridge.isAvailableSupersonicVideo());
        JniBridge.showSupersonicVideo("DefaultRewardedVideo");
        idle();
        assertEquals(2, k.shownPlacements().size());
    }
}
