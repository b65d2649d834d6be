// Stand-in for the VK SDK API error.
package com.vk.sdk.api;

public class c {
    private final String message;

    public c(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VK error: " + message;
    }
}
