package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater owner;

    ConfirmClickListener(SoftwareUpdater activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        owner.startDownload();
    }
}
