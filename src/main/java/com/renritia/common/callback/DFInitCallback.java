/*
 * Init result, reported to the game by mustFirstInit and by the backends' init.
 */
package com.renritia.common.callback;

public interface DFInitCallback {
    void onInitCompleted();

    void onInitFail(String message);
}
