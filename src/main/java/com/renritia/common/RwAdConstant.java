package com.renritia.common;

import com.renritia.common.base.IAdSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings and state shared by the whole library.
 */
public class RwAdConstant {
    /** Set by DfGameAdSdk.getInstance() on its first call. */
    public static IAdSdk iAdSdk;

    /** Whether a back press shows the more-games dialog before the exit dialog. */
    public static boolean bNeedMoreAdsForExit = false;

    /** Seconds between two interstitials, and between timed interstitial requests. */
    public static int showAdTimeInterval = 30;

    /** Set while an interstitial stands in for a reward video. */
    public static boolean isRewardAd = false;

    /** Whether a reward ad asks the user first. */
    public static boolean needAdsConfirmDialog = true;

    /** The more-games entries that AdsDialog lists: name to link, filled by the game. */
    public static Map<String, String> adsParam = new LinkedHashMap<>();

    /** Interstitial load failures counted while an interstitial stood in for a reward video. */
    public static int showInteractionError = 0;

    /** Every showFullAdForTimes-th interstitial uses the full-video code; never 0. */
    public static int showFullAdForTimes = 3;
}
