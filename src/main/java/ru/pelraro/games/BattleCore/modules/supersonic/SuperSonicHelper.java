/*
 * Wraps the ironSource SDK for the game, and init sets it up once for one user. A userChanged
 * flag, once set, blocks both show methods and reports video as unavailable. Results reach native
 * code only on the GL thread via runOnGLThread.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.c.a_2;
import com.ironsource.mediationsdk.k;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

public final class SuperSonicHelper {

    /**
     * Null until the first init that gets through all the SDK calls. A non-null value makes later
     * init calls skip SDK setup.
     */
    private String user = null;
    /**
     * Never reset to false in this class, so a user switch stays in effect from then on.
     */
    private boolean userChanged = false;

    public void init(final String appKey, final String user) {
        Log.d(BattleCoreActivity.TAG, "SuperSonicHelper init start");
        // A null app key returns without an error log, unlike a null user.
        if (appKey == null) {
            return;
        }
        if (user == null) {
            Log.e(BattleCoreActivity.TAG, "SuperSonicHelper init userId is null");
            return;
        }

        if (this.user != null) {
            // The same user just returns. A different user sets userChanged and reports video as
            // unavailable, because the SDK is not set up again for the new user.
            if (!this.user.equals(user)) {
                Log.d(BattleCoreActivity.TAG, "SuperSonicHelper reinit with another userId is not supported.");
                onUserChanged();
            }
            Log.d(BattleCoreActivity.TAG, "SuperSonicHelper init end (inited)");
            return;
        }

        // Listeners and config are registered before the start call with the app key. The user is
        // stored only after every call returns, so an exception leaves this.user null and a later
        // init tries again.
        k.a(new IronSourceRewardedVideoListener());
        k.a(new IronSourceOfferwallListener());
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        k.a(user);
        k.b(user);
        k.a(BattleCoreActivity.getActivity(), appKey, k.a_2.OFFERWALL, k.a_2.REWARDED_VIDEO);
        a_2.a(BattleCoreActivity.getActivity());
        this.user = user;
        Log.d(BattleCoreActivity.TAG, "SuperSonicHelper init end");
    }

    private void onUserChanged() {
        userChanged = true;
        onVideoAvailabilityChanged(false);
    }

    public void showOfferWall() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic showOfferWall");
        if (userChanged) {
            Log.d(BattleCoreActivity.TAG, "SuperSonic showOfferWall user changed");
            return;
        }
        if (k.d()) {
            k.c();
        }
    }

    public void showRewardedVideo(final String placementName) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic showRewardedVideo '" + placementName + "'");
        if (userChanged) {
            Log.d(BattleCoreActivity.TAG, "SuperSonic showRewardedVideo user changed");
            return;
        }
        if (k.b()) {
            // A known placement name is shown by that name. An unknown one logs an error and falls
            // back to k.a().
            if (k.c(placementName) != null) {
                k.d(placementName);
            }
            else {
                Log.e(BattleCoreActivity.TAG, "Supersonic no placement for '" + placementName + "'. Showing default placement");
                k.a();
            }
        }
    }

    public boolean isVideoAvailable() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic isVideoAvailable");
        // Combines k.b() with the flag, so a user switch hides video even when k.b() is true.
        return k.b() && !userChanged;
    }

    public void onResume() {
        k.a(BattleCoreActivity.getActivity());
    }

    public void onPause() {
        k.b(BattleCoreActivity.getActivity());
    }

    private static native void videoAvailabilityChanged(boolean isAvailable);

    void onVideoAvailabilityChanged(final boolean available) {
        // Computed before posting, so the flag's value at call time is used. For example,
        // available=true after a user change sends false.
        final boolean realValue = available && !userChanged;
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                videoAvailabilityChanged(realValue);
            }
        });
    }

    private static native void videoViewed();

    /**
     * Static because the reward listener calls it without a helper instance. It only posts
     * videoViewed to the GL thread.
     */
    static void onVideoViewed() {
        BattleCoreActivity activity = BattleCoreActivity.getActivity();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                videoViewed();
            }
        });
    }
}
