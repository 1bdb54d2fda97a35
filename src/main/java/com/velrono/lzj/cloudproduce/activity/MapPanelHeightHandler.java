/*
 * Handler that sets the map activity's result-list height from a message code. Code 2 gives a
 * fixed share of the screen height and code 3 collapses the list to zero; other codes change
 * nothing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;

class MapPanelHeightHandler extends Handler {
    final MapActivity activity;

    MapPanelHeightHandler(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 1 makes the list fill its parent.
        if (msg.what == 1) {
            android.view.ViewGroup.LayoutParams params = activity.listView.getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            activity.listView.setLayoutParams(params);
        } else if (msg.what == 2) {
            android.view.ViewGroup.LayoutParams params = activity.listView.getLayoutParams();
            // Same formula as the expand listener: a screen height of 1000 gives 395 - 45 = 350.
            params.height = (int) (activity.screenHeight * 0.395)-(int) (activity.screenHeight * 0.045);
            activity.listView.setLayoutParams(params);
        } else if (msg.what == 3) {
            android.view.ViewGroup.LayoutParams params = activity.listView.getLayoutParams();
            // A zero height leaves the list visible but gives it no room for rows.
            params.height = 0;
            activity.listView.setLayoutParams(params);
        }
    }
};
