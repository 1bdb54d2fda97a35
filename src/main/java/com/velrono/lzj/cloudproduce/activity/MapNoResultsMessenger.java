package com.velrono.lzj.cloudproduce.activity;

import android.os.Message;

class MapNoResultsMessenger implements Runnable {
    final MapActivity.SearchTask holder;

    MapNoResultsMessenger(MapActivity.SearchTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Message msg = new Message();
        // Sends code 3 to the activity's handler, reached through the SearchTask's activity
        // reference.
        msg.what = 3;
        holder.activity.handler.sendMessage(msg);
    }
}
