/*
 * One Runnable requests an interstitial and then reschedules itself through runMain, so requests
 * repeat until stop removes it from mHandler.
 */
package com.renritia.common.manager;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;

/**
 * While started, requests an interstitial every RwAdConstant.showAdTimeInterval seconds.
 */
public class TimeAdShowController {

    private static final Runnable request = new Runnable() {
        @Override
        public void run() {
            DfGameAdSdk sdk = DfGameAdSdk.getInstance();
            sdk.showInsertAd(sdk.getMainActivity(), null, false, null);
            // The interval is read on every run, so a change takes effect from the next cycle.
            sdk.runMain(this, RwAdConstant.showAdTimeInterval * 1000);
        }
    };

    public static void start() {
        // Clears any pending run so that two starts never make two chains.
        stop();
        DfGameAdSdk.getInstance().runMain(request, RwAdConstant.showAdTimeInterval * 1000);
    }

    public static void stop() {
        DfGameAdSdk.getInstance().mHandler.removeCallbacks(request);
    }
}
