// Stand-in for Google Play services' availability check and its error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class e {
    public static int a(Context context) {
        // Always 0, success; nothing is checked.
        return 0;
    }

    public static Dialog a(int code, Activity activity, int requestCode) {
        return a(code, activity, requestCode, null);
    }

    public static Dialog a(int code, Activity activity, int requestCode, DialogInterface.OnCancelListener cancel) {
        if (code == 0) return null;
        // requestCode is ignored and the button only closes the dialog, while the library's button
        // starts the resolution screen.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(explain(code))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (cancel != null) dialog.setOnCancelListener(cancel);
        return dialog;
    }

    private static String explain(int code) {
        switch (code) {
            case 1: return "Google Play services is missing on this device.";
            case 2: return "Google Play services needs to be updated.";
            case 3: return "Google Play services is disabled.";
            case 9: return "This version of Google Play services is not genuine.";
            case 18: return "Google Play services is being updated.";
            default: return "Google Play services error " + code + ".";
        }
    }
}
