/*
 * Checks Facebook login and logout through JniBridge for network id 4. The login screen's result
 * sets the reported state. Duplicate requests are ignored while a screen is open. Logout clears
 * the current AccessToken, and a restart re-reports the state once. An id without a connector is
 * ignored.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.junit.Test;

import ru.pelraro.games.BattleCore.JniBridge;

public class SocialLoginTest extends AppTest {
    @Test
    public void logsInThroughTheLoginScreenAndOut() {
        calls.clear();
        JniBridge.login(4);
        // Cancelling the login screen reports state 0 for network 4.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("[setSocialNetState(4, 0)]", calls.toString());

        calls.clear();
        JniBridge.login(4);
        idle();
        // A second request while the screen is open starts nothing more.
        JniBridge.login(4);
        idle();
        // answer returns the intent of the screen it answered. It must be the Facebook login
        // action asking only for user_friends.
        Intent screen = answer(OK, new Intent().putExtra("user_id", "77"));
        assertEquals("com.facebook.LOGIN", screen.getAction());
        assertEquals("[user_friends]", screen.getStringArrayListExtra("permissions").toString());
        // No second screen is queued, so the duplicate request started nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("[setSocialNetState(4, 1)]", calls.toString());

        JniBridge.logout(4);
        idle();
        // After logout, AccessToken.a() returns no current token.
        assertNull(AccessToken.a());
        calls.clear();
        // A restart after logout reports the logged-out state exactly once.
        controller.pause().stop().restart();
        idle();
        assertCalledOnce("setSocialNetState(4, 0)");

        // Id 5 has no connector: the request is dropped.
        calls.clear();
        JniBridge.login(5);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("[]", calls.toString());
    }
}
