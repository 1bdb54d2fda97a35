/*
 * Posts message code 3 to the map activity's handler; the search task serves only to reach that
 * activity.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Message;

class MapNoResultsMessenger implements Runnable {
    final MapActivity.SearchTask task;

    MapNoResultsMessenger(MapActivity.SearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 3;
        task.activity.handler.sendMessage(msg);
    }
}
