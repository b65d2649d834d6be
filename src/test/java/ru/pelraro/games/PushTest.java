/*
 * Checks the push flow. A second activity launch sends the stored registration id to the game
 * once. A C2DM receive broadcast is turned into a scheduled local notification whose intent
 * carries the title and text.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import ru.pelraro.games.JungleClash.JungleClashActivity;

public class PushTest extends AppTest {
    @Test
    public void registersOnceAndTurnsMessagesIntoNotifications() {
        // The id is read from preferences before the relaunch, so the test expects exactly this
        // stored value to be sent.
        String registrationId = activity.getSharedPreferences("JungleClashPrefs", Context.MODE_PRIVATE).getString("gcm_registration_id", null);
        calls.clear();
        Robolectric.buildActivity(JungleClashActivity.class).setup();
        idle();
        assertCalledOnce("NativeSendRegistrationID(" + registrationId + ")");

        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(activity.getPackageName()).putExtra("text", "Your squad won");
        // The receive intent is limited to the app's own package and sent ordered, as push
        // messages are delivered.
        activity.sendOrderedBroadcast(message, null);
        idle();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The notification is not shown at once. It is scheduled as an alarm, and its saved intent
        // holds the title and text extras.
        Intent notification = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("blah..blah..blah", notification.getStringExtra("NOTIFICATION_TITLE"));
        String text = notification.getStringExtra("NOTIFICATION_TEXT");
        assertTrue(text, text.startsWith("Received: ") && text.contains("Your squad won"));

        // The same message with message_type send_error schedules a second alarm, at index 1,
        // whose text has the send-error prefix.
        activity.sendOrderedBroadcast(new Intent(message).putExtra("message_type", "send_error"), null);
        idle();
        assertTrue(shadowOf(alarms.getScheduledAlarms().get(1).operation).getSavedIntent().getStringExtra("NOTIFICATION_TEXT").startsWith("Send error: "));
    }
}
