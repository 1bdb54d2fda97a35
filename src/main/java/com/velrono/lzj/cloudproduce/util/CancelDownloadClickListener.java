package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater owner;

    CancelDownloadClickListener(SoftwareUpdater activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
