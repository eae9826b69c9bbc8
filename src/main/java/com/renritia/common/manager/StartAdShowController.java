/*
 * recoredLeaveAppTime stamps when the game is left. On return, showStartAd opens SplashActivity if
 * the gap was long enough and ads are allowed.
 */
package com.renritia.common.manager;

import android.app.Activity;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.SplashActivity;

/**
 * Shows the splash ad when the player comes back to the game after leaving it for at least
 * RwAdConstant.showAdTimeInterval seconds.
 */
public class StartAdShowController {

    private static long leaveAppTime = 0;
    private static boolean canShowStartAd = false;

    public static void recoredLeaveAppTime() {
        leaveAppTime = System.currentTimeMillis();
    }

    public static void setCanShowStartAd(boolean canShow) {
        canShowStartAd = canShow;
    }

    /**
     * Each return is judged once: the leave time is used up by the first check after it.
     */
    public static void showStartAd(Activity activity) {
        long leftAt = leaveAppTime;
        // While the gate is off, the stamp is kept rather than used up.
        if (!canShowStartAd || leftAt == 0) return;
        leaveAppTime = 0;
        DfGameAdSdk sdk = DfGameAdSdk.getInstance();
        // The 1000L keeps the product a long. With the default of 30, a 40 s absence gives 40000 ≥
        // 30000 and shows the ad; a 20 s absence shows nothing and still spends the stamp.
        if (sdk.isCanShowAds && sdk.getAdSdkConfig().isShowAd()
                && System.currentTimeMillis() - leftAt >= RwAdConstant.showAdTimeInterval * 1000L) {
            SplashActivity.startForExitAd(activity);
        }
    }
}
