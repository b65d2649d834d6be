// Stand-in for Google Play services' GoogleAuthUtil: tokens come from Android's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public final class b {
    public static String a(Context context, String email, String scope) throws IOException, a_2 {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm == null ? null : cm.getActiveNetworkInfo();
        if (net == null || !net.isConnected()) throw new IOException("NetworkError");
        AccountManager manager = AccountManager.get(context);
        Account account = null;
        for (Account each : manager.getAccountsByType("com.google")) {
            if (each.name.equals(email)) account = each;
        }
        if (account == null) throw new a_2("BadUsername");
        // Only a token already cached in AccountManager comes back; unlike GoogleAuthUtil, nothing
        // is fetched and no main-thread check is made.
        String token = manager.peekAuthToken(account, scope);
        if (token == null) {
            Intent consent = new Intent("com.google.android.gms.auth.GRANT");
            consent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
            consent.putExtra("scope", scope);
            throw new d("NeedPermission", consent);
        }
        return token;
    }
}
