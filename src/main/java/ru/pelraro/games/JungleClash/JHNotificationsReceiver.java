/*
 * Posts a notification when a broadcast arrives, unless the app is already in the foreground.
 * onReceive first asks applicationLaunchedInForeground, then holds a partial wake lock while it
 * builds a notification from the intent's text, title and id extras and posts it through
 * CustomApplication's notification manager. Tapping the notification brings JungleClashActivity to
 * the top. Any exception is logged and the lock is still released.
 */
package ru.pelraro.games.JungleClash;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.my.card.moba.jungle.clash.R;

import java.util.List;

import ru.pelraro.games.BattleCore.CustomApplication;
import ru.pelraro.games.BattleCore.NotificationHelper;

public class JHNotificationsReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// Nothing is posted while a foreground process of this package is found.
		if (applicationLaunchedInForeground(context))
		{
			return;
		}
		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The lock keeps the CPU awake while the notification is built, and the finally block
		// releases it even if building throws.
		final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
		wakeLock.acquire();
		try
		{
			final String contentText = intent.getStringExtra("NOTIFICATION_TEXT");
			final String contentTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			// Without an id extra the value is -1, so all such notifications share one id and each
			// replaces the last.
			final int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);

			final Intent notificationIntent = new Intent(context, JungleClashActivity.class);
			// If the activity is already in the task, activities above it are cleared and that
			// instance gets the intent rather than a new one.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			final long when = System.currentTimeMillis();

			final Notification notification;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				// From API 26 a notification is only shown if its channel exists.
				notification = new Notification.Builder(context, NotificationHelper.NOTIFICATION_CHANNEL_DEFAULT_ID)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setSmallIcon(R.drawable.icon)
						.setWhen(when)
						.setContentIntent(contentIntent)
						.setAutoCancel(true)
						.setTicker(contentText)
						.setCategory(Notification.CATEGORY_MESSAGE)
						.build();
			}
			else
			{
				// Before API 26 there are no channels, and no category is set here.
				notification = new Notification.Builder(context)
						.setContentTitle(contentTitle)
						.setContentText(contentText)
						.setSmallIcon(R.drawable.icon)
						.setWhen(when)
						.setContentIntent(contentIntent)
						.setAutoCancel(true)
						.setTicker(contentText)
						.build();
			}
			CustomApplication.getNotificationManager().notify(notificationId, notification);
		}
		catch (final Exception e)
		{
			Log.e("JHNotificationsReceiver", "notification not shown", e);
		}
		finally
		{
			wakeLock.release();
		}
	}

	/**
	 * A null process list or a null entry counts as not foreground.
	 */
	private static boolean applicationLaunchedInForeground(final Context context)
	{
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null)
		{
			return false;
		}
		for (final ActivityManager.RunningAppProcessInfo process : processes)
		{
			if (process == null)
			{
				continue;
			}
			// Only a process whose name equals the package name can match, which is normally the
			// main process.
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && context.getPackageName().equals(process.processName))
			{
				return true;
			}
		}

		return false;
	}
}
