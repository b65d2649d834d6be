/*
 * Checks that GooglePlusConnector gates leaderboard and achievement calls on Google sign-in.
 * Signed out, opening a screen launches the sign-in activity and submitting returns false. After
 * signInGoogle, the screens open with the expected extra or action, and each submission returns
 * true with its value read back afterward.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.b.h;
import com.google.android.gms.games.b.k;

import org.junit.Test;

import ru.pelraro.games.BattleCore.social.GooglePlusConnector;

public class LeaderboardsAchievementsTest extends AppTest {
    @Test
    public void signsInFirstThenOpensScreensAndSendsValues() {
        // Signed out: the sign-in screen comes first and nothing is sent.
        GooglePlusConnector.openLeaderboardRating();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(false, GooglePlusConnector.submitRating(1500));

        signInGoogle("player@gmail.com");
        GooglePlusConnector.openLeaderboardRating();
        // Reading the queued for-result launch also removes it, so the next read sees the
        // achievements screen rather than this one.
        Intent leaderboard = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The leaderboard id is the literal configured string; the score check below reads back
        // under the same key.
        assertEquals("YOUR_GOOGLE_PLAY_GAMES_ID", leaderboard.getStringExtra("leaderboard_id"));
        GooglePlusConnector.openAchievements();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        assertTrue(GooglePlusConnector.submitRating(1500));
        assertEquals(Long.valueOf(1500), k.score("YOUR_GOOGLE_PLAY_GAMES_ID"));
        assertTrue(GooglePlusConnector.unlockAchievement("first_win"));
        assertTrue(h.isUnlocked("first_win"));
        // The steps argument 3 is read back as 3 for ten_wins.
        assertTrue(GooglePlusConnector.setAchievementSteps("ten_wins", 3));
        assertEquals(Integer.valueOf(3), h.steps("ten_wins"));
    }
}
