/*
 * Closes the progress dialog and raises the updater's cancelled flag, which the download loop
 * checks only after writing each chunk.
 */
package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class CancelDownloadClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater updater;

    CancelDownloadClickListener(SoftwareUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        updater.cancelled = true;
    }
}
