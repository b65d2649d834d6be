/*
 * Static helpers that report device facts to the engine and act on the device. The facts are OS,
 * model, GL strings captured by Cocos2dxRenderer, memory, network state and free disk space. The
 * actions create directories, check for installed packages and launch other apps. Several helpers
 * reach the system through BattleCoreActivity.getActivity(), so they need a live activity.
 */
package ru.pelraro.games.BattleCore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxRenderer;

import ru.pelraro.mrgservice.MRGSDevice;

public class Device
{
    private static final String TAG = "Device";

    /**
     * Отдаёт версию ОС устройства
     */
    public static String getOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel()
    {
        return Build.MODEL;
    }

    public static String getGlRenderer()
    {
        return Cocos2dxRenderer.glRenderer;
    }

    public static String getGlVendor()
    {
        return Cocos2dxRenderer.glVendor;
    }

    /**
     * Returns 0 when the value is null, not a plain integer, or any call throws. "2048" gives
     * 2048, while "2.5" gives 0.
     */
    public static int getMaxMemory()
    {
        int result = 0;
        try
        {
            String strHwMemoryMax = MRGSDevice.instance().getHwMemoryMax();
            if (null != strHwMemoryMax)
            {
                result = Integer.valueOf(strHwMemoryMax);
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Any exception, such as a missing activity or service, gives false instead of propagating.
     */
    public static boolean isWiFiEnabled()
    {
        boolean result = false;
        try
        {
            WifiManager wifi = (WifiManager) BattleCoreActivity.getActivity().getSystemService(Context.WIFI_SERVICE);
            result = wifi.isWifiEnabled();
        }
        catch (Exception e)
        {
            Log.d(TAG, "isWiFiEnabled(): finish");
        }
        return result;
    }

    public static boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)(BattleCoreActivity.getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false. Unlike isWiFiEnabled,
        // exceptions are not caught here.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     *  Возвращает кол-во свободных мегабайт в указанной файловой системе
     * @param path - путь
     * @return - кол-во свободных мегабайт
     */
    public static long getFreeSpace(String path)
    {
        StatFs stat = new StatFs(path);

        // Doubles are used so the block count times block size cannot overflow int. 262144 free
        // blocks of 4096 bytes give 262144 / 1048576 = 0.25, times 4096 = 1024 MB, truncated to
        // long.
        double blockSize = stat.getBlockSize();
        double availableBlocks = stat.getAvailableBlocks();
        double mbytes = availableBlocks / (1024.0 * 1024.0);

        return (long)(mbytes * blockSize);
    }

    /** Создает папку path */
    public static boolean makeDir(String path)
    {
        File f = new File(path);
        // Anything already at the path, file or directory, counts as success. Otherwise mkdirs
        // also creates missing parent folders and returns false if creation fails.
        if (f.exists())
        {
            return true;
        }

        return f.mkdirs();
    }

    /**
     * Проверяет установлено ли приложение packageName
     * @param packageName - пакет приложения
     * @return - true проверяемое приложение найдено
     */
    public static boolean isApplicationExist(String packageName)
    {
        boolean result = false;

        BattleCoreActivity battleCoreActivity = BattleCoreActivity.getActivity();
        Context context = battleCoreActivity.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();

        try
        {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // result false.
            packageManager.getPackageInfo(packageName, 0);
            result = true;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
        }

        return result;
    }

    /**
     * Извлекает и пытается запустить первый попавшийся Activity с заданным пакетом
     * @param packageName - пакет приложения
     */
    public static void startApplication(String packageName)
    {
        BattleCoreActivity battleCoreActivity = BattleCoreActivity.getActivity();

        Intent intent = new Intent().setPackage(packageName)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setAction(Intent.ACTION_MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Only launcher entry points of the package are looked up. The first match, if any, makes
        // the intent explicit.
        List<ResolveInfo> resolveInfos = battleCoreActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (null != resolveInfos)
        {
            // With an empty list the loop does nothing, and the intent stays implicit, limited to
            // the package.
            for (ResolveInfo info : resolveInfos)
            {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
        else
        {
            Log.e(TAG, String.format("Cannot resolve application '%s' activities",
                    null == packageName ? "null" : packageName));
        }

        try
        {
            // A missing target is logged instead of thrown, so callers get no failure signal.
            battleCoreActivity.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            String text = e != null && e.getMessage() != null ? e.getMessage() : "null";
            Log.e(TAG, text);
        }
    }
}
