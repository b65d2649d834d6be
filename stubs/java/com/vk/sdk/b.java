// Stand-in for the VK SDK access token: the user id (c_3) and the token string.
package com.vk.sdk;

public class b {
    public final String c_3;
    public final String accessToken;

    b(String userId, String accessToken) {
        this.c_3 = userId;
        this.accessToken = accessToken;
    }
}
