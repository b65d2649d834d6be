package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.plus.c.f;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;

public class GooglePlayGamesSignInTest extends AppTest {
    @Test
    public void signsInThenAnswersProfileAndFriends() {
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
