/*
 * Loads and shows a rewarded video ad for one slot and reports its events to a CommonAdListener.
 * show() either shows an ad already cached, joins a load that is running, or builds a slot and
 * starts a new load; bOnlyLoad true makes the call a preload. For a normal call the ad is shown as
 * soon as its material loads in onRewardVideoAdLoad. For a preload, onRewardVideoCached marks the
 * ad cached, and a later show() displays it through showAd(). The flags are shared between show(),
 * the load callbacks and showAd(), and onAdClose resets them so the next call loads again.
 */
package com.renritia.common.ttad.impl;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.activity.AdsConfirmDialog;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.utils.AppSpUtil;

import java.util.Map;

/**
 * Handles one rewarded video slot. mIsLoadOK means an ad is cached and not yet shown; mIsShowAD
 * means a show is pending; mIsLoading means a preload, or a load for a show, is under way.
 */
public class RewardVideoImpl {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private boolean mIsLoadOK = false;
    private boolean mIsShowAD = false;
    private boolean mIsLoading = false;
    private Activity mActivity;
    private CommonAdListener mCommonAdListener;

    public void show(Activity activity, Map<String,Object> params, boolean bOnlyLoad, CommonAdListener listener) {
        // A call is accepted when an ad is cached or no show is pending. While a show is pending
        // with nothing cached, the call is ignored and no callback is made.
        if(mIsLoadOK || !mIsShowAD) {
            mActivity = activity;
            // A null listener keeps the previous one, so a preload without a listener still
            // reports to the last caller.
            if(listener !=null)
            {
                mCommonAdListener = listener;
            }
            // Example: show(a, p, false, l) sets it true, so the ad is shown once loaded; show(a,
            // p, true, l) sets it false, so the ad is only cached.
            mIsShowAD = !bOnlyLoad;

            if(bOnlyLoad == false && mIsLoadOK){
                showAd();
                return;
            }
            // A load under way serves this call: a pending show is shown once that ad is cached.
            if(mIsLoading) return;
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());           //创建TTAdNative对象，用于调用广告请求接口

            // Falls back to "1" if AppSpUtil.getUserId() throws NumberFormatException; any other
            // exception propagates.
            String userId = "1";
            try{
                userId = AppSpUtil.getUserId();
            }
            catch (NumberFormatException e){
                e.printStackTrace();
            }

            // The orientation follows the current screen, so landscape asks for horizontal video.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getReward_video_code())//广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .setUserID(userId)//用户id,必传参数
                    .setOrientation(ScreenUtils.isLandscape() ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();

            //请求广告，调用激励视频广告异步请求接口
            mIsLoadOK = false;
            // Makes further show() calls return early. It is cleared on error, on an immediate
            // show after the material loads, or when a preload's ad is cached.
            mIsLoading = true;
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Clears the pending show and the loading flag so the next show() sends a new
                    // request. mIsLoadOK was already set false before the request.
                    mIsShowAD = false;
                    mIsLoading = false;
                    if(mCommonAdListener !=null)
                    {
                        mCommonAdListener.onAdFailedToLoad(code,message);
                    }
                }

                /**
                 * @deprecated
                 */
                //视频广告加载后的视频文件资源缓存到本地的回调
                @Override
                @Deprecated
                public void onRewardVideoCached() {
                }

                //视频广告的物料加载成功的回调
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The new ad replaces any earlier one, and its listeners are set before either
                    // show path below can display it.
                    mttRewardVideoAd = ad;

                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if(mCommonAdListener !=null)
                            {
                                mCommonAdListener.onAdOpened();

                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            // Resetting both flags means the next show() must load a new ad.
                            mIsLoadOK = false;
                            mIsShowAD = false;
                            if(mCommonAdListener !=null)
                            {
                                mCommonAdListener.onAdClosed();

                            }
                            AdsConfirmDialog.hide();
                        }

                        @Override
                        public void onVideoComplete() {
                            if(mCommonAdListener !=null)
                            {
                                mCommonAdListener.onRewardedCompleted();

                            }
                        }

                        @Override
                        public void onVideoError() {

                            if(mCommonAdListener !=null)
                            {
                                // Playback errors are reported through onAdFailedToLoad with code
                                // 500, so callers see them the same way as load failures.
                                mCommonAdListener.onAdFailedToLoad(500, "onVideoError");
                            }
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraBundle) {

                        }

                        @Override
                        public void onSkippedVideo() {
                            if(mCommonAdListener !=null)
                            {
                                mCommonAdListener.onSkiped();

                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            //视频奖励校验的回调,以验证为准发放奖励（rewardVerify）为true，奖励信息存在rewardAmount，rewardName字段中
                            if(mCommonAdListener !=null && rewardVerify)
                            {
                                // Reached only for a verified reward; the amount and name are not
                                // passed on.
                                mCommonAdListener.onRewardVerify();

                            }
                        }
                    });

                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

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


                    // bOnlyLoad is captured from the show() call that started this load, so a
                    // non-preload request shows the ad as soon as its material loads, and the
                    // show is no longer pending.
                    if(bOnlyLoad == false && mttRewardVideoAd!=null){
                        //展示广告，并传入广告展示的场景
                        mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,"scenes_test");
                        // mIsLoadOK stays false, so showAd() will not show this ad a second time.
                        // Clearing mIsLoading lets a later call start a new load.
                        mTTAdNative = null;
                        mIsShowAD = false;
                        mIsLoading = false;

                    }
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    // Marks the ad as cached. A pending show is shown now; otherwise the load is
                    // reported. An ad already shown when its material loaded is neither.
                    if(bOnlyLoad == false) return;
                    mIsLoading = false;
                    mIsLoadOK = true;
                    // A show is pending here when a normal show() arrived during this preload: it
                    // was accepted, set mIsShowAD and returned because mIsLoading was set.
                    if(mIsShowAD){
                        showAd();
                    } else if (mCommonAdListener != null) {
                        mCommonAdListener.onAdLoaded();
                    }

                }
            });



        }
    }

    /**
     * Keeps the ad in a final local so the UI-thread runnable shows this ad even if
     * mttRewardVideoAd is replaced first. The flags are cleared before that, so the same cached ad
     * is not shown twice.
     */
    private void showAd() {
        final TTRewardVideoAd rewardVideoAd = mttRewardVideoAd;
        mIsLoadOK = false;
        mIsShowAD = false;
        if(mCommonAdListener !=null)
        {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,"scenes_test");
                }
            });
            mTTAdNative = null;
        }
    }
}
