/*
 * When clicked, removes the view given at construction from the fileGroup of
 * EnquireActivityActivity, whichever view was clicked.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class EnquireRemoveViewListener implements View.OnClickListener {
    final EnquireActivityActivity activity;
    final View view;
    EnquireRemoveViewListener(EnquireActivityActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.fileGroup.removeView(view);
    }
}
