/*
 * The same button with a different label, placed in the top-end corner. Its instance is separate
 * from the one FloatingView.get() returns, so both buttons can show at once.
 */
package com.renritia.common.floating;

import android.view.Gravity;

/**
 * The 更多游戏 button on the main activity, used where bNeedMoreGame is set.
 */
public class MoreGameView extends FloatingView {

    private static MoreGameView instance;

    private MoreGameView() {
        super("更多游戏", Gravity.END | Gravity.TOP);
    }

    public static MoreGameView get() {
        if (instance == null) {
            instance = new MoreGameView();
        }
        return instance;
    }
}
