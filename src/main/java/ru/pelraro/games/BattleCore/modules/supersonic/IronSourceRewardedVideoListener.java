/*
 * Receives rewarded-video callbacks through interface s. Most of them only log, but two reach the
 * game. Availability changes go to the activity's SuperSonicHelper, which adjusts the value and
 * passes it to native code. A reward calls SuperSonicHelper.onVideoViewed so native code learns
 * the video was watched.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

import com.ironsource.mediationsdk.d.b;
import com.ironsource.mediationsdk.e.k;
import com.ironsource.mediationsdk.f.s;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

class IronSourceRewardedVideoListener implements s {

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAvailabilityChanged : available=" + available);
        // Goes through the activity's helper instance because onVideoAvailabilityChanged is an
        // instance method that reads that helper's userChanged flag.
        SuperSonicHelper superSonicHelper = BattleCoreActivity.getActivity().getSuperSonicHelper();
        superSonicHelper.onVideoAvailabilityChanged(available);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(k placement) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdRewarded : " + placement.toString());
        // Static call. The native notification runs later on the GL thread, not inside this
        // callback.
        SuperSonicHelper.onVideoViewed();
    }

    @Override
    public void onRewardedVideoAdShowFailed(b error) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdShowFailed : " +
                error.a() +
                " - " +
                error.b());
    }

    @Override
    public void onRewardedVideoAdClicked(k placement) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onRewardedVideoAdClicked : " + placement.toString());
    }
}
