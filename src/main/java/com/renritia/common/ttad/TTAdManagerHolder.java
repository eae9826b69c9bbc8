/*
 * Adapts the TTAdSdk ad SDK to the IAdSdk interface as one lazily created singleton. Each show or
 * hide call goes to one of the per-format objects this instance owns, so their state persists
 * across calls. init starts the ad SDK and reports the result to the DFInitCallback. When the
 * NEED_YYB metadata, the YYB build and the bSkipYYBShiming flag allow it, init also starts YSDK
 * with a login listener. The user's consent then leads to a guest login, and a successful login
 * fires UserAgreeCallback.onSessionReady. On Huawei builds a reward request can be served by the
 * interstitial or by AdsDialog instead of a reward video.
 */
package com.renritia.common.ttad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.djadslib.R;
import com.renritia.common.ttad.impl.BannerAdImpl;
import com.renritia.common.ttad.impl.InteractionExpressAdImpl;
import com.renritia.common.ttad.impl.RewardVideoImpl;
import com.renritia.common.ttad.impl.SplashAdImpl;

import java.util.HashMap;
import java.util.Map;

public class TTAdManagerHolder extends IAdSdk {

    /**
     * Set by getInstance on first use, so every caller that goes through getInstance shares the
     * same ad objects below.
     */
    public static TTAdManagerHolder instance;

    /**
     * One banner object serves both showBannerAd and hideBannerAd, so a hide acts on whatever the
     * last show stored.
     */
    BannerAdImpl bannerAd = new BannerAdImpl();

    Map<Integer, BannerAdImpl> bannerAdMap = new HashMap<>();
    InteractionExpressAdImpl interactionExpressAd = new InteractionExpressAdImpl();
    RewardVideoImpl rewardVideo = new RewardVideoImpl();
    SplashAdImpl splashAd = new SplashAdImpl();

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static TTAdManagerHolder getInstance(){
        if (instance == null){
            instance = new TTAdManagerHolder();
        }
        return instance;
    }

    /**
     * Reads the SDK's global manager and does not touch this instance's fields.
     */
    public TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }


    /**
     * 隐藏横幅广告
     *
     */
    @Override
    public void hideBannerAd(Map<String, Object> params) {
        // The params map is forwarded, but BannerAdImpl.hideBannerAd does not read it.
        bannerAd.hideBannerAd(params);
    }

    /**
     * 初始化广告SDK
     *
     */
    @Override
    public void init(Context context, Map<String,Object> params, final DFInitCallback initCallback) {

        // Initialization is asynchronous: the result reaches initCallback only through success()
        // or fail(). The app id and name are read from DfGameAdSdk's TT ad config, so that config
        // must be loaded before init is called.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getApp_id())
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(DfGameAdSdk.getInstance().getAdSdkConfig().getTTAdParam().getApp_name())
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .needClearTaskReset()
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        initCallback.onInitCompleted();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Only the message is passed on; the numeric code is dropped.
                        initCallback.onInitFail(msg);
                    }
                });

        // The same metadata check is repeated in onUserAgreed. With unchanged flags, both methods
        // take the YSDK path or both skip it.
        String NEED_YYB = DfGameAdSdk.getInstance().getMetaDataString(DfGameAdSdk.getInstance().getMainActivity().getApplication(),"NEED_YYB");

        // When any condition fails, no YSDK listener is installed, and onUserAgreed reports
        // onSessionReady directly instead of logging in.
        if(NEED_YYB != null && NEED_YYB.equals("yes") && DfGameAdSdk.getInstance().isYyb() && !DfGameAdSdk.getInstance().bSkipYYBShiming){
            //初始化 YSDK
            YSDKApi.init();
            //设置 UserListener，接受、处理 userloginret
            YSDKApi.setUserListener(new UserListener() {
                @Override
                public void OnLoginNotify(UserLoginRet ret) {


                    // Flag 0 reports the session as ready and 3103 is ignored. 3000 and 3101 show
                    // the blocking dialog. Every other flag calls onUserAgreed again at once,
                    // which issues another guest login from the main activity.
                    switch (ret.flag) {
                        case 0:
                            // 登录成功处理逻辑
                            if(userAgreeCallback != null)userAgreeCallback.onSessionReady();
                            break;
                        case 3103:
                            break;
                        case 3000:
                        case 3101:
                            // The dialog is always attached to the main activity, whichever
                            // activity started the login.
                            Activity activity = DfGameAdSdk.getInstance().getMainActivity();
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.color.mydialogback));
                            // The message asks the user to complete real-name verification.
                            // Because setCancelable(false) is set, the user must choose either the
                            // exit button or the continue button.
                            builder.setTitle("温馨提示").setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效的身份信息进行实名认证，建议您完成实名认证再登录进行游戏。")
                                    .setPositiveButton("退出",new DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            DfGameAdSdk.getInstance().getMainActivity().finish();
                                            // The process is terminated right after the main
                                            // activity finishes, so nothing after this point runs.
                                            System.exit(0);
                                        }
                                    })
                                    .setNegativeButton("继续实名", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Re-entering onUserAgreed from the main activity
                                            // starts another guest login, whose result comes back
                                            // to OnLoginNotify.
                                            onUserAgreed(DfGameAdSdk.getInstance().getMainActivity());
                                        }
                                    }).setCancelable(false).show();
                            // 未进行实名认证逻辑
                            break;
                        default:
                            onUserAgreed(DfGameAdSdk.getInstance().getMainActivity());

                            break;
                    }
                }
                @Override
                public void OnWakeupNotify(WakeupRet wakeupRet) {
                }
                @Override
                public void OnRelationNotify(UserRelationRet userRelationRet) {
                }
            });

            // The anti-addiction listener is registered, but both of its handlers do nothing.
            YSDKApi.setAntiAddictListener(new AntiAddictListener() {
                @Override
                public void onLoginLimitNotify(AntiAddictRet ret) {
                }

                @Override
                public void onTimeLimitNotify(AntiAddictRet ret) {
                }
            });

        }
    }

    @Override
    public void onUserAgreed(final Activity activity) {

        String NEED_YYB = DfGameAdSdk.getInstance().getMetaDataString(DfGameAdSdk.getInstance().getMainActivity().getApplication(),"NEED_YYB");
        // The guest login is only attempted when the consenting activity's class name matches the
        // configured main activity name. From any other activity, the session is reported ready
        // immediately.
        if( NEED_YYB != null && NEED_YYB.equals("yes") && DfGameAdSdk.getInstance().isYyb() && activity.getClass().getName().equals(DfGameAdSdk.getInstance().getMainActivityName())&& !DfGameAdSdk.getInstance().bSkipYYBShiming) {

            // The login result arrives asynchronously in OnLoginNotify, and onSessionReady is
            // called there only for flag 0.
            YSDKApi.login(ePlatform.Guest);
        }
        else {
            if (userAgreeCallback != null) {
                userAgreeCallback.onSessionReady();
            }
        }
        // The superclass handler runs after both branches, before any login result has arrived.
        super.onUserAgreed(activity);
    }

    /**
     * Holds only the most recently registered callback; each registration replaces the previous
     * one.
     */
    UserAgreeCallback userAgreeCallback = null;

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback callBack) {
        userAgreeCallback = callBack;
    }

    public void prepareAllAd(Activity activity,final Map<String,Object> params){
        // Only the interstitial is preloaded here, through show(), which sets the activity that
        // load() reads.
        interactionExpressAd.show(activity,params,true,null);
    }

    /**
     *显示横幅广告
     *
     */
    @Override
    public void showBannerAd(Activity activity, Map<String,Object> params, FrameLayout contentView, BannerAdCallback callback, int width, int height) {
        // A width or height of 0 keeps the banner's previous size, which starts at 320 by 50.
        bannerAd.show(activity, params, contentView, callback,width, height);
    }


    /**
     * 显示插页广告
     *
     */
    @Override
    public void showInsertAd(Activity activity, Map<String,Object> params, boolean is_forced, CommonAdListener listener) {
        interactionExpressAd.show(activity,params,is_forced,listener);
    }

    /**
     * 显示全屏视频广告
     *
     */
    @Override
    public void showFullVideoAd(Activity activity,Map<String,Object> params,boolean is_forced, CommonAdListener listener) {

    }


    /**
     * 显示激励视频广告
     *
     */
    @Override
    public void showRewardAd(Activity activity, Map<String,Object> params, boolean is_forced, final CommonAdListener listener) {

        // The replacement path applies only to Huawei builds with bNeedInsertReplaceRewardAD set.
        // It marks RwAdConstant.isRewardAd before choosing how to serve the ad.
        if (DfGameAdSdk.getInstance().isHuawei() && DfGameAdSdk.getInstance().bNeedInsertReplaceRewardAD) {
            RwAdConstant.isRewardAd = true;
            // The fallback is used when ad params exist and either isTimetooShort() is true or the
            // error count leaves remainder 2 modulo 3. For example, counts 2, 5 and 8 fall back,
            // while 0, 1, 3 and 4 try the interstitial.
            if(RwAdConstant.adsParam.size() > 0 && (interactionExpressAd.isTimetooShort() || RwAdConstant.showInteractionError % 3 == 2)){
                if(!is_forced){
                    // The error counter is reset only when the dialog is actually shown. The
                    // dialog is posted to the UI thread because this method may be called from
                    // elsewhere.
                    RwAdConstant.showInteractionError = 0;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AdsDialog.show(listener);
                        }
                    });
                }
                else {
                    // In the forced case nothing is displayed; the listener only receives
                    // onAdLoaded.
                    listener.onAdLoaded();
                }
            }else {
                interactionExpressAd.show(activity, params, is_forced, listener);
            }
        }
        else {
            // All other builds use the regular reward video object.
            rewardVideo.show(activity, params, is_forced, listener);
        }

    }


    /**
     * 显示开屏广告
     *
     */
    @Override
    public void showSplashAd(Activity activity, Map<String,Object> params,FrameLayout contentView, SplashCallback splashCallback) {
        splashAd.show(activity,params,contentView,splashCallback);
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
    }
}
