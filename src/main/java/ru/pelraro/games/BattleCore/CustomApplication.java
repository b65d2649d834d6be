/*
 * Keeps the application context and notification manager in statics when the process starts. It
 * then runs the initModules hook and broadcasts ApplicationOnCreateMessage. The static getters
 * return null until onCreate has run.
 */
package ru.pelraro.games.BattleCore;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import ru.pelraro.games.BattleCore.messages.ApplicationOnCreateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;

public class CustomApplication extends Application
{
    private static Context context;
    private static NotificationManager notificationManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Called after the statics are set, so an overriding initModules can already use
        // getAppContext.
        initModules();

        // Dispatched last, so receivers see the statics and any initModules work done.
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new ApplicationOnCreateMessage(this));
    }

    public static Context getAppContext()
    {
        return context;
    }

    public static NotificationManager getNotificationManager()
    {
        return notificationManager;
    }

    /**
     * Empty here; subclasses override it.
     */
    protected void initModules()
    {
    }

    public static float getRealDPI()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(metrics);

        // The smaller axis density is returned: xdpi 403.4 and ydpi 401.9 give 401.9.
        return Math.min(metrics.xdpi, metrics.ydpi);
    }
}
