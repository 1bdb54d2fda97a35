package com.velrono.lzj.cloudproduce.util;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final SoftwareUpdater owner;

    UpdateHandler(SoftwareUpdater activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case 1:
            //更新进度
        	owner.progressBar.setProgress(owner.progress);
            break;
        case 2:
            //下载完成安装apk
        	owner.installApk();
            break;
        }
    }
}
