/*
 * Posts message code 3 to the map activity's handler, which it reaches through the collapse
 * listener; it runs on the thread started when the collapse ends.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Message;

class MapPanelCollapseMessenger implements Runnable {
    final MapPanelCollapseListener listener;

    MapPanelCollapseMessenger(MapPanelCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 3;
        listener.activity.handler.sendMessage(msg);
    }
}
