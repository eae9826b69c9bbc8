/*
 * Requests a splash ad into a given container and calls SplashCallback.gotoMain() once when the
 * splash ends. show() resets the per-splash state, arms a fallback timer of AD_TIME_OUT + 2000 ms
 * and starts the load with AD_TIME_OUT as the SDK timeout. Load failure, render failure, a null
 * ad, the ad closing, and the timer firing before any render all go through notifySplashFinish().
 * Its isNotifyed flag keeps gotoMain() to one call per show(). When mActivity is destroyed,
 * onDestroy() cancels the timer and drops the activity and callback.
 */
package com.renritia.common.ttad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.utils.UIUtils;

import java.util.Map;

public class SplashAdImpl {
    /**
     * In milliseconds, and passed to loadSplashAd. The fallback timer waits 2000 ms longer, so
     * 3500 gives 5500 ms.
     */
    private int AD_TIME_OUT = 3500;
    //开屏广告加载超时时间
    private FrameLayout mContainerView;
    private SplashCallback mSplashCallback;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    /**
     * Set by the first end path of a show(), so later end paths do nothing.
     */
    boolean isNotifyed = false;
    private boolean mLifecycleRegistered = false;


    /**
     * Created with no Looper argument, so the fallback runs on the looper of the thread that built
     * this object.
     */
    Handler mHandler = new Handler();

    /**
     * isNotifyed is set even when the callback is null, so that callback cannot be notified later
     * for the same show().
     */
    private void notifySplashFinish() {

        if(mSplashCallback!=null && isNotifyed  == false)
            mSplashCallback.gotoMain();
        isNotifyed = true;
    }

    /**
     * Set once the ad renders. After that the fallback timer does nothing, and only the ad's close
     * event ends the splash.
     */
    private boolean mIsShow = false;

    public void show(Activity activity, Map<String,Object> params, FrameLayout containerView, SplashCallback callback){
        // Reset on each show() so a new splash can notify again and its fallback timer works. The
        // timer of an earlier show() is cancelled.
        isNotifyed = false;
        mIsShow = false;
        mHandler.removeCallbacksAndMessages(null);
        mActivity = activity;
        mSplashCallback = callback;
        mContainerView = containerView;
        registerActivityLifecycleCallbacks();

        //自己处理超时
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mIsShow)
                    notifySplashFinish();
            }
        }, AD_TIME_OUT + 2000);


        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // The express size is the screen in dp, while the image size is the screen in pixels.
        float expressViewWidth = UIUtils.getScreenWidthDp(activity);
        int screenWidth = UIUtils.getScreenWidthInPx(activity);
        int screenheight = UIUtils.getScreenHeight(activity);
        float expressViewHeight = UIUtils.px2dip(activity,screenheight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getSplash_code()) //广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenheight)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                notifySplashFinish();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // Set before the null check, so a null ad ends the splash at once instead of
                // through the timer.
                mIsShow = true;
                //获取SplashView
                if(ad!=null)
                {
                    // The view goes into the caller's container, and of the splash events only the
                    // close event ends the splash.
                    ad.showSplashView(mContainerView);
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(CSJSplashAd ad) {
                        }

                        @Override
                        public void onSplashAdClick(CSJSplashAd ad) {
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                            notifySplashFinish();
                        }
                    });

                    // Only download-type ads get the download listener below.
                    if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD ) {
                        return;
                    }
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow){
                                hasShow = true;
                            }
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
                else
                {
                    notifySplashFinish();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                notifySplashFinish();
            }
        },AD_TIME_OUT);

    }

    private void registerActivityLifecycleCallbacks() {
        // Registered on the first show() only, and it only acts when mActivity itself is destroyed.
        if(mLifecycleRegistered) return;
        mLifecycleRegistered = true;
        mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // This compares references, so only the activity passed to the latest show()
                // triggers cleanup.
                if(activity == mActivity){
                    onDestroy();
                }
            }
        });
    }

    /**
     * Cancels the pending fallback so it cannot call gotoMain() after the activity is gone, and
     * drops the references held by this object.
     */
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mSplashCallback = null;
    }
}
