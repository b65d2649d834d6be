// Stand-in for the Cocos2d-x GL view: the surface the engine draws on; nothing is drawn here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
        new Cocos2dxRenderer();
        setFocusableInTouchMode(true);
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }
}
