/*
 * Base for Robolectric tests that drive the library as a game would. resetLibrary puts the shared
 * singletons and static settings back before each test. initGame, startGame and startGameForAds
 * then replay the game's start in stages. Every callback appends a fixed word to events, so a test
 * can assert the exact order of what the game heard.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.ttad.TTAdManagerHolder;
import com.renritia.common.utils.AppSpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game's side: its Application's onCreate, its main activity, and listeners that note
 * what the game hears, in order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Empty activities whose class names resetLibrary sets as the main and logo activity names.
     */
    public static class GameActivity extends Activity {
    }

    public static class LogoActivity extends Activity {
    }

    /**
     * CODES fills every ad code. NO_CODES keeps the app id and name but leaves each ad code empty,
     * and startGameForAds uses it so that the first ad loads fail.
     */
    static final AdParam CODES = new AdParam("app", "game", "banner", "insert", "full", "reward", "splash");
    static final AdParam NO_CODES = new AdParam("app", "game", "", "", "", "", "");

    Application app;
    DfGameAdSdk sdk;
    final List<String> events = new ArrayList<>();

    /**
     * Each override records one word; onAdClicked and onSkiped are not overridden, so they leave
     * no trace.
     */
    final CommonAdListener listener = new CommonAdListener() {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdFailedToLoad(int code, String message) { events.add("failed"); }
        @Override public void onRewardedCompleted() { events.add("completed"); }
        @Override public void onRewardVerify() { events.add("verify"); }
        @Override public void onTimetooShort() { events.add("tooShort"); }
    };

    final DFInitCallback initCallback = new DFInitCallback() {
        @Override public void onInitCompleted() { events.add("initCompleted"); }
        @Override public void onInitFail(String message) { events.add("initFail"); }
    };

    final BannerAdCallback bannerCallback = new BannerAdCallback() {
        @Override public void showView(View view) { events.add("showView"); }
        @Override public void removeAllView() { events.add("removeAllView"); }
    };

    final UserAgreeCallback agreeCallback = () -> events.add("sessionReady");
    final SplashCallback splashCallback = () -> events.add("gotoMain");

    /** The singletons outlive a test: put back what the tests rely on. */
    @Before
    public void resetLibrary() {
        app = RuntimeEnvironment.getApplication();
        sdk = DfGameAdSdk.getInstance();
        TTAdManagerHolder.instance = null;
        // A fresh config: type TTAD, no codes, showAd on and an interstitial count of 0.
        sdk.adSdkConfig = new AdSdkConfig();
        sdk.mainActivity = null;
        sdk.isCanShowAds = true;
        sdk.isMustNeedShowAds = false;
        sdk.bNeedInsertReplaceRewardAD = false;
        sdk.mainActivityName = GameActivity.class.getName();
        sdk.logoActivityName = LogoActivity.class.getName();
        RwAdConstant.showAdTimeInterval = 30;
        RwAdConstant.isRewardAd = false;
        RwAdConstant.needAdsConfirmDialog = true;
        // adsParam is a static map, so entries a test adds would otherwise outlive that test.
        RwAdConstant.adsParam.clear();
        RwAdConstant.showInteractionError = 0;
    }

    /** The game's Application.onCreate on the given channel. */
    void initGame(String channel, String needYyb) {
        // The channel is set first, so both init calls can already read it.
        setChannel(channel, needYyb);
        // Same order as a game's onCreate: mustFirstInit, then init, with both reporting to
        // initCallback.
        sdk.mustFirstInit(app, initCallback);
        sdk.init(app, null, initCallback);
    }

    void setChannel(String channel, String needYyb) {
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", channel);
        meta.putString("UMENG_APPKEY", "appkey");
        // putString accepts null, and getMetaDataString then returns null for NEED_YYB, just as it
        // does when the key is absent.
        meta.putString("NEED_YYB", needYyb);
        // Replaces the meta-data of the installed package's ApplicationInfo, which the package
        // manager then returns to getMetaDataString.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    /** Application.onCreate, then the main activity with codes in place, resumed. */
    ActivityController<GameActivity> startGame(String channel, AdParam codes) {
        initGame(channel, null);
        // Codes are set before the activity is built, so everything from onCreate onward sees
        // them.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, codes);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // Cleared after setup, so a test sees only what follows the start.
        events.clear();
        return game;
    }

    /** The game started with no codes, so that its preload fails and no ad has shown yet. */
    ActivityController<GameActivity> startGameForAds(String channel) {
        ActivityController<GameActivity> game = startGame(channel, NO_CODES);
        // Runs tasks that are already due. events was cleared before this, so whatever those tasks
        // report stays in events.
        idle(0);
        // Real codes go in only now, so later requests can load.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, CODES);
        return game;
    }

    static void idle(int seconds) {
        // Moves the main looper's clock forward by the given seconds and runs every task that
        // falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The view showing text, or null. */
    static View find(View root, String text) {
        // Searches depth-first in child order and returns the first TextView, buttons included,
        // whose text equals text. contentEquals compares characters, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}
