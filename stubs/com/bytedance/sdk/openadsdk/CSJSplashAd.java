// Stand-in for the Pangle ad SDK's CSJSplashAd: a placeholder in the container that closes after
// PLAY_MILLIS, or at once when tapped (skip).
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import android.widget.TextView;

public class CSJSplashAd extends StubAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private static final int CLOSE_SKIP = 1;
    private static final int CLOSE_COUNTDOWN = 2;

    private SplashAdListener listener;
    private boolean closed;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        if (!firstShow()) {
            return;
        }
        TextView view = placeholder(container.getContext(), 0xFF2E7D32);
        // Here a tap anywhere closes the splash as a skip and onSplashAdClick never fires; in the
        // SDK a tap on the ad is a click.
        view.setOnClickListener(v -> close(view, CLOSE_SKIP));
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        postDelayed(() -> close(view, CLOSE_COUNTDOWN), PLAY_MILLIS);
    }

    private void close(TextView view, int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        remove(view);
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
