/*
 * Gets the banner view to place, and a call to take every banner view off again.
 */
package com.renritia.common.callback;

import android.view.View;

/**
 * Takes the banner view when the game places it itself instead of handing over a container.
 */
public interface BannerAdCallback {
    void showView(View view);

    void removeAllView();
}
