// Stand-in for Google Play services' UserRecoverableAuthException: carries the consent screen.
package com.google.android.gms.auth;

import android.content.Intent;

public class d extends a_2 {
    private final Intent intent;

    public d(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent b() {
        return intent == null ? null : new Intent(intent);
    }
}
