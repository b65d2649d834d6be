// Stand-in for the VK SDK entry point: init, login screen by intent, current token in memory.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class f {
    public static final int LOGIN_REQUEST_CODE = 61992;
    private static final List<c> trackers = new ArrayList<>();
    private static int appId;
    private static b current;

    public static synchronized void a(Context context, int id, String version) {
        appId = id;
        Log.i("VKSdk", "init app " + id + " api " + version);
    }

    public static synchronized boolean d() {
        return current != null;
    }

    public static synchronized b c() {
        return current;
    }

    public static void a(Activity activity, String... scope) {
        Intent intent = new Intent("com.vk.sdk.LOGIN").putExtra("scope", scope).putExtra("client_id", appId);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public static boolean a(int requestCode, int resultCode, Intent data, d<b> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || userId == null || token == null) {
            callback.onError(new com.vk.sdk.api.c(resultCode == Activity.RESULT_OK ? "no token in login result" : "login canceled"));
            return true;
        }
        b old;
        b now = new b(userId);
        List<c> told;
        synchronized (f.class) {
            old = current;
            // The real SDK saves the token so a later session can restore it. Here it is kept only
            // in memory and is lost when the process ends.
            current = now;
            told = new ArrayList<>(trackers);
        }
        for (c t : told) {
            t.onVKAccessTokenChanged(old, now);
        }
        callback.onResult(now);
        return true;
    }

    static synchronized void track(c tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }
}
