// Stand-in for the VK SDK access token: the user id (c_3).
package com.vk.sdk;

public class b {
    public final String c_3;

    b(String userId) {
        this.c_3 = userId;
    }
}
