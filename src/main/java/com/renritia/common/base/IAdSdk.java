/*
 * Base for DfGameAdSdk and the backends. It holds the shared state: the application context, the
 * main activity, a main-looper Handler, the ad config and the game's flags. Ad calls and agree
 * registration are abstract, lifecycle hooks default to doing nothing, and mustFirstInit defaults
 * to reporting completion at once. The channel checks compare the UMENG_CHANNEL meta-data value
 * with a fixed name.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renritia.common.AdSdkConfig;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.Map;

/**
 * The calls that a game makes, and the state that DfGameAdSdk and the ad backends share. The
 * backends implement the ad calls; the other hooks do nothing unless a backend needs them.
 */
public abstract class IAdSdk {

    /**
     * Must be the Application for the channel checks, which cast it.
     */
    public Context application;
    public Activity mainActivity;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Public and replaceable; the tests swap in a fresh one.
     */
    public AdSdkConfig adSdkConfig = new AdSdkConfig();

    /** Set to false by the game to block ads. */
    public boolean isCanShowAds = true;
    /** With ads blocked, an interstitial with a listener still shows. */
    public boolean isMustNeedShowAds = false;
    public boolean bNeedLogoRequestPermission = true;
    /** true: the more-game view; false: the floating view. */
    public boolean bNeedMoreGame = true;
    public boolean versionNoads = false;
    public boolean mainActivityVisible = false;
    public boolean isGameApp = false;
    /** The class names of the game's main and logo activities, which the game gives. */
    public String mainActivityName;
    public String logoActivityName;
    public boolean bSkipYYBShiming = false;
    public boolean bNeedInsertReplaceRewardAD = false;
    public boolean bOnlySHowFullAD = false;

    /** The application's meta-data value as a string, null when absent. */
    public String getMetaDataString(Application application, String key) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none. String.valueOf turns non-string
            // values into text, so an integer 5 comes back as "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void setIsGameApp(boolean isGameApp) {
        this.isGameApp = isGameApp;
    }

    public AdSdkConfig getAdSdkConfig() {
        return adSdkConfig;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    private boolean isChannel(String channel) {
        // Returns false before application is set. Calling equals on the fixed name also gives
        // false for a missing value, so no channel matches then.
        return application != null
                && channel.equals(getMetaDataString((Application) application, "UMENG_CHANNEL"));
    }

    public boolean isMmy() {
        // A UMENG_CHANNEL of "mmy" makes this true and the sibling checks false.
        return isChannel("mmy");
    }

    public boolean isHuawei() {
        return isChannel("huawei");
    }

    public boolean isVivo() {
        return isChannel("vivo");
    }

    public boolean isOppo() {
        return isChannel("oppo");
    }

    public boolean isYyb() {
        return isChannel("yyb");
    }

    public static void showTips(String tips) {
        // Uses the application of the shared RwAdConstant.iAdSdk rather than this instance's
        // field, so it reads whichever instance that field holds.
        Toast.makeText(RwAdConstant.iAdSdk.application, tips, Toast.LENGTH_SHORT).show();
    }

    public void mustFirstInit(Context application, DFInitCallback listener) {
        // The default does no work and reports completion synchronously; a null listener is
        // allowed.
        if (listener != null) listener.onInitCompleted();
    }

    public void init2(Context context, Map<String, Object> data, DFInitCallback listener) {
    }

    public void initUM(Context application) {
    }

    public abstract void init(Context context, Map<String, Object> data, DFInitCallback listener);

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRestart(Activity activity) {
    }

    public void onTerminate(Context context) {
    }

    public void onUserAgreed(Activity activity) {
    }

    /**
     * Paired with onUserAgreed: the callback registered here is what a backend fires once the
     * session is ready, as DefaultAdSdk does.
     */
    public abstract void registerUserAgreedCallBack(UserAgreeCallback callback);

    public void onBackPress(Activity activity) {
    }

    public abstract void requestPermissionIfNecessary(Context context);

    public void prepareAllAd(Activity activity, Map<String, Object> params) {
    }

    public abstract void hideBannerAd(Map<String, Object> data);

    public abstract void showBannerAd(Activity activity, Map<String, Object> data, FrameLayout container, BannerAdCallback listener, int w, int h);

    public abstract void showFullVideoAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener);

    public abstract void showInsertAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener);

    public abstract void showRewardAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener);

    /**
     * SplashActivity finishes only when gotoMain arrives, so a backend that never calls it leaves
     * that activity open.
     */
    public abstract void showSplashAd(Activity activity, Map<String, Object> data, FrameLayout container, SplashCallback listener);
}
