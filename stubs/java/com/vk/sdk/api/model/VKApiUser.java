// Stand-in for the VK SDK user model: id (H) and photo URL (g).
package com.vk.sdk.api.model;

public class VKApiUser {
    public final int H;
    public final String g;

    public VKApiUser(int id, String photo) {
        this.H = id;
        this.g = photo;
    }
}
