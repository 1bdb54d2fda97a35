/*
 * Posts message code 1 to the map activity's handler, the code that MapPanelHeightHandler treats
 * as a fill-parent list height.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Message;

class MapPanelTouchMessenger implements Runnable {
    final MapActivity activity;

    MapPanelTouchMessenger(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
