// Stand-in for the IronSource rewarded video listener.
package com.ironsource.mediationsdk.f;

import com.ironsource.mediationsdk.d.b;
import com.ironsource.mediationsdk.e.k;

public interface s {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(k placement);

    void onRewardedVideoAdShowFailed(b error);

    void onRewardedVideoAdClicked(k placement);
}
