/*
 * Keeps the current SDK type, the codes given for each type in an EnumMap, the showAd switch and
 * an interstitial count. setAdParam is the only writer of type and codes, and it also persists
 * them through AppSpUtil. Readers get an empty AdParam rather than null for a type that has no
 * codes.
 */
package com.renritia.common;

import com.renritia.common.utils.AppSpUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ad configuration that IAdSdk.getAdSdkConfig() gives: which ad SDK, its codes, and whether
 * ads show at all.
 */
public class AdSdkConfig {
    private AppSpUtil.SDKTYPE sdkType = AppSpUtil.SDKTYPE.TTAD;
    private final Map<AppSpUtil.SDKTYPE, AdParam> adParams = new EnumMap<>(AppSpUtil.SDKTYPE.class);
    private boolean showAd = true;
    private boolean debug = false;
    private int interstitialAdTime = 0;

    public AppSpUtil.SDKTYPE getSDKTYPE() {
        return sdkType;
    }

    public boolean isShowAd() {
        return showAd;
    }

    /** false turns ads off: every call then goes to DefaultAdSdk. */
    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean getDebug() {
        return debug;
    }

    /** The codes of the current SDK type; empty codes until the game gives some. */
    public AdParam getAdParam() {
        return getParam(sdkType);
    }

    public AdParam getTTAdParam() {
        return getParam(AppSpUtil.SDKTYPE.TTAD);
    }

    private AdParam getParam(AppSpUtil.SDKTYPE type) {
        AdParam param = adParams.get(type);
        // A missing entry yields a fresh empty AdParam that is never put in the map, so the map
        // changes only through setAdParam.
        return param == null ? new AdParam() : param;
    }

    /** Makes type the current SDK type and saves both, so that the next init restores them. */
    public void setAdParam(AppSpUtil.SDKTYPE type, AdParam param) {
        // Each call also overwrites the one saved set of codes, because AppSpUtil keeps a single
        // set for all types.
        sdkType = type;
        adParams.put(type, param);
        AppSpUtil.saveAdParam(type, param);
    }

    /** How many interstitials have shown. */
    public int getInterstitialAdTime() {
        return interstitialAdTime;
    }

    public void setInterstitialAdTime(int interstitialAdTime) {
        this.interstitialAdTime = interstitialAdTime;
    }
}
