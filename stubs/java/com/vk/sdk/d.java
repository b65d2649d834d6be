// Stand-in for the VK SDK result callback.
package com.vk.sdk;

public interface d<T> {
    void onResult(T result);

    void onError(com.vk.sdk.api.c error);
}
