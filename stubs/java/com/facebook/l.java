// Stand-in for the Facebook SDK's start-up: remembers the application context.
package com.facebook;

import android.content.Context;

public final class l {
    static volatile Context context;

    private l() {
    }

    public static void a(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /** Stand-in only: true once {@link #a(Context)} has run. */
    public static boolean isStarted() {
        return context != null;
    }
}
