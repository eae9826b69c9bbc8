/*
 * Loads one template banner through TTAdNative and places its rendered view either with a
 * BannerAdCallback or into a FrameLayout container. The activity, container, callback and current
 * ad live in fields shared by show, the SDK listeners it binds, and the hide and destroy methods.
 * show requests an ad; the load callback keeps the first ad, binds interaction and dislike
 * handlers, then calls render. A successful render delivers the view. When the user dismisses the
 * ad, a static close time is recorded, which on Mmy builds blocks new shows for
 * RwAdConstant.showAdTimeInterval seconds. Resources are released by hideBannerAd, by hide, or
 * when the held activity is destroyed.
 */
package com.renritia.common.ttad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.BannerAdCallback;

import java.util.List;
import java.util.Map;

public class BannerAdImpl {

    /**
     * Static, so one dismissal throttles every instance. At 0 the elapsed time equals the current
     * time, so the first show is never blocked.
     */
    private static long adCloseTime = 0;
    private TTAdNative mTTAdNative;
    /**
     * Replaced on every show. The lifecycle callback and the dislike handler compare against or
     * use whichever activity is held at that moment.
     */
    private Activity mActivity;


    private FrameLayout mContainerView;

    /**
     * 模版Banner宽高
     */
    private int mWidth = 320;
    /**
     * Together with mWidth, this is the size used when show receives 0. A nonzero size replaces it
     * and stays in effect for later calls that pass 0.
     */
    private int mHeight = 50;

    /**
     * 当前展示Banner
     */
    private TTNativeExpressAd mTTAd;
    private BannerAdCallback mBannerAdCallback;
    /**
     * Ensures the application lifecycle callback is added only once per object, however many times
     * show runs.
     */
    private boolean mLifecycleRegistered = false;



    /**
     * 展示广告
     */
    public void show(final Activity activity, Map<String,Object> params, FrameLayout contentView, BannerAdCallback callback, int ad_width, int ad_height) {
        // The interval is in seconds and is converted to milliseconds. For example, with an
        // interval of 30 and a dismissal 10 s ago, 10000 < 30000, so the callback is told to
        // remove its views and no request is made.
        if (DfGameAdSdk.getInstance().isMmy() && (System.currentTimeMillis() - adCloseTime) < 1000 * RwAdConstant.showAdTimeInterval) {
            if (callback != null) {
                callback.removeAllView();
            }
            return;
        }
        this.mActivity = activity;
        this.mBannerAdCallback = callback;
        this.mContainerView = contentView;
        if(ad_width != 0)this.mWidth = ad_width;
        if(ad_height !=0)this.mHeight = ad_height;

        // The lifecycle callback is registered on the first show only. It compares against the
        // activity held when that activity is destroyed.
        registerActivityLifecycleCallbacks();

        // A fresh TTAdNative is created for each show, bound to the activity passed in.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        String pid = DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getBanner_code();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mWidth, mHeight)
                .build();

        //请求广告，调用横幅广告异步请求接口
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error only the container is cleared; the callback receives no call.
                if (mContainerView != null) {
                    mContainerView.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty or missing result returns early, leaving any previously shown ad in
                // place.
                if (ads == null ||ads.size() == 0){
                    return;
                }

                // Only the first ad is used, since the slot requests one. The ad it replaces is
                // destroyed.
                if(mTTAd != null) mTTAd.destroy();
                mTTAd = ads.get(0);

                // 设置轮播间隔时间
                mTTAd.setSlideIntervalTime(15 * 1000);

                bindAdListener(mTTAd);
                bindDislike(mTTAd);

                //在获取到广告后展示
                mTTAd.render();//调用render后sdk才会开始展示广告
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                if(mBannerAdCallback != null){
                    mBannerAdCallback.showView(view);
                }else{
                    if(mContainerView != null) {
                        mContainerView.removeAllViews();
                        mContainerView.addView(view);

                        if (mBannerAdCallback != null)
                            mBannerAdCallback.showView(null);

                    }
                }

            }
        });
        // 仅下载类广告设置下载监听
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * The dislike dialog is tied to mActivity, so bindDislike must run after show has set it.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                adCloseTime = System.currentTimeMillis();

                if(mContainerView != null) {
                    mContainerView.removeAllViews();
                }

                if(mBannerAdCallback != null){
                    mBannerAdCallback.removeAllView();
                }
                // The ad reference is cleared after destroying it, so a later hideBannerAd or
                // onDestroy does not destroy it a second time.
                mTTAd.destroy();
                mTTAd = null;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    private void registerActivityLifecycleCallbacks(){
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
                //在Activity销毁时释放资源
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        });
    }

    /**
     * Clears the container before onDestroy drops the container reference, otherwise the views
     * could no longer be removed.
     */
    public void hide(){
        if(mContainerView != null){
            mContainerView.removeAllViews();
        }

        onDestroy();
    }

    /**
     * Does nothing when no ad is held. Otherwise it destroys the ad and drops the activity,
     * ad-native and container references, after which hideBannerAd takes its direct branch.
     */
    protected void onDestroy() {
        //释放广告资源
        if(mTTAd != null) {
            mTTAd.destroy();
            mActivity = null;

            mTTAdNative = null;

            mContainerView = null;
        }
    }


    /**
     * With no activity held, cleanup runs on the calling thread. Otherwise it is posted to that
     * activity's UI thread, so it completes after this method returns. Any exception is printed
     * rather than thrown.
     */
    public void hideBannerAd(Map<String,Object> params) {

        try {
            if(mActivity == null){
                if(mContainerView != null) {
                    mContainerView.removeAllViews();
                }

                if(mBannerAdCallback != null){
                    mBannerAdCallback.removeAllView();
                }
                if(mTTAd != null){
                    mTTAd.destroy();
                    mTTAd = null;
                }
            }
            else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mContainerView != null) {
                            mContainerView.removeAllViews();
                        }

                        if (mBannerAdCallback != null) {
                            mBannerAdCallback.removeAllView();
                        }

                        if (mTTAd != null) {
                            mTTAd.destroy();
                            mTTAd = null;
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
