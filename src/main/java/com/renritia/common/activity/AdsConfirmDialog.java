/*
 * Keeps at most one confirm dialog in a static field, and each show dismisses the previous one
 * first. The dialog is not cancelable, so back and outside taps do nothing and only a button
 * closes it, delivering exactly one of confirm or cancel. It needs DfGameAdSdk's main activity to
 * be set.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.AdsConfimCallback;

/**
 * Asks before a reward ad plays.
 */
public class AdsConfirmDialog {

    private static AlertDialog dialog;

    /**
     * Shows message on the main activity; the buttons call confirm() or cancel().
     */
    public static void show(String confirmText, String cancelText, String message, final AdsConfimCallback callback) {
        // Without this, a second show would leave the first dialog on screen with no reference
        // left to dismiss it.
        hide();
        dialog = new AlertDialog.Builder(DfGameAdSdk.getInstance().getMainActivity())
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.confirm();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Dismisses the dialog if one is showing.
     */
    public static void hide() {
        // A button click dismisses the dialog by itself, so the field can still point at a closed
        // dialog; the isShowing check avoids dismissing it a second time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
