/*
 * When clicked, removes the view given at construction from the fileGroupLayout of
 * AddDemandActivity, whichever view was clicked.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class RemoveViewClickListener implements View.OnClickListener {
    final AddDemandActivity activity;
    final View view;
    RemoveViewClickListener(AddDemandActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.fileGroupLayout.removeView(view);
    }
}
