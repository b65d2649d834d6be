// Stand-in for the Facebook SDK's login manager: starts a login screen for result and finishes the login from its answer.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.e;
import com.facebook.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class f {
    /** Request code of the login screen started for result. */
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static final f INSTANCE = new f();

    private final Map<e, com.facebook.g<g>> callbacks = new WeakHashMap<>();
    private final List<String> asked = new ArrayList<>();

    private f() {
    }

    public static f c() {
        return INSTANCE;
    }

    public void a(Activity activity, List<String> readPermissions) {
        start(activity, readPermissions);
    }

    public void b(Activity activity, List<String> publishPermissions) {
        // Unlike the SDK, which rejects read permissions passed for publish login, both entry
        // points start the same login here unchecked.
        start(activity, publishPermissions);
    }

    public synchronized void a(e manager, com.facebook.g<g> callback) {
        callbacks.put(manager, callback);
    }

    public void d() {
        AccessToken.logout();
    }

    private void start(Activity activity, List<String> permissions) {
        synchronized (this) {
            asked.clear();
            asked.addAll(permissions);
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    /** Stand-in only: the callback manager hands over the login screen's answer. */
    public void onResult(e manager, int resultCode, Intent data) {
        com.facebook.g<g> callback;
        List<String> granted;
        synchronized (this) {
            callback = callbacks.get(manager);
            granted = new ArrayList<>(asked);
            asked.clear();
        }
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String userId = data != null ? data.getStringExtra("user_id") : null;
            // Every permission asked for counts as granted and the result is empty, unlike the
            // SDK's result with token and granted permissions.
            AccessToken.login(userId, granted);
            callback.onSuccess(new g());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new i("login failed with result code " + resultCode));
        }
    }
}
