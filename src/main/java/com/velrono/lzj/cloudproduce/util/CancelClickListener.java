package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater owner;

    CancelClickListener(SoftwareUpdater activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
