/*
 * Checks what a fresh launch leaves behind: both social connectors reported their state, the
 * stored GCM registration id reached the game once, notification channel "1" exists, the loader
 * sits next to the GL view, the real DPI is positive, and stopping the activity reaches the native
 * side exactly once.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import ru.pelraro.games.BattleCore.CustomApplication;

public class AppStartTest extends AppTest {
    @Test
    public void startsEveryModuleAndShowsTheLoader() {
        // Each connector reports its state on create, and again when ON_START reaches it.
        assertEquals(calls.toString(), 2, count("setSocialNetState(4, 0)"));
        assertEquals(calls.toString(), 2, count("setSocialNetState(6, 0)"));

        // The id is read back from the app's preferences, so the assertion holds whatever id was
        // registered.
        String registrationId = activity.getSharedPreferences("JungleClashPrefs", Context.MODE_PRIVATE).getString("gcm_registration_id", null);
        assertCalledOnce("NativeSendRegistrationID(" + registrationId + ")");

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("1"));

        ViewGroup frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
        // The GL view plus the loader layout that BattleCoreActivity.onCreate inflated into the
        // same parent.
        assertEquals(2, frame.getChildCount());
        TextView loading = (TextView) ((ViewGroup) frame.getChildAt(1)).getChildAt(0);
        assertEquals("Loading", loading.getText().toString());

        assertTrue(CustomApplication.getRealDPI() > 0);

        // Stopping runs BattleCoreActivity.onStop, which calls JniBridge.onApplicationStopped
        // after the ON_STOP message.
        controller.pause().stop();
        assertCalledOnce("onApplicationStopped()");
    }
}
