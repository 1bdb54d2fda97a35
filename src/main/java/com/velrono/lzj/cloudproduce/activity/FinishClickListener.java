/*
 * Closes DemantDetailsActivity when the view it is attached to is clicked.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DemantDetailsActivity activity;

    FinishClickListener(DemantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
