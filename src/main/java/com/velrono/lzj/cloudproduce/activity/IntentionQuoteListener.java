/*
 * Opens QuoteInfoActivity for the current intention, copying the demandId, type, time, bjd and
 * cjyx fields of IntentionActivity into the extras. The values are read at click time, not when
 * the listener is made.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class IntentionQuoteListener implements View.OnClickListener {
    final IntentionActivity activity;

    IntentionQuoteListener(IntentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, QuoteInfoActivity.class);
        intent.putExtra("DemandID", activity.demandId);
        intent.putExtra("type", activity.type);
        intent.putExtra("time", activity.time);
        intent.putExtra("bjd", activity.bjd);
        intent.putExtra("cjyx", activity.cjyx);
        activity.startActivity(intent);
    }
}
