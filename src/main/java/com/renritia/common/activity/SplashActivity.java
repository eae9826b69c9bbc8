/*
 * Gives the splash ad its own activity. onCreate makes a FrameLayout the whole content and hands
 * it, with null data, to DfGameAdSdk.showSplashAd. gotoMain finishes the activity, which returns
 * the user to the activity that started it.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.SplashCallback;

/**
 * Shows the splash ad over the game, for the exit ad and the start ad, and finishes once it is
 * over.
 */
public class SplashActivity extends Activity {

    public static void startForExitAd(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        DfGameAdSdk.getInstance().showSplashAd(this, null, container, new SplashCallback() {
            @Override
            public void gotoMain() {
                // Where gotoMain comes at once, as it does from DefaultAdSdk, this finishes the
                // activity while onCreate is still running.
                finish();
            }
        });
    }
}
