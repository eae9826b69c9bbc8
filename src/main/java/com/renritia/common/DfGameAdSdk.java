package com.renritia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renritia.common.activity.AdsConfirmDialog;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.AdsexitDialog;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.base.DefaultAdSdk;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.AdsConfimCallback;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.floating.FloatingView;
import com.renritia.common.floating.MoreGameView;
import com.renritia.common.manager.StartAdShowController;
import com.renritia.common.manager.TimeAdShowController;
import com.renritia.common.ttad.TTAdManagerHolder;
import com.renritia.common.utils.AppSpUtil;

import java.util.Map;

public class DfGameAdSdk extends IAdSdk {

    private static DfGameAdSdk instance;

    /**
     * The first call also stores the instance in RwAdConstant.iAdSdk, so code that reads that
     * field sees this object only after getInstance has run once.
     */
    public static DfGameAdSdk getInstance() {
        if (instance == null) {
            instance = new DfGameAdSdk();
            RwAdConstant.iAdSdk= instance;
        }
        return instance;
    }

    /**
     * Reads the UMENG_CHANNEL metadata and sets the channel flags before delegating. The channel
     * must not be null, because it is compared with equals below.
     */
    @Override
    public void mustFirstInit(Context application, DFInitCallback listener) {
        //------------------------------------- 在这里添加一些配置 -------------------------------------
        String channel= DfGameAdSdk.getInstance().getMetaDataString(((Application)application),"UMENG_CHANNEL");
        String appId=DfGameAdSdk.getInstance().getMetaDataString(((Application)application),"UMENG_APPKEY");
        // initUM later calls UMConfigure.init without an app key, so it relies on the key and
        // channel passed to preInit here.
        UMConfigure.preInit(application,appId,channel);
        // The logo screen skips the permission request only for the vivo and yyb channels.
        DfGameAdSdk.getInstance().bNeedLogoRequestPermission=!(channel.equals("vivo")||channel.equals("yyb"));
        DfGameAdSdk.getInstance().setIsGameApp(channel.equals("yyb")||channel.equals("mmy"));
        //------------------------------------- 在这里添加一些配置 -------------------------------------
        versionNoads=channel.equals("oppo");

        RwAdConstant.bNeedMoreAdsForExit=true;
        // On mmy the floating view is used instead of the more-game view. The lifecycle callbacks
        // attach and detach whichever one this flag selects.
        DfGameAdSdk.getInstance().bNeedMoreGame=!channel.equals("mmy");
        if(channel.equals("mmy")){
            RwAdConstant.showAdTimeInterval=60;
        }

        // Delegation comes last so the backend sees the flags set above.
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).mustFirstInit(application,listener);
    }

    /**
     * Falls back to DefaultAdSdk when ads are turned off in the config or the backend lookup
     * throws.
     */
    private IAdSdk getIAdSdk(AppSpUtil.SDKTYPE type){
        IAdSdk iAdSdk;
        if(getAdSdkConfig().isShowAd()){
            try{
                if(type== AppSpUtil.SDKTYPE.TTAD){
                    iAdSdk= TTAdManagerHolder.getInstance();
                }else{
                    iAdSdk= TTAdManagerHolder.getInstance();
                }
            }catch (Exception e){
                e.printStackTrace();
                iAdSdk=DefaultAdSdk.getInstance();
            }
        }else{
            iAdSdk=DefaultAdSdk.getInstance();
        }
        return iAdSdk;
    }
    @Override
    public void init2(Context context, Map<String, Object> data, DFInitCallback listener) {
        // Umeng is initialised before the backend.
        initUM(context);
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).init(context,data,listener);
    }

    @Override
    public void initUM(Context application) {
        // 必须调用此方法
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE,"");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 选用AUTO页面采集模式
        UMConfigure.setLogEnabled(getAdSdkConfig().getDebug());
    }

    @Override
    public void init(Context context, Map<String, Object> data, DFInitCallback listener) {
        // Stores the application context, which the lifecycle registration below casts to
        // Application.
        application=context.getApplicationContext();
        Utils.init((Application)application);
        // A saved AdParam is applied under the stored SDK type if there is one, otherwise under
        // the configured type.
        AdParam savedAdParam= AppSpUtil.getAdParam();
        if(savedAdParam!=null){
            AppSpUtil.SDKTYPE sdktype=
                    AppSpUtil.getSdkType()==null?getAdSdkConfig().getSDKTYPE():AppSpUtil.getSdkType();
            getInstance().getAdSdkConfig().setAdParam(sdktype,savedAdParam);
        }
        // The listener is called before the lifecycle callbacks are registered.
        if(listener!=null)listener.onInitCompleted();
        ((Application)application).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if(activity.getClass().getName().equals(getMainActivityName())){
                    getIAdSdk(getAdSdkConfig().getSDKTYPE()).prepareAllAd(activity,null);
                    // mainActivity holds the most recently created main or logo activity.
                    // onBackPress and showRewardAd use it to reach the UI thread.
                    mainActivity=activity;
                }else if(activity.getClass().getName().equals(logoActivityName)){
                    mainActivity=activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activity.getClass().getName().equals(getMainActivityName())){
                    if(bNeedMoreGame){
                        MoreGameView.get().detach();
                    }else{
                        // Detaches the same view that onActivityResumed attached, chosen by the
                        // same flag.
                        FloatingView.get().detach();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(activity.getClass().getName().equals(getMainActivityName())){
                    // Timed ads stop while the main activity is paused and restart in
                    // onActivityResumed.
                    TimeAdShowController.stop();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The start-ad check runs on every resumed activity, not only the main one.
                StartAdShowController.showStartAd(activity);
                if(activity.getClass().getName().equals(getMainActivityName())){
                    mainActivityVisible=true;
                    TimeAdShowController.start();
                    if(bNeedMoreGame){
                        MoreGameView.get().attach();
                    }else{
                        FloatingView.get().attach();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                StartAdShowController.setCanShowStartAd(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(activity.getClass().getName().equals(getMainActivityName())){
                    // The leave time is recorded only when the main activity stops.
                    StartAdShowController.recoredLeaveAppTime();
                }
                if(activity.getClass().getName().equals(getMainActivityName())){
                    mainActivityVisible=false;
                }
            }
        });
    }



    public void recoredLeaveAppTime(){

    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onTerminate(Context context) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).onTerminate(context);
    }

    @Override
    public void onUserAgreed(Activity activity) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).onUserAgreed(activity);
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback callback) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).registerUserAgreedCallBack(callback);
    }

    @Override
    public void onBackPress(Activity activity) {
        // The exit dialog opens after the ad dialog closes, or straight away on mmy or when the
        // exit ad flag is off.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if(RwAdConstant.bNeedMoreAdsForExit&&!DfGameAdSdk.getInstance().isMmy())
              {
                  AdsDialog.show(new CommonAdListener() {
                      @Override
                      public void onAdClosed() {
                          DfGameAdSdk.getInstance().showExitDialog();
                      }
                  },false,true);
              }else{
                  DfGameAdSdk.getInstance().showExitDialog();
              }
            }
        });
        // This runs independently of the dialog above, so both can appear for one back press.
        if(isCanShowAds&&(!getInstance().isHuawei())&&adSdkConfig.isShowAd()){//如果有广告，先显示开屏广告
            SplashActivity.startForExitAd(activity);
        }
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).requestPermissionIfNecessary(context);
    }

    /**
     * A delay of 0 or less posts right away. Otherwise time is in milliseconds, as for
     * postDelayed.
     */
    public void runMain(Runnable runnable, int time){
        if(time<=0){
            mHandler.post(runnable);
        }else{
            mHandler.postDelayed(runnable,time);
        }
    }

    @Override
    public void hideBannerAd(Map<String, Object> data) {
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).hideBannerAd(data);
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> data, FrameLayout container, BannerAdCallback listener, int w, int h) {
        // When ads are blocked this returns without calling the listener.
        if(!isCanShowAds)return;
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showBannerAd(activity,data,container,listener,w,h);
    }

    public void showExitDialog(){

        AdsexitDialog.show();
    }

    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        if(!isCanShowAds)return;
        // Full-video requests are served by the backend's interstitial call.
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity,data,fromServer,listener);
    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        // When ads are blocked this still goes ahead, but only if isMustNeedShowAds is set and a
        // listener is given.
        if(!isCanShowAds){
            if(!isMustNeedShowAds){
                return;
            }else{
                if(listener==null)return;
            }
        }
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity,data,fromServer,listener);
    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> data, boolean fromServer, CommonAdListener listener) {
        if(isCanShowAds||isVivo()||isHuawei()){
            // Huawei always goes straight to the backend's reward ad, with no confirmation dialog.
            if(isHuawei()){
                getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity,data,fromServer,listener);
                return;
            }
            // When the reward code equals the interstitial code, the reward plays as an
            // interstitial and isRewardAd marks it as a reward.
            if(getAdSdkConfig().getAdParam().getReward_video_code().equals(getAdSdkConfig().getAdParam().getInteraction_code())){
                RwAdConstant.isRewardAd=true;
                getIAdSdk(getAdSdkConfig().getSDKTYPE()).showInsertAd(activity,data,fromServer,listener);
            }else{
                // The confirmation dialog appears only for requests not from the server.
                // Cancelling calls no listener method.
                if(!fromServer&&RwAdConstant.needAdsConfirmDialog)
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdsConfirmDialog.show("观看",
                                "不了","观看完广告可获取奖励",new AdsConfimCallback(){

                                    @Override
                                    public void confirm() {
                                        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity,data,fromServer,listener);
                                    }
                                    @Override
                                    public void cancel() {}
                                });
                    }
                });else{
                    getIAdSdk(getAdSdkConfig().getSDKTYPE()).showRewardAd(activity,data,fromServer,listener);
                }
            }
        }else{

            if(isOppo()||isVivo()||isYyb()||isHuawei()||isMmy()){
                // With ads blocked, a local request grants the reward at once by firing opened,
                // completed, verify and closed in that order. A server request gets only
                // onAdLoaded.
                if(!fromServer){
                    showTips("已获得奖励");
                    if(listener!=null){
                        listener.onAdOpened();
                        listener.onRewardedCompleted();
                        listener.onRewardVerify();
                        listener.onAdClosed();
                    }
                }else{
                    if(listener!=null)listener.onAdLoaded();
                }
            }
        }

    }


    @Override
    public void showSplashAd(Activity activity, Map<String, Object> data, FrameLayout container, SplashCallback listener) {
        // When ads are blocked the exit dialog is shown instead, and the splash listener is not
        // called.
        if(!isCanShowAds) {showExitDialog();return;}
        getIAdSdk(getAdSdkConfig().getSDKTYPE()).showSplashAd(activity,data,container,listener);
    }
}
