// Stand-in for the Pangle ad SDK: what the stand-in ad objects share. Not part of the SDK's surface.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

abstract class StubAd {
    static final int ERROR_CONFIG = 4000;
    static final int ERROR_NO_CODE_ID = 4001;
    static final String NO_CODE_ID = "code id is missing";
    /** How long a video plays, or a splash ad stays, in ms of looper time. */
    static final long PLAY_MILLIS = 3000;
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private boolean shown;

    public int getInteractionType() {
        // Fixed here; the SDK's ads report the interaction type of the ad served.
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * The listener is dropped here, so no download callbacks ever come, unlike the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** An ad object shows once: true on the first call only. */
    boolean firstShow() {
        if (shown) {
            return false;
        }
        shown = true;
        return true;
    }

    /**
     * Plays a video ad over the activity: onShow at once, then after PLAY_MILLIS onComplete, the
     * placeholder is taken off, and onClose.
     */
    void play(Activity activity, Runnable onShow, Runnable onComplete, Runnable onClose) {
        if (!firstShow()) {
            return;
        }
        TextView view = placeholder(activity, Color.BLACK);
        post(() -> {
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onShow.run();
        });
        postDelayed(() -> {
            onComplete.run();
            remove(view);
            onClose.run();
        }, PLAY_MILLIS);
    }

    static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** A solid placeholder with the word 广告 on it, in white on the given colour. */
    static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    static void remove(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
