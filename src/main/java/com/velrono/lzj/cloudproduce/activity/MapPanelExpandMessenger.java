/*
 * Posts message code 2 to the map activity's handler, with the expand listener's index boxed as an
 * Integer in obj.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Message;

class MapPanelExpandMessenger implements Runnable {
    final MapPanelExpandListener listener;

    MapPanelExpandMessenger(MapPanelExpandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = listener.index;
        listener.activity.handler.sendMessage(msg);
    }
}
