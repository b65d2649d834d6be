/*
 * Exercises NotificationHelper's local notifications through Robolectric's alarm, notification and
 * activity-manager shadows. A post schedules an alarm. Firing the alarm shows a notification only
 * when the app's process is in the background. Cancelling removes scheduled alarms. Posting many
 * notifications in a row produces metrics, checked afterward by their last field.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import ru.pelraro.games.BattleCore.NotificationHelper;
import ru.pelraro.mrgservice.MRGSMetrics;

public class LocalNotificationsTest extends AppTest {
    @Test
    public void schedulesShowsInBackgroundAndCancelsNotifications() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        NotificationHelper.postNotification("Chest", "Your chest is open", 90);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The delay is in seconds and the trigger time is wall-clock: 90 gives currentTimeMillis()
        // + 90000. The equality holds because the shadow clock does not move between the post and
        // this read.
        assertEquals(ShadowSystem.currentTimeMillis() + 90000, alarm.getTriggerAtMs());

        // While the game is in front, the alarm shows nothing.
        alarm.operation.send();
        idle();
        assertEquals(0, shadowOf(notifications).size());

        // Reporting the app's own package as IMPORTANCE_BACKGROUND is what lets the same alarm
        // post a notification on its second delivery.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        alarm.operation.send();
        idle();
        // The notification from the first post is found under id 1.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Chest", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your chest is open", shadowOf(shown).getContentText().toString());

        NotificationHelper.postNotification("Chest", "Second", 60);
        NotificationHelper.cancelAllNotifications();
        // Cancelling must drop the pending alarm for the second post, leaving none scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        // Ids past 8 and past 100 are reported; the cancel loop reaches only ids up to 100.
        for (int i = 0; i < 101; i++) {
            NotificationHelper.postNotification("Chest", "n" + i, 60);
        }
        List<Integer> reported = new ArrayList<>();
        for (int[] metric : MRGSMetrics.getMetrics()) {
            reported.add(metric[3]);
        }
        // Among all metrics recorded since the test began, exactly 92 end in 1400, and the 93rd
        // entry ends in 1401.
        assertEquals(92, Collections.frequency(reported, 1400));
        assertEquals(Arrays.asList(1401), reported.subList(92, 93));
        NotificationHelper.cancelAllNotifications();
        // After the cancel, exactly one scheduled alarm survives out of the 101 posted.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
