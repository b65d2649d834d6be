package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import nativegame.NativeGame;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.pelraro.games.BattleCore.JniBridge;
import ru.pelraro.games.JungleClash.JungleClashActivity;

/**
 * Launches the app as Android does (the manifest's application, then the launcher activity) and
 * gives the tests the native game's view of it. Each test class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final List<String> calls = NativeGame.calls;
    protected ActivityController<JungleClashActivity> controller;
    protected JungleClashActivity activity;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(JungleClashActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app opened for a result, answered as the user would. */
    protected Intent answer(int resultCode, Intent data) {
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, data);
        idle();
        return screen;
    }

    protected void loginFacebook(String userId) {
        JniBridge.login(4);
        idle();
        answer(OK, new Intent().putExtra("user_id", userId));
    }

    protected void signInGoogle(String account) {
        JniBridge.login(6);
        idle();
        answer(OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
    }

    protected static int count(String call) {
        int n = 0;
        for (String c : calls) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    protected static void assertCalledOnce(String call) {
        assertEquals(calls.toString(), 1, count(call));
    }

    protected static final int OK = Activity.RESULT_OK;
}
