/*
 * Implements every backend call so that nothing is shown, yet every waiting caller hears back.
 * Init completes, a registered agree callback gets onSessionReady, the splash calls gotoMain, and
 * each full, insert or reward request reports onAdFailedToLoad. All of this happens synchronously,
 * inside the call. Banner calls and permission requests do nothing, so a BannerAdCallback never
 * hears from this backend.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.Map;

/**
 * The backend that DfGameAdSdk falls back to when ads are turned off: init and the session are
 * ready at once, the splash goes straight to the game, and every ad request ends at once.
 */
public class DefaultAdSdk extends IAdSdk {

    /**
     * Built lazily on the first getInstance and reused after that.
     */
    private static DefaultAdSdk instance;

    /**
     * Only the last registered callback is kept, and onUserAgreed before any registration reports
     * nothing.
     */
    private UserAgreeCallback userAgreeCallback;

    public static DefaultAdSdk getInstance() {
        if (instance == null) {
            instance = new DefaultAdSdk();
        }
        return instance;
    }

    @Override
    public void init(Context context, Map<String, Object> data, DFInitCallback listener) {
        if (listener != null) listener.onInitCompleted();
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback callback) {
        userAgreeCallback = callback;
    }

    @Override
    public void onUserAgreed(Activity activity) {
        if (userAgreeCallback != null) userAgreeCallback.onSessionReady();
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
    }

    @Override
    public void hideBannerAd(Map<String, Object> data) {
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> data, FrameLayout container, BannerAdCallback listener, int w, int h) {
    }

    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        adsOff(listener);
    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        adsOff(listener);
    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        adsOff(listener);
    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> data, FrameLayout container, SplashCallback listener) {
        // gotoMain runs before showSplashAd returns, so the caller must be ready to leave the
        // splash during the call.
        if (listener != null) listener.gotoMain();
    }

    private void adsOff(CommonAdListener listener) {
        // A null listener makes the request a no-op. With a listener, this failure is the only
        // event, and onAdClosed never follows.
        if (listener != null) listener.onAdFailedToLoad(-1, "ads are turned off");
    }
}
