/*
 * Closes the update prompt on its positive button, then calls startDownload, which opens the
 * progress dialog and starts the background transfer.
 */
package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater updater;

    ConfirmClickListener(SoftwareUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        updater.startDownload();
    }
}
