/*
 * Runs on the looper it was built on and turns the download thread's messages into UI actions:
 * progress moves the bar, finished starts installation, and other codes are ignored.
 */
package com.velrono.lzj.cloudproduce.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final SoftwareUpdater updater;

    UpdateHandler(SoftwareUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case SoftwareUpdater.MSG_PROGRESS:
            //更新进度
        	updater.progressBar.setProgress(updater.progress);
            break;
        case SoftwareUpdater.MSG_FINISHED:
            //下载完成安装apk
        	updater.installApk();
            break;
        }
    }
}
