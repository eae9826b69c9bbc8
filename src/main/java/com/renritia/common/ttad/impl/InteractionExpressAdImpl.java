/*
 * Loads and shows a full-screen video ad as an interstitial, with a minimum gap between shows.
 * show() drops calls while an ad is on screen or a show is already pending, applies the time gap
 * unless the call is a preload, and then either shows a loaded ad at once or starts load(). load()
 * picks the slot code from the SDK config, and its callbacks set the shared flags so that
 * onFullScreenVideoCached can call showad() for a pending show. The listener from bindAdListener()
 * resets those flags when the ad closes, and showad() drops the ad reference, so the next show()
 * starts a fresh load.
 */
package com.renritia.common.ttad.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;

import java.util.Map;

/**
 * Wraps one full-screen video slot used as an interstitial. mLoadOk means an ad has loaded,
 * mIsLoading means a load is under way, mIsShowAD means a show is waiting for it, mIsShowIng means
 * an ad is on screen, and adShowtime throttles how often shows can start.
 */
public class InteractionExpressAdImpl {
    private Activity mActivity;
    private CommonAdListener mCommonAdListener;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullVideoAd;
    private boolean mLoadOk = false;
    private boolean mIsShowAD = false;
    private boolean mIsLoading = false;
    private boolean mLifecycleRegistered = false;

    private boolean mIsShowIng = false;//是否在展示中

    /**
     * Time in milliseconds of the last showad() call. At 0 the first check always passes, because
     * the current time is far larger than any gap.
     */
    private long adShowtime = 0;
    /**
     * Returns true and calls onTimetooShort when fewer than the needed seconds have passed since
     * the last show. The gap starts at RwAdConstant.showAdTimeInterval, becomes 25 when isHuawei()
     * is true, and goes back to the interval when versionNoads is also set or when isMmy() is
     * true. It becomes 5 whenever RwAdConstant.isRewardAd is set, because that check runs last.
     * Example: 25 seconds needed and a show 10 seconds ago gives 10000 < 25000, so it returns
     * true.
     */
    public boolean isTimetooShort() {
        long nowtime = System.currentTimeMillis();
        int timeneed = RwAdConstant.showAdTimeInterval;
        if(DfGameAdSdk.getInstance().isHuawei())
        {
            timeneed = 25;//华为，时长给短一点，
        }
        if(DfGameAdSdk.getInstance().isHuawei()&& DfGameAdSdk.getInstance().versionNoads)
        {
            timeneed = RwAdConstant.showAdTimeInterval;//华为马甲包，时长给长一点
        }

        if(DfGameAdSdk.getInstance().isMmy())
        {
            timeneed = RwAdConstant.showAdTimeInterval;//马围
        }

        if(RwAdConstant.isRewardAd)
        {
            timeneed = 5;
        }
        if(nowtime - adShowtime < timeneed * 1000 ){
            if(mCommonAdListener !=null)
            {
                mCommonAdListener.onTimetooShort();
            }




            return true;
        }
        else
        {
            return false;
        }
    }
    public void show(Activity activity, Map<String,Object> params, boolean bForceLoad, CommonAdListener listener){
        // A normal show is dropped while an ad is on screen, and the caller gets onAdFailedToLoad
        // with code 0. A preload skips this check.
        if(false == bForceLoad)
        {
            if(mIsShowIng)//正在展示，后面的广告调用直接过滤掉
            {
                if(listener !=null)
                {
                    listener.onAdFailedToLoad(0,"ad is showing");
                }
                return;
            }
        }


        // A call without a listener is dropped while a show is pending, so it cannot overwrite the
        // listener that the pending show reports to.
        if(listener == null && mIsShowAD) {
            return;
        }

        // A preload is also dropped while a show is pending, because load() does not check
        // mIsLoading and would send a second request.
        if(bForceLoad && mIsShowAD)
        {
            return;
        }



        // These fields are shared with the load callbacks and showad(), so the latest caller's
        // activity and listener get the results. A null listener here clears the earlier one, and
        // that changes which slot code load() picks.
        mActivity = activity;
        mCommonAdListener = listener;



        // Repeats the gap rule of isTimetooShort() except for the isMmy() branch, and applies it
        // only to normal shows.
        long nowtime = System.currentTimeMillis();
        int timeneed = RwAdConstant.showAdTimeInterval;
        if(DfGameAdSdk.getInstance().isHuawei())
        {
            timeneed = 25;//华为，时长给短一点，
        }
        if(DfGameAdSdk.getInstance().isHuawei()&& DfGameAdSdk.getInstance().versionNoads)
        {
            timeneed = RwAdConstant.showAdTimeInterval;//华为马甲包，时长给长一点
        }
        if(RwAdConstant.isRewardAd)
        {
            timeneed = 5;
        }
        // Example: with isRewardAd set the gap is 5 seconds, so a normal show 3 seconds after the
        // last one returns here. When isHuawei() is true, a tip is also shown through
        // DfGameAdSdk.showTips.
        if((nowtime - adShowtime < timeneed * 1000)&&(false == bForceLoad)){
            if(DfGameAdSdk.getInstance().isHuawei())
                DfGameAdSdk.showTips("歇会，观看广告太快了");
            if(mCommonAdListener !=null)
            {
                mCommonAdListener.onTimetooShort();
            }

            return;
        }

        if(bForceLoad)
        {
            //只load不显示-预加载忽略所有限制
            load(activity,params);
        }
        else
        {


            // bForceLoad is always false here, so this marks a show as pending.
            // onFullScreenVideoCached then shows the ad once it is ready. A load already under
            // way serves the pending show, so no second load is started.
            mIsShowAD = !bForceLoad;

            // mttFullVideoAd is cleared once an ad is shown, so mLoadOk alone is not enough to
            // show again.
            if(mLoadOk && mttFullVideoAd != null)
            {
                showad();
            }
            else if(!mIsLoading)
            {
                load(activity,params);
            }
        }
    }

    /**
     * Builds a slot and requests a full-screen video. The code starts as the interaction code and
     * switches to the full video code when getInterstitialAdTime() % showFullAdForTimes equals 2
     * and a listener is set. It is forced back to the interaction code when isHuawei() is true,
     * and forced to the full video code when bOnlySHowFullAD is set with a listener, since that
     * check runs last. Example: if showFullAdForTimes were 3, a count of 5 gives 5 % 3 = 2 and
     * selects the full video code.
     */
    public void load(Context context, Map<String,Object> params) {
        // Relies on mActivity being set by an earlier show(), because the registration reads
        // mActivity.getApplication().
        registerActivityLifecycleCallbacks();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        String code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code();
        if(DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime()%RwAdConstant.showFullAdForTimes==2&&mCommonAdListener!=null)//轮到全屏
        {
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getFull_video_code();
        }
        if(DfGameAdSdk.getInstance().isHuawei())
        {
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code();//华为都是小插屏
        }

        if(DfGameAdSdk.getInstance().bOnlySHowFullAD&&mCommonAdListener!=null)//只显示全屏广告，则强制为全屏广告
        {
            code = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getFull_video_code();
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(350, 0)
                .build();
        // Set before the request so that show() does not start a second load meanwhile. It is
        // cleared in onError and in onFullScreenVideoAdLoad.
        mIsLoading = true;
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears every flag so the next show() starts over. When this was a reward-mode
                // request the failure is counted in showInteractionError, then reward mode ends
                // for later gap checks and the failure is reported.
                mIsShowIng = false;
                mIsLoading = false;

                if(RwAdConstant.isRewardAd == true)
                {
                    RwAdConstant.showInteractionError++;

                }
                RwAdConstant.isRewardAd = false;

                mLoadOk = false;
                mIsShowAD = false;
                if(mCommonAdListener !=null)
                {
                    mCommonAdListener.onAdFailedToLoad(code,message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stores the ad and binds its listeners before the cached callback can show it.
                // onAdLoaded is reported only when no show is pending, because a pending show
                // reports through onAdOpened once the ad appears.
                mLoadOk = true;
                mIsLoading = false;
                mttFullVideoAd = ad;
                bindAdListener(ad);
                if(mCommonAdListener !=null && !mIsShowAD)
                {
                    mCommonAdListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // With or without a listener, the ad is shown only if a show is pending, so a
                // preload only loads.
                if(mCommonAdListener !=null)//外部的回调
                {
                    if(mIsShowAD && mttFullVideoAd !=null)
                    {
                        showad();
                    }
                }
                else {
                    if(mIsShowAD && mttFullVideoAd !=null)
                    {
                        showad();
                    }
                }

            }

            // This class acts only in the argument-free onFullScreenVideoCached, so this overload
            // does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * adShowtime is stamped when the show is requested, so the gap counts from here. The ad is
     * shown on the UI thread and its reference is then dropped, so it is shown once and the next
     * show() must load again.
     */
    private void showad() {
        if(mttFullVideoAd!=null){
            adShowtime = System.currentTimeMillis();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //在获取到广告后展示
                    mttFullVideoAd.showFullScreenVideoAd(mActivity);
                    mttFullVideoAd = null;
                }
            });

        }
    }

    /**
     * Connects the ad's interaction events to the shared flags and the current listener.
     */
    private void bindAdListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClose() {
                // Resets the flags and ends reward mode, so the next show() loads a fresh ad under
                // the normal gap.
                mIsShowIng = false;//展示关闭了
                mLoadOk = false;
                mIsShowAD = false;
                RwAdConstant.isRewardAd = false;
                if(mCommonAdListener !=null)
                {
                    mCommonAdListener.onAdClosed();

                }


            }

            @Override
            public void onAdShow() {
                // When a listener is set, raises the interstitial count that load() uses to pick
                // the full video code. It then reports opened, completed and reward verify
                // together at the moment the ad appears.
                mIsShowIng = true;//展示中
                if(mCommonAdListener !=null)
                {
                    DfGameAdSdk.getInstance().getAdSdkConfig().setInterstitialAdTime(DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime()+1);
                    mCommonAdListener.onAdOpened();
                    mCommonAdListener.onRewardedCompleted();
                    mCommonAdListener.onRewardVerify();

                }
            }

            @Override
            public void onAdVideoBarClick() {
                if(mCommonAdListener !=null)
                {
                    mCommonAdListener.onAdClicked();

                }
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
                if(mCommonAdListener !=null)
                {
                    mCommonAdListener.onSkiped();

                }
            }
        });
        // Only download-type ads get a download listener, and each of its callbacks is empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    private void registerActivityLifecycleCallbacks() {
        // Registered on the first load() only. Only the destruction of the current mActivity
        // triggers onDestroy().
        if(mLifecycleRegistered) return;
        mLifecycleRegistered = true;
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This compares references, so another instance of the same activity class does
                // not match.
                if(activity == mActivity){
                    onDestroy();
                }
            }
        });
    }

    protected void onDestroy() {

    }
}
