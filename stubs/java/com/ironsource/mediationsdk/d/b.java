// Stand-in for the IronSource error: a code and a message.
package com.ironsource.mediationsdk.d;

public class b {
    private final int code;
    private final String message;

    public b(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
