package ru.pelraro.games;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import nativegame.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ru.pelraro.games.JungleClash.JungleClashActivity;

/**
 * The start: launches the app in Robolectric as Android would (the manifest's application, then
 * the launcher activity through create, start and resume) and prints what the native game got.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        JungleClashActivity activity = Robolectric.buildActivity(JungleClashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Activity:    " + activity.getClass().getName() + " (resumed)");
        for (String call : NativeGame.calls) {
            System.out.println("native game <- " + call);
        }
    }
}
