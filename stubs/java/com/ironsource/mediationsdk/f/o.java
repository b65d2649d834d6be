// Stand-in for the IronSource offerwall listener.
package com.ironsource.mediationsdk.f;

import com.ironsource.mediationsdk.d.b;

public interface o {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(b error);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(b error);

    void onOfferwallClosed();
}
