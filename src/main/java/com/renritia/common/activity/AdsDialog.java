/*
 * Builds the more-games list from the keys of RwAdConstant.adsParam and opens an entry's link with
 * a view intent when it is tapped. Every way the dialog closes runs the dismiss listener, which is
 * where reward and close events are reported. The same dialog therefore serves as a reward
 * replacement, a plain list and an exit prompt.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-games dialog: lists RwAdConstant.adsParam, and tapping an entry opens its link.
 */
public class AdsDialog {

    /**
     * Stands in for a reward video: closing it grants the reward.
     */
    public static void show(CommonAdListener listener) {
        // With reward true and exit false, closing reports onRewardedCompleted, onRewardVerify and
        // then onAdClosed.
        show(listener, true, false);
    }

    /**
     * Closing the dialog calls the listener's onAdClosed, after onRewardedCompleted and
     * onRewardVerify when reward is set. exit labels the close button for leaving the game.
     */
    public static void show(final CommonAdListener listener, final boolean reward, boolean exit) {
        final Activity activity = DfGameAdSdk.getInstance().getMainActivity();
        // A snapshot taken in the map's insertion order. The row position indexes it, and the link
        // is looked up by name at tap time: with {A: x, B: y}, tapping row 1 gives B and opens y.
        final List<String> names = new ArrayList<>(RwAdConstant.adsParam.keySet());
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String link = RwAdConstant.adsParam.get(names.get(position));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("更多游戏")
                .setView(listView)
                .setNegativeButton(exit ? "退出游戏" : "关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener == null) return;
                        if (reward) {
                            listener.onRewardedCompleted();
                            listener.onRewardVerify();
                        }
                        listener.onAdClosed();
                    }
                })
                .show();
    }
}
