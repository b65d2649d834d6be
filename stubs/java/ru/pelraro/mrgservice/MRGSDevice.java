// Stand-in for MRGS device info: total memory from Android's ActivityManager.
package ru.pelraro.mrgservice;

import android.app.ActivityManager;
import android.content.Context;

public class MRGSDevice {
    private static final MRGSDevice INSTANCE = new MRGSDevice();

    public static MRGSDevice instance() {
        return INSTANCE;
    }

    public String getHwMemoryMax() {
        Context context = MRGService.context();
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem / (1024 * 1024));
    }
}
