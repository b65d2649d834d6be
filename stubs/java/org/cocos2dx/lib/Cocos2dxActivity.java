// Stand-in for the Cocos2d-x engine's activity: a FrameLayout holding the GL view; the main looper plays the game thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new Cocos2dxGLSurfaceView(this));
        setContentView(frame);
    }

    public void runOnGLThread(Runnable task) {
        glThread.post(task);
    }
}
