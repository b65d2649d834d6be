// Stand-in for the MRGS support dialog: no support server here, so show() shows the error dialog.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;

public class MRGSMyComSupportDialog {
    private final Activity activity;
    private String errorMessage, errorTitle, errorButton;
    private boolean fullscreen;

    public MRGSMyComSupportDialog(Activity activity, String appKey) {
        this.activity = activity;
    }

    public void setRequestRationalDialogParams(String title, String message, int theme) {
    }

    public void setRequestSettingsDialogParams(String title, String message, String cancelled, int theme) {
    }

    public void setErrorMessage(String text) {
        errorMessage = text;
    }

    public void setErrorTitle(String text) {
        errorTitle = text;
    }

    public void setErrorButton(String text) {
        errorButton = text;
    }

    public void setFullscreen(boolean value) {
        fullscreen = value;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(errorTitle)
                .setMessage(errorMessage)
                .setPositiveButton(errorButton, null)
                .create();
        dialog.show();
        if (fullscreen && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
