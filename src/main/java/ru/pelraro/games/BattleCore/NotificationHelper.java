/*
 * Schedules local notifications as AlarmManager broadcasts to the activity's receiver class and
 * cancels them again. Each notification takes the next value of a static counter as its id, stored
 * both as an extra and as the intent's data URI; because PendingIntent matching compares data but
 * ignores extras, every id yields its own PendingIntent despite the shared request code 0.
 * cancelAllNotifications walks the same id range to find and cancel these, then resets the
 * counter. createNotificationChannel registers the default channel on Android O and later.
 */
package ru.pelraro.games.BattleCore;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NotificationHelper {
    private final static String TAG = "NotificationHelper";
    /**
     * Upper bound of the cancel loop and the threshold for one error metric;
     * MAX_VALID_NOTIFICATION_ID triggers a separate, earlier metric.
     */
    private final static int MAX_NOTIFICATION_ID = 100;
    private final static int MAX_VALID_NOTIFICATION_ID = 8;
    private final static int MIN_NOTIFICATION_ID = 1;
    private static int notificationIdSequence = MIN_NOTIFICATION_ID;
    public static final String NOTIFICATION_CHANNEL_DEFAULT_ID = "1";

    public static void cancelAllNotifications(){
        Log.d(TAG, "Cancel all notifications");
        Context context = CustomApplication.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BattleCoreActivity.getActivity().getNotificationsReceiverClass());
        // Stops at the first id with no live PendingIntent, since ids are issued contiguously from
        // 1: with ids 1, 2 and 3 posted, it cancels those three and breaks at 4.
        for (int id = MIN_NOTIFICATION_ID; id <= MAX_NOTIFICATION_ID; id++) {
            intent.setData(Uri.parse(String.valueOf(id)));
            // FLAG_NO_CREATE makes this return null instead of creating a new PendingIntent when
            // none matches.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (pIntent == null) {
                Log.d(TAG, "break i="+id);
                break;
            }
            Log.d(TAG, "pIntent.cancel() i="+id);
            // Cancelling both the alarm and the PendingIntent ensures a later FLAG_NO_CREATE
            // lookup for this id returns null.
            alarmManager.cancel(pIntent);
            pIntent.cancel();
        }
        // Restarts numbering at 1 so the next cancel pass finds the ids from the start.
        notificationIdSequence = MIN_NOTIFICATION_ID;
    }

    public static void postNotification(String message, String text, int interval) {
        // The interval is in seconds; the long literal keeps the multiplication from overflowing
        // int, e.g. 60 becomes 60000 ms.
        long delay = interval * 1000L;
        long time  = System.currentTimeMillis() + delay;
        // These checks only log and report a metric; scheduling continues either way, so ids from
        // 9 to 100 hit the second branch and ids above 100 hit the first.
        if (notificationIdSequence > MAX_NOTIFICATION_ID) {
            Log.e(TAG, "Max notification id was reached!");
            StatisticsManager.sendGameErrorMetric(StatisticsManager.MAX_NOTIFICATION_ID_REACHED);
        } else if (notificationIdSequence > MAX_VALID_NOTIFICATION_ID){
            Log.e(TAG, "Max valid notification id was reached!");
            StatisticsManager.sendGameErrorMetric(StatisticsManager.MAX_VALID_NOTIFICATION_ID_REACHED);
        }
        // The sum is non-positive only for a large negative interval; returning here also leaves
        // the counter unchanged.
        if (time <= 0)
            return;

        Context context = CustomApplication.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BattleCoreActivity.getActivity().getNotificationsReceiverClass());
        intent.putExtra("NOTIFICATION_TITLE", message);
        intent.putExtra("NOTIFICATION_TEXT", text);
        intent.putExtra("NOTIFICATION_ID", notificationIdSequence);
        intent.setData(Uri.parse(String.valueOf(notificationIdSequence)));
        Log.d(TAG, "set alarm notification: "+(text==null?"null":text)+", id :"+notificationIdSequence);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; with flags 0, an existing
        // PendingIntent for the same id is reused with its original extras.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, 0, intent, 0));
        // Incremented only after the alarm is set, so each scheduled notification consumes one id.
        notificationIdSequence++;
    }

    public static void createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip registration
        // entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel defaultChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_DEFAULT_ID,
                    "General notifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager notificationManager = BattleCoreActivity
                    .getActivity()
                    .getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(defaultChannel);
        }
    }
}
