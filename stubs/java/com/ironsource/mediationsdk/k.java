// Stand-in for the IronSource SDK: rewarded video and offerwall kept in memory, callbacks posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.d.b;
import com.ironsource.mediationsdk.f.o;
import com.ironsource.mediationsdk.f.s;

import java.util.ArrayList;
import java.util.List;

public class k {
    private static final String TAG = "IronSource";
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final List<String> shown = new ArrayList<>();
    private static s videoListener;
    private static o offerwallListener;
    private static String userId;
    private static String dynamicUserId;
    private static boolean videoAvailable;
    private static boolean offerwallAvailable;

    public enum a_2 { OFFERWALL, REWARDED_VIDEO }

    public static synchronized void a(s listener) {
        videoListener = listener;
    }

    public static synchronized void a(o listener) {
        offerwallListener = listener;
    }

    public static synchronized void a(String id) {
        userId = id;
    }

    public static synchronized void b(String id) {
        dynamicUserId = id;
    }

    /**
     * The real SDK fetches ads from its servers after init. This stub instead marks each requested
     * unit available at once, and posts an availability callback only for units named in this call
     * whose listener is set.
     */
    public static void a(Activity activity, String key, a_2... units) {
        if (key == null || key.isEmpty()) {
            Log.e(TAG, "init without an app key");
            return;
        }
        final s video;
        final o wall;
        boolean newVideo = false;
        boolean newWall = false;
        synchronized (k.class) {
            for (a_2 unit : units) {
                if (unit == a_2.REWARDED_VIDEO) {
                    newVideo = videoAvailable = true;
                } else if (unit == a_2.OFFERWALL) {
                    newWall = offerwallAvailable = true;
                }
            }
            video = videoListener;
            wall = offerwallListener;
        }
        Log.i(TAG, "init " + key + " for user " + userId + " (" + dynamicUserId + ")");
        if (newVideo && video != null) {
            post(() -> video.onRewardedVideoAvailabilityChanged(true));
        }
        if (newWall && wall != null) {
            post(() -> wall.onOfferwallAvailable(true));
        }
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static synchronized boolean b() {
        return videoAvailable;
    }

    public static synchronized boolean d() {
        return offerwallAvailable;
    }

    public static void c() {
        final o wall;
        final boolean available;
        synchronized (k.class) {
            wall = offerwallListener;
            available = offerwallAvailable;
        }
        if (wall == null) {
            return;
        }
        if (available) {
            // The real offerwall shows a screen where credits can be earned. Here the offerwall
            // only opens and closes at once, and onOfferwallAdCredited is never called.
            post(() -> {
                wall.onOfferwallOpened();
                wall.onOfferwallClosed();
            });
        } else {
            post(() -> wall.onOfferwallShowFailed(new b(3, "offerwall not available")));
        }
    }

    public static com.ironsource.mediationsdk.e.k c(String name) {
        return DEFAULT_PLACEMENT.equals(name) ? new com.ironsource.mediationsdk.e.k(name, "reward", 1) : null;
    }

    public static void d(String name) {
        show(name);
    }

    public static void a() {
        show(DEFAULT_PLACEMENT);
    }

    private static void show(String name) {
        final com.ironsource.mediationsdk.e.k placement = c(name);
        final s video;
        final boolean available;
        synchronized (k.class) {
            video = videoListener;
            available = videoAvailable;
            if (available && placement != null) {
                shown.add(name);
            }
        }
        if (video == null) {
            return;
        }
        if (!available) {
            post(() -> video.onRewardedVideoAdShowFailed(new b(1, "rewarded video not available")));
        } else if (placement == null) {
            post(() -> video.onRewardedVideoAdShowFailed(new b(2, "unknown placement " + name)));
        } else {
            // The real rewarded video plays an ad the user watches. No ad is shown here: a
            // successful show fires opened, started, ended, rewarded and closed in a row, with no
            // user action between them.
            post(() -> {
                video.onRewardedVideoAdOpened();
                video.onRewardedVideoAdStarted();
                video.onRewardedVideoAdEnded();
                video.onRewardedVideoAdRewarded(placement);
                video.onRewardedVideoAdClosed();
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Stand-in only: names of the rewarded video placements shown, in order.
    public static synchronized List<String> shownPlacements() {
        return new ArrayList<>(shown);
    }
}
