/*
 * Covers the refusals and fallbacks behind the SDK's ad calls: the gap between ads and its channel
 * variants, busy and blocked states, the every-third interstitial switch, init failure, reward
 * cancel and fallbacks, channel-bound rewards, splash failure and a disliked banner. Like JobsTest
 * it sets up through GameTestBase, steers the SDK by writing its public fields and RwAdConstant
 * statics, turns the main looper with idle and reads the shared events list. The last test reaches
 * the YSDK login listener by reflection to feed it login results directly.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.FrameLayout;

import com.renritia.common.utils.AppSpUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules and error paths that the jobs rest on.
 */
public class RulesTest extends GameTestBase {

    /**
     * The reward code equals the insert code, in the order app, game, banner, insert, full,
     * reward, splash, which makes the SDK treat a reward as an interstitial.
     */
    static final AdParam REWARD_AS_INSERT = new AdParam("app", "game", "banner", "insert", "full", "insert", "splash");

    @Test
    public void interstitialWaitsTheIntervalHuawei25sRewards5s() {
        Activity game = startGameForAds("test").get();
        sdk.showInsertAd(game, null, false, listener);
        idle(4);
        events.clear();
        // A second interstitial inside the interval is refused at once with tooShort, with no
        // looper turn.
        sdk.showInsertAd(game, null, false, listener);
        assertEquals(Collections.singletonList("tooShort"), events);

        RwAdConstant.showAdTimeInterval = 0;
        setChannel("huawei", null);
        // With the interval at zero, huawei still refuses and shows a toast, so it keeps a gap of
        // its own that the zero interval does not lift.
        sdk.showInsertAd(game, null, false, listener);
        assertEquals(Arrays.asList("tooShort", "tooShort"), events);
        assertEquals("歇会，观看广告太快了", ShadowToast.getTextOfLatestToast());

        setChannel("test", null);
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, REWARD_AS_INSERT);
        // Back on test with the interval at zero, a reward played as an interstitial is still
        // refused, so it too keeps a gap of its own.
        sdk.showRewardAd(game, null, false, listener);
        assertEquals(Arrays.asList("tooShort", "tooShort", "tooShort"), events);
    }

    @Test
    public void interstitialBusyFilterAndBlockedAds() {
        Activity game = startGameForAds("test").get();
        sdk.showInsertAd(game, null, false, listener);
        idle(0);
        // A show while the first interstitial is on screen fails through the listener at once.
        sdk.showInsertAd(game, null, false, listener);
        assertEquals(Arrays.asList("opened", "completed", "verify", "failed"), events);
        idle(4);

        RwAdConstant.showAdTimeInterval = 0;
        // With isCanShowAds off, the interstitial is dropped silently, with no failed event.
        sdk.isCanShowAds = false;
        events.clear();
        sdk.showInsertAd(game, null, false, listener);
        idle(4);
        assertTrue(events.isEmpty());
        // isMustNeedShowAds overrides the block and the ad plays in full.
        sdk.isMustNeedShowAds = true;
        sdk.showInsertAd(game, null, false, listener);
        idle(4);
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);
    }

    @Test
    public void everyThirdInterstitialUsesTheFullVideoCode() {
        Activity game = startGameForAds("test").get();
        RwAdConstant.showAdTimeInterval = 0;
        // The full-video code is blank, so any show that takes it fails on load with a missing
        // code id.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, new AdParam("app", "game", "banner", "insert", "", "reward", "splash"));
        // A count of 2 makes the next show the third, which takes the full-video code and fails.
        sdk.getAdSdkConfig().setInterstitialAdTime(2);
        sdk.showInsertAd(game, null, false, listener);
        idle(0);
        assertEquals("the full-video code, which is missing", Collections.singletonList("failed"), events);

        // At 3 the insert code is used again and the ad plays through.
        sdk.getAdSdkConfig().setInterstitialAdTime(3);
        sdk.showInsertAd(game, null, false, listener);
        idle(4);
        assertEquals(Arrays.asList("failed", "opened", "completed", "verify", "closed"), events);
    }

    @Test
    public void missingAppIdFailsInit() {
        // An empty app id makes TTAdSdk.init fail, which must reach the callback as initFail once
        // the looper turns.
        Activity game = startGame("test", new AdParam("", "game", "banner", "insert", "full", "reward", "splash")).get();
        sdk.init2(game, null, initCallback);
        idle(0);
        assertEquals(Collections.singletonList("initFail"), events);
    }

    @Test
    public void rewardCancelDoesNothingAndEqualCodesPlayTheInterstitial() {
        Activity game = startGameForAds("test").get();
        sdk.showRewardAd(game, null, false, listener);
        // Cancelling the confirm dialog plays nothing and reports nothing, even after idle(4).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(4);
        assertTrue(events.isEmpty());

        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.TTAD, REWARD_AS_INSERT);
        sdk.showRewardAd(game, null, false, listener);
        // isRewardAd is set at once and cleared once the ad closes, and verify is still sent for
        // the reward.
        assertTrue(RwAdConstant.isRewardAd);
        idle(4);
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);
        assertFalse(RwAdConstant.isRewardAd);
    }

    @Test
    public void huaweiRewardShowsTheMoreGamesDialogAfterTwoFailures() {
        Activity game = startGame("huawei", NO_CODES).get();
        // huawei with no codes and bNeedInsertReplaceRewardAD on: each reward fails, and
        // showInteractionError counts the failures.
        sdk.bNeedInsertReplaceRewardAD = true;
        RwAdConstant.adsParam.put("另一个游戏", "https://example.com/game");
        sdk.showRewardAd(game, null, false, listener);
        idle(0);
        sdk.showRewardAd(game, null, false, listener);
        idle(0);
        assertEquals(Arrays.asList("failed", "failed"), events);
        assertEquals(2, RwAdConstant.showInteractionError);

        // The third call, after two failures, shows the more-games dialog instead of loading and
        // resets the count to zero.
        sdk.showRewardAd(game, null, false, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更多游戏", shadowOf(dialog).getTitle().toString());
        assertEquals(0, RwAdConstant.showInteractionError);
        // Dismissing that dialog pays the reward: completed, verify and closed follow, with no
        // opened.
        dialog.dismiss();
        idle(0);
        assertEquals(Arrays.asList("failed", "failed", "completed", "verify", "closed"), events);
    }

    @Test
    public void blockedAdsGrantTheRewardOnlyOnListedChannels() {
        Activity game = startGameForAds("oppo").get();
        // On oppo with ads blocked, a reward is granted at once with a toast and the full run of
        // events, while a preload only reports loaded.
        sdk.isCanShowAds = false;
        sdk.showRewardAd(game, null, false, listener);
        assertEquals("已获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("opened", "completed", "verify", "closed"), events);
        events.clear();
        sdk.showRewardAd(game, null, true, listener);
        assertEquals(Collections.singletonList("loaded"), events);

        events.clear();
        // On test a blocked reward gives nothing, so the grant is tied to the channel.
        setChannel("test", null);
        sdk.showRewardAd(game, null, false, listener);
        idle(4);
        assertTrue(events.isEmpty());
    }

    @Test
    public void splashGoesToMainOnceOnFailureAndTimeOutAndNotWithAdsBlocked() {
        Activity game = startGame("test", NO_CODES).get();
        // With no codes the splash load fails and goes to main at once; the later idle must not
        // send gotoMain a second time.
        sdk.showSplashAd(game, null, new FrameLayout(game), splashCallback);
        idle(0);
        assertEquals(Collections.singletonList("gotoMain"), events);
        idle(10);
        assertEquals(Collections.singletonList("gotoMain"), events);

        // With ads blocked no gotoMain arrives even after idle(10); the exit question is shown
        // instead.
        sdk.isCanShowAds = false;
        sdk.showSplashAd(game, null, new FrameLayout(game), splashCallback);
        idle(10);
        assertEquals(Collections.singletonList("gotoMain"), events);
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void dislikedBannerIsHeldBackOnMmyOnly() {
        Activity game = startGameForAds("mmy").get();
        FrameLayout container = new FrameLayout(game);
        sdk.showBannerAd(game, null, container, null, 0, 0);
        idle(0);
        // On mmy a click on the banner removes it, and the next show is held back, reporting
        // removeAllView.
        container.getChildAt(0).performClick();
        assertEquals(0, container.getChildCount());
        sdk.showBannerAd(game, null, container, bannerCallback, 0, 0);
        idle(0);
        assertEquals(Collections.singletonList("removeAllView"), events);

        // On test the same container gets a banner again, so holding back is bound to mmy.
        setChannel("test", null);
        sdk.showBannerAd(game, null, container, bannerCallback, 0, 0);
        idle(0);
        assertEquals(Arrays.asList("removeAllView", "showView"), events);
    }

    @Test
    public void yybRealNameFlagsAskThenRetryTheLogin() throws Exception {
        initGame("yyb", "yes");
        // setup runs create, start and resume, so the activity is in front for init2.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        sdk.init2(game, null, initCallback);
        sdk.registerUserAgreedCallBack(agreeCallback);
        idle(0);
        // YSDKApi keeps the login listener in a static field, read here by reflection so the test
        // can send login results itself.
        Field field = YSDKApi.class.getDeclaredField("userListener");
        field.setAccessible(true);
        UserListener userListener = (UserListener) field.get(null);
        // Each of these flags raises the notice dialog, and its negative button leads on to
        // sessionReady.
        for (int flag : new int[]{3000, 3101}) {
            events.clear();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flag;
            userListener.OnLoginNotify(ret);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertEquals(Collections.singletonList("sessionReady"), events);
        }

        events.clear();
        // Reset so that a dialog left from the loop cannot satisfy the null check below.
        ShadowAlertDialog.reset();
        UserLoginRet ret = new UserLoginRet();
        // Flag 1 raises no dialog, and the session is ready on the next looper turn.
        ret.flag = 1;
        userListener.OnLoginNotify(ret);
        idle(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.singletonList("sessionReady"), events);
    }
}
