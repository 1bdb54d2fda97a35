/*
 * Handler for the main activity: message code 1 runs checkUpdate, and any other code is ignored.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.checkUpdate();
        }
    }
}
