/*
 * Checks that advertising calls made before authorization show nothing, and that after
 * authorize(7) each request is shown once, except a fullscreen request made off the default
 * location.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import nativegame.NativeGame;

import org.junit.Test;

import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.mrgservice.MRGSAdvertising;

public class AdsTest extends AppTest {
    @Test
    public void opensAdsOnceLoadedAndFullscreenOnlyOnTheDefaultLocation() {
        StatisticsManager.showAdmanOffers();
        StatisticsManager.openMoreGames();
        idle();
        // Nothing is shown before the player is authorized, even after idling.
        assertEquals("[]", MRGSAdvertising.getShown().toString());

        StatisticsManager.authorize(7);
        idle();
        StatisticsManager.showAdmanOffers();
        StatisticsManager.openMoreGames();
        StatisticsManager.openFullscreen();
        idle();
        NativeGame.playerOnDefaultLocation = false;
        // Off the default location this fullscreen request adds nothing, so the list keeps a
        // single FULLSCREEN entry.
        StatisticsManager.openFullscreen();
        idle();
        assertEquals("[SHOWCASE:35927, INTERSTITIAL:71758, FULLSCREEN:35795]", MRGSAdvertising.getShown().toString());
    }
}
