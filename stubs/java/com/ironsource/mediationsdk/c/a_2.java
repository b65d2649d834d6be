// Stand-in for the IronSource integration helper: logs what the stand-in has set up.
package com.ironsource.mediationsdk.c;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.k;

public class a_2 {
    public static void a(Activity activity) {
        Log.i("IronSource", "integration check for " + activity.getClass().getSimpleName()
                + ": rewarded video available=" + k.b() + ", offerwall available=" + k.d());
    }
}
