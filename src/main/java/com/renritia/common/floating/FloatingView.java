/*
 * Adds a button with the given label to the main activity's content, placed by gravity, and tracks
 * that one view so repeated attach calls never stack buttons. Each subclass keeps its own static
 * instance, so FloatingView.get() and MoreGameView.get() manage separate buttons. Tapping the
 * button opens AdsDialog with no listener.
 */
package com.renritia.common.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.activity.AdsDialog;

/**
 * A small button on the main activity that opens the more-games dialog.
 */
public class FloatingView {

    private static FloatingView instance;

    private final String text;
    private final int gravity;
    private View view;

    protected FloatingView(String text, int gravity) {
        this.text = text;
        this.gravity = gravity;
    }

    public static FloatingView get() {
        if (instance == null) {
            instance = new FloatingView("游戏", Gravity.START | Gravity.CENTER_VERTICAL);
        }
        return instance;
    }

    /**
     * Puts the button on the main activity, taking it off an earlier activity first.
     */
    public void attach() {
        Activity activity = DfGameAdSdk.getInstance().getMainActivity();
        // This is a same-activity check: a new main activity gets a new button, and the old button
        // is removed by the detach below.
        if (activity == null || (view != null && view.getContext() == activity)) return;
        detach();
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsDialog.show(null, false, false);
            }
        });
        // addContentView adds the button above the existing content in the content FrameLayout, so
        // gravity positions it within the window.
        activity.addContentView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view = button;
    }

    public void detach() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
