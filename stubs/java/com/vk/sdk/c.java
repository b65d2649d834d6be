// Stand-in for the VK SDK access-token tracker: told of every token change once tracking.
package com.vk.sdk;

public abstract class c {
    public abstract void onVKAccessTokenChanged(b oldToken, b newToken);

    public void startTracking() {
        f.track(this);
    }
}
