/*
 * Receives the result of AdsConfirmDialog, with one method per button.
 */
package com.renritia.common.callback;

/**
 * The two buttons of AdsConfirmDialog.
 */
public interface AdsConfimCallback {
    void confirm();

    void cancel();
}
