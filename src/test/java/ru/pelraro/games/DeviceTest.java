/*
 * Checks the Device helpers against Robolectric's shadows: total memory, Wi-Fi and network state,
 * free space, directory creation, and finding and launching another installed app.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import ru.pelraro.games.BattleCore.Device;

public class DeviceTest extends AppTest {
    @Test
    public void reportsTheDeviceAndStartsOtherApps() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L * 1024 * 1024 * 1024;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // 3 GiB of total memory is reported in megabytes: 3 * 1024 * 1024 * 1024 / (1024 * 1024) =
        // 3072.
        assertEquals(3072, Device.getMaxMemory());

        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Wi-Fi being off does not make the network unavailable; only clearing the active network
        // does.
        assertFalse(Device.isWiFiEnabled());
        assertTrue(Device.isNetworkAvailable());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(Device.isNetworkAvailable());

        File dir = Files.createTempDirectory("device").toFile();
        // 1000000 free blocks of 4096 bytes are 3906 MB.
        ShadowStatFs.registerStats(dir, 2000000, 1000000, 1000000);
        assertEquals(3906, Device.getFreeSpace(dir.getPath()));
        File nested = new File(dir, "saves/slot1");
        // The saves directory does not exist yet, so makeDir must create the missing parent along
        // with slot1.
        assertTrue(Device.makeDir(nested.getPath()));
        assertTrue(nested.isDirectory());

        // The package is not installed yet, so it is not found.
        assertFalse(Device.isApplicationExist("com.other.game"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        PackageManager packages = activity.getPackageManager();
        shadowOf(packages).installPackage(other);
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(packages).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
        launcher.addCategory("android.intent.category.LAUNCHER");
        shadowOf(packages).addIntentFilterForActivity(main, launcher);
        // Once the package is installed with a MAIN/LAUNCHER activity it is found, and
        // startApplication can launch it.
        assertTrue(Device.isApplicationExist("com.other.game"));
        Device.startApplication("com.other.game");
        // The started intent targets the launcher activity registered above.
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
