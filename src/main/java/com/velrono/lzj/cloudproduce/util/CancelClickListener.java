/*
 * Closes the update prompt when its negative button is pressed and does nothing else, so no
 * download begins.
 */
package com.velrono.lzj.cloudproduce.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SoftwareUpdater updater;

    CancelClickListener(SoftwareUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
