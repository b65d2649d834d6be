// Stand-in for the VK SDK API sections: users, friends and wall requests.
package com.vk.sdk.api;

public class a_2 {
    public static Users a() {
        return new Users();
    }

    public static Friends b() {
        return new Friends();
    }

    public static Wall c() {
        return new Wall();
    }

    public static class Users {
        public f a(d params) {
            return new f("users.get", params);
        }
    }

    public static class Friends {
        public f a(d params) {
            return new f("friends.get", params);
        }
    }

    public static class Wall {
        public f b(d params) {
            return new f("wall.repost", params);
        }
    }
}
