package ru.pelraro.games;

import static org.junit.Assert.assertEquals;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;

public class SocialUserIdTest extends AppTest {
    @Test
    public void answersUserIdAndFriendsRetryingDroppedConnections() {
        // Logged out, nothing is asked and nothing sent.
        JniBridge.getUserId(4);
        JniBridge.getFriendsIds(4);
        idle();
        assertEquals(0, GraphRequest.executedCount());

        loginFacebook("77");
        calls.clear();
        GraphRequest.setFriends("1", "2");
        JniBridge.getUserId(4);
        idle();
        assertEquals("[setSocialNetUserId(4, 77, " + AccessToken.a().b() + ")]", calls.toString());

        // Three dropped connections are retried; the fourth request gets the answer.
        calls.clear();
        GraphRequest.dropConnections(3);
        JniBridge.getFriendsIds(4);
        idle();
        assertEquals(5, GraphRequest.executedCount());
        assertEquals("[setFriendsIds(4, 1;2;)]", calls.toString());

        // A fourth drop ends the retries without an answer.
        calls.clear();
        GraphRequest.dropConnections(4);
        JniBridge.getFriendsIds(4);
        idle();
        assertEquals(9, GraphRequest.executedCount());
        assertEquals("[]", calls.toString());

        // With the friends permission granted, checking it asks for the friends at once.
        JniBridge.checkFriendsPermissions(4);
        idle();
        assertEquals("[setFriendsIds(4, 1;2;)]", calls.toString());
    }
}
