// Stand-in for Google Play services' API client: connects once the user has chosen an account.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c {
    public interface b {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    private final List<b> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private String account;
    private boolean connected;
    private boolean connecting;

    public c(Context context) {
    }

    public boolean j() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void a(b callbacks) {
        this.callbacks.add(callbacks);
    }

    public void addOnConnectionFailedListener(OnConnectionFailedListener l) {
        failedListeners.add(l);
    }

    public void e() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) return;
            connecting = false;
            // Success rests only on signIn having named an account, and failure passes code 4
            // (sign-in required) as a bare int, not a ConnectionResult as in the library.
            if (account != null) {
                connected = true;
                for (b cb : new ArrayList<>(callbacks)) cb.onConnected(null);
            } else {
                for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) l.onConnectionFailed(4);
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public Intent signInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
    }

    public void signIn(String accountName) {
        account = accountName;
    }

    /** The signed-in account name, or null (read by the plus stand-in). */
    public String accountName() {
        return account;
    }
}
