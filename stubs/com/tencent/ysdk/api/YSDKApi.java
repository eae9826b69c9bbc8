// Stand-in for YSDK, the sign-in service, which no registry serves: a guest login always succeeds
// and is reported on the main looper to the listener set.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static UserListener userListener;

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void login(ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userListener != null) {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = 0;
                userListener.OnLoginNotify(ret);
            }
        });
    }
}
