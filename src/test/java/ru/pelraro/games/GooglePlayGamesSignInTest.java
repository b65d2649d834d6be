package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.android.gms.plus.c.f;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;

public class GooglePlayGamesSignInTest extends AppTest {
    @Test
    public void signsInThenAnswersProfileAndFriends() {
        // A login asked while the start's silent sign-in is still connecting waits for it, then
        // opens the sign-in screen instead of reporting the failure.
        controller.pause().stop().restart();
        calls.clear();
        JniBridge.login(6);
        idle();
        // The player closes the screen: signed out.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("[setSocialNetState(6, 0)]", calls.toString());

        calls.clear();
        signInGoogle("player@gmail.com");
        assertEquals("[setSocialNetState(6, 1), synchronizeRating(), synchronizeAchievements()]", calls.toString());

        calls.clear();
        f.setVisiblePeople("a", "b");
        JniBridge.getUserId(6);
        JniBridge.getFriendsIds(6);
        idle();
        assertEquals("[setSocialNetUserId(6, player@gmail.com, ), setFriendsIds(6, a;b;)]", calls.toString());
    }
}
