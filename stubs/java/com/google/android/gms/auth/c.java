// Stand-in for Google Play services' GooglePlayServicesAvailabilityException.
package com.google.android.gms.auth;

import android.content.Intent;

public class c extends d {
    private final int code;

    public c(int code, String message, Intent intent) {
        super(message, intent);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
