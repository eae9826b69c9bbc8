// Stand-in for the Pangle ad SDK, which no registry serves: it does no ad serving, it only answers
// the library's calls on the main looper as the SDK would.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager adManager = new TTAdManager();

    /** Succeeds when the config has an app id, fails when it has none. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // The context goes unused here, unlike the SDK's init, which needs it to start.
        StubAd.post(() -> {
            if (StubAd.isEmpty(config.getAppId())) {
                callback.fail(StubAd.ERROR_CONFIG, "app id is missing");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
