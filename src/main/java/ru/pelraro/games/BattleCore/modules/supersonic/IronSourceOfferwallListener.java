/*
 * Receives offerwall callbacks from the ironSource SDK through interface o. Each callback only
 * writes a line to the debug log under BattleCoreActivity.TAG, and none changes game state.
 */
package ru.pelraro.games.BattleCore.modules.supersonic;

import android.util.Log;

import com.ironsource.mediationsdk.d.b;
import com.ironsource.mediationsdk.f.o;

import ru.pelraro.games.BattleCore.BattleCoreActivity;

class IronSourceOfferwallListener implements o {
    @Override
    public void onOfferwallAvailable(boolean available) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallAvailable : isAvailable=" + available);
    }

    @Override
    public void onOfferwallOpened() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallOpened");
    }

    @Override
    public void onOfferwallShowFailed(b error) {
        // The error object's a() and b() values are joined with " - " in the log line.
        Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallShowFailed : " +
                error.a() + " - " + error.b());
    }

    @Override
    public boolean onOfferwallAdCredited(
            int credits, int totalCredits, boolean totalCreditsFlag) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallAdCredited : " +
                "credits=" + credits +
                ", totalCredits=" + totalCredits +
                ", totalCreditsFlag=" + totalCreditsFlag);
        // Returns false whatever the credit values are. The credits are only logged here, not
        // applied.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(b error) {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onGetOfferwallCreditsFailed : " +
                error.a() + " - " + error.b());
    }

    @Override
    public void onOfferwallClosed() {
        Log.d(BattleCoreActivity.TAG, "SuperSonic onOfferwallClosed");
    }
}
