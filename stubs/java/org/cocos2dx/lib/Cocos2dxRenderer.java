// Stand-in for the Cocos2d-x renderer: with no GL here, it reports itself as the renderer.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
    public static String glRenderer;
    public static String glVendor;

    public Cocos2dxRenderer() {
        glRenderer = getClass().getSimpleName();
        glVendor = getClass().getPackage().getName();
    }
}
