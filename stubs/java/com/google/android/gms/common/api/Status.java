// Stand-in for Google Play services' call status (0 = success, 4 = sign-in required).
package com.google.android.gms.common.api;

public final class Status {
    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int e() {
        return code;
    }
}
