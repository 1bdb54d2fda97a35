/*
 * Closes IntentionActivity when the view it is attached to is clicked.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class IntentionBackListener implements View.OnClickListener {
    final IntentionActivity activity;
    IntentionBackListener(IntentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
