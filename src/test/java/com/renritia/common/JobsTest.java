/*
 * Drives the SDK facade through each job a game uses it for, one test per job: init per channel,
 * activity tracking, preloads, banner, interstitial, reward, splash, back press, timed ads, the
 * floating button and main-thread posting. Each test sets up through GameTestBase helpers such as
 * initGame and startGame, makes an SDK call, then turns the main looper with idle so that the
 * callbacks posted by the stubbed ad SDK arrive. Results are read from the shared events list that
 * the callbacks and listener write to, and from the views, dialogs and started intents Robolectric
 * records. Some tests write RwAdConstant statics directly, such as showAdTimeInterval, to lift the
 * gap between ads.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.utils.AppSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of ../shared/JOBS.md, through DfGameAdSdk as a game calls it.
 */
public class JobsTest extends GameTestBase {

    @Test
    public void job1_firstInitSetsTheChannelFlagsAndHandsOn() {
        // On mmy, init must report initCompleted twice, leave the interval at 60, turn the
        // more-games flag off, mark the app as a game and turn on more ads at exit.
        initGame("mmy", null);
        assertEquals(Arrays.asList("initCompleted", "initCompleted"), events);
        assertEquals(60, RwAdConstant.showAdTimeInterval);
        assertFalse(sdk.bNeedMoreGame);
        assertTrue(sdk.isGameApp);
        assertTrue(RwAdConstant.bNeedMoreAdsForExit);

        // A second init on another channel overrides the mmy flags, so these flags are set anew on
        // every init and not kept from the first one.
        initGame("oppo", null);
        assertTrue(sdk.versionNoads);
        assertTrue(sdk.bNeedMoreGame);
        assertFalse(sdk.isGameApp);
    }

    @Test
    public void job2_initRestoresTheSavedAdParamAndWatchesActivities() {
        // The codes are saved before init, so the interstitial code checked below can only have
        // been read back from the saved store by init.
        AppSpUtil.saveAdParam(AppSpUtil.SDKTYPE.TTAD, CODES);
        initGame("test", null);
        // Init must hand the application to utilcode's Utils, which its helpers need.
        assertSame(app, Utils.getApp());
        assertEquals("insert", sdk.getAdSdkConfig().getAdParam().getInteraction_code());
        // Only the last event is checked, because the number of events init sends depends on the
        // channel (two on mmy, as job1 shows).
        assertEquals("initCompleted", events.get(events.size() - 1));

        // The activity is created with no SDK call, so its becoming the main activity shows that
        // init registered activity lifecycle callbacks.
        Activity game = Robolectric.buildActivity(GameActivity.class).create().get();
        assertSame(game, sdk.getMainActivity());
    }

    @Test
    public void job3_lifecycleAttachesViewsAndPreloads() {
        ActivityController<GameActivity> game = startGame("test", CODES);
        idle(0);
        // startGame's preload, which runs on idle(0), must only load the interstitial, so no
        // placeholder with the word 广告 is on screen yet.
        assertNull("a preload only loads", find(game.get(), "广告"));
        // Blank codes make any new load fail for a missing code id, so an interstitial that now
        // appears can only be the preloaded one.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, NO_CODES);
        sdk.showInsertAd(game.get(), null, false, listener);
        idle(0);
        assertNotNull("the preloaded interstitial", find(game.get(), "广告"));
        // The lifecycle also attaches the more-games button, and destroy must take it off again.
        assertNotNull(find(game.get(), "更多游戏"));
        game.pause().stop().destroy();
        assertNull(find(game.get(), "更多游戏"));

        // A LogoActivity becomes the main activity too once created, so the tracked activity
        // follows the newest one created.
        Activity logo = Robolectric.buildActivity(LogoActivity.class).create().get();
        assertSame(logo, sdk.getMainActivity());
    }

    @Test
    public void job4_init2StartsTheAdSdk() {
        Activity game = startGame("test", CODES).get();
        sdk.init2(game, null, initCallback);
        // init2 answers through TTAdSdk.init, which posts its result, so nothing is reported
        // before the looper turns.
        assertTrue(events.isEmpty());
        idle(0);
        assertEquals(Collections.singletonList("initCompleted"), events);
    }

    @Test
    public void job5_sessionIsReadyAtOnceOrAfterTheYybGuestLogin() {
        Activity game = startGame("test", CODES).get();
        sdk.registerUserAgreedCallBack(agreeCallback);
        // On the test channel the session is ready the moment the user agrees, with no looper
        // turn.
        sdk.onUserAgreed(game);
        assertEquals(Collections.singletonList("sessionReady"), events);

        // On yyb with "yes", agreeing is not enough: sessionReady comes only after the guest login
        // result is posted, that is, after the next idle.
        initGame("yyb", "yes");
        sdk.init2(game, null, initCallback);
        idle(0);
        // Cleared after init2 so that its initCompleted stays out of the check below.
        events.clear();
        sdk.onUserAgreed(game);
        assertTrue("not before the guest login", events.isEmpty());
        idle(0);
        assertEquals(Collections.singletonList("sessionReady"), events);
    }

    @Test
    public void job6_bannerShowsAndHides() {
        Activity game = startGameForAds("test").get();
        FrameLayout container = new FrameLayout(game);
        // Given a container, the banner is attached to it once the posted load answers.
        sdk.showBannerAd(game, null, container, null, 0, 0);
        idle(0);
        assertEquals(1, container.getChildCount());
        // hideBannerAd is passed null, yet the banner leaves the container, so the SDK removes the
        // banner it holds itself.
        sdk.hideBannerAd(null);
        idle(0);
        assertEquals(0, container.getChildCount());

        // With no container and a 320 by 50 size, the banner goes to the callback as showView
        // instead of being attached.
        sdk.showBannerAd(game, null, null, bannerCallback, 320, 50);
        idle(0);
        assertEquals(Collections.singletonList("showView"), events);
    }

    @Test
    public void job7_interstitialOpensThenCloses() {
        Activity game = startGameForAds("test").get();
        sdk.showInsertAd(game, null, false, listener);
        idle(0);
        // opened, completed and verify come as soon as the placeholder is added; closed waits for
        // StubAd's PLAY_MILLIS of 3000 ms.
        assertEquals(Arrays.asList("opened", "completed", "verify"), events);
        assertNotNull(find(game, "广告"));
        // idle(4) must pass those 3000 ms of looper time, or closed would not arrive.
        idle(4);
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);
        // Each shown interstitial raises this count, here to 1 after the first.
        assertEquals(1, sdk.getAdSdkConfig().getInterstitialAdTime());

        events.clear();
        // An interval of zero lifts the gap between ads, or the full video right after the
        // interstitial would be refused as too soon.
        RwAdConstant.showAdTimeInterval = 0;
        sdk.showFullVideoAd(game, null, false, listener);
        idle(4);
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);

        events.clear();
        sdk.showInsertAd(game, null, false, listener);
        // Made back to back before the looper turns, the second call adds no events at all, unlike
        // a call made while an ad is on screen, which RulesTest shows failing.
        sdk.showInsertAd(game, null, false, listener);
        idle(4);
        assertEquals("one ad for two calls", Arrays.asList("opened", "completed", "verify", "closed"), events);
    }

    @Test
    public void job8_rewardAsksFirstThenPlays() {
        Activity game = startGameForAds("test").get();
        sdk.showRewardAd(game, null, false, listener);
        // While needAdsConfirmDialog is on, a reward first asks in a dialog and plays only on the
        // positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("观看完广告可获取奖励", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(4);
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);

        events.clear();
        // With the dialog off, a preload (true) followed by a show must play the preloaded ad once
        // and not load a second one.
        RwAdConstant.needAdsConfirmDialog = false;
        sdk.showRewardAd(game, null, true, listener);
        sdk.showRewardAd(game, null, false, listener);
        idle(4);
        assertEquals("one ad for a show after a preload", Arrays.asList("opened", "completed", "verify", "closed"), events);
    }

    @Test
    public void job9_splashGoesToMainOnceAfterTheAd() {
        Activity game = startGameForAds("test").get();
        FrameLayout container = new FrameLayout(game);
        sdk.showSplashAd(game, null, container, splashCallback);
        idle(0);
        // The splash goes into the given container, and gotoMain waits until it closes.
        assertEquals(1, container.getChildCount());
        assertTrue(events.isEmpty());
        // The splash closes after 3000 ms of looper time; gotoMain must come exactly once although
        // idle(10) runs well past that.
        idle(10);
        assertEquals(Collections.singletonList("gotoMain"), events);
    }

    @Test
    public void job10_backPressShowsMoreGamesThenExitAndTheExitAd() {
        Activity game = startGameForAds("test").get();
        // One back press both opens the more-games dialog and starts SplashActivity for the exit
        // ad.
        sdk.onBackPress(game);
        AlertDialog moreGames = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更多游戏", shadowOf(moreGames).getTitle().toString());
        Intent exitAd = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), exitAd.getComponent().getClassName());

        // The negative button of the more-games dialog leads to the exit question, and its
        // positive button finishes the game activity.
        moreGames.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void job11_adsOffGoToDefaultAdSdk() {
        Activity game = startGame("test", CODES).get();
        // With showAd off every call takes the default path: init and agreement still succeed, the
        // interstitial fails and the splash goes straight to main, all with no looper turn.
        sdk.getAdSdkConfig().setShowAd(false);
        sdk.init2(game, null, initCallback);
        sdk.registerUserAgreedCallBack(agreeCallback);
        sdk.onUserAgreed(game);
        sdk.showInsertAd(game, null, false, listener);
        sdk.showSplashAd(game, null, new FrameLayout(game), splashCallback);
        assertEquals(Arrays.asList("initCompleted", "sessionReady", "failed", "gotoMain"), events);
    }

    @Test
    public void job12_timedAdsWhileInFrontAndTheStartAdOnReturn() throws InterruptedException {
        ActivityController<GameActivity> game = startGameForAds("test");
        // While the game is resumed, a timed interstitial must be on screen within idle(30).
        idle(30);
        assertNotNull("a timed interstitial", find(game.get(), "广告"));
        idle(4);
        game.pause();
        // Paused, no timed ad shows even over idle(60), so the timer runs only while the game is
        // in front.
        idle(60);
        assertNull("no timed ad while paused", find(game.get(), "广告"));

        // An interval of 1 also sets how long the game must stay away before the start ad shows on
        // return.
        RwAdConstant.showAdTimeInterval = 1;
        game.stop().restart().start().resume();
        // Coming back at once, inside the interval, starts no activity.
        assertNull("not after a short leave", shadowOf(game.get()).getNextStartedActivity());
        game.pause().stop();
        // A real sleep is needed, not a looper turn, since the time away is taken from the clock;
        // 1100 ms passes an interval of 1, so it counts in seconds.
        Thread.sleep(1100);
        game.restart().start().resume();
        Intent startAd = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), startAd.getComponent().getClassName());
    }

    @Test
    public void job13_floatingViewOpensMoreGamesAndDetaches() {
        ActivityController<GameActivity> game = startGame("mmy", CODES);
        // On mmy the floating button, found by its text, opens the more-games dialog and is
        // detached on destroy.
        View button = find(game.get(), "游戏");
        button.performClick();
        assertEquals("更多游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        game.pause().stop().destroy();
        assertNull(button.getParent());
    }

    @Test
    public void job14_runMainAndHooks() {
        Activity game = startGame("test", CODES).get();
        // runMain posts even with a delay of 0, so nothing runs before the looper turns.
        sdk.runMain(() -> events.add("now"), 0);
        sdk.runMain(() -> events.add("later"), 500);
        assertTrue(events.isEmpty());
        idle(0);
        assertEquals(Collections.singletonList("now"), events);
        // The 500 ms task runs only once the looper is moved that far ahead.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("now", "later"), events);

        // These hooks are only called; the test passes as long as none throws with these
        // arguments, including a null result intent.
        sdk.requestPermissionIfNecessary(game);
        sdk.onNewIntent(game, new Intent());
        sdk.onActivityResult(game, 1, Activity.RESULT_OK, null);
        sdk.onRestart(game);
        sdk.onTerminate(app);
    }
}
