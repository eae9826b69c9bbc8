/*
 * Builds a fresh exit prompt on each call: 退出 finishes the main activity and 取消 only closes the
 * prompt.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.DfGameAdSdk;

/**
 * Asks whether to leave the game; yes finishes the main activity.
 */
public class AdsexitDialog {

    public static void show() {
        new AlertDialog.Builder(DfGameAdSdk.getInstance().getMainActivity())
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is fetched at click time, so this finishes whichever main
                        // activity is current then.
                        DfGameAdSdk.getInstance().getMainActivity().finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
