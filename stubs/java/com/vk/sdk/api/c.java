// Stand-in for the VK SDK API error.
package com.vk.sdk.api;

public class c {
    public c(String message) {
    }
}
