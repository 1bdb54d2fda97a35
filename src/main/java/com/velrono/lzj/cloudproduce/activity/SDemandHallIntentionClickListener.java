/*
 * Handles the intention count on one demand row: a count other than "0" opens IntentionActivity
 * with the demand's id, type, stop time and both counts, while "0" only shows a message.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class SDemandHallIntentionClickListener implements View.OnClickListener {

    final SDemandHallActivity.DemandAdapter adapter;

    final int position;

    SDemandHallIntentionClickListener(SDemandHallActivity.DemandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The count is compared as text, so only the exact string "0" means none;
        // getIntentionCount must not return null.
        if (!adapter.demands.get(position).getIntentionCount().equals("0")) {
            Intent intent = new Intent(adapter.activity, IntentionActivity.class);
            intent.putExtra("DemandID", adapter.demands.get(
                    position).getDemandId());
            intent.putExtra("type", adapter.demands.get(
                    position).getType());
            intent.putExtra("time", adapter.demands.get(
                    position).getStopTime());
            // bjd carries the quote count and cjyx the intention count, both as the strings the
            // demand holds.
            intent.putExtra("bjd", adapter.demands.get(
                    position).getQuoteCount());
            intent.putExtra("cjyx", adapter.demands.get(
                    position).getIntentionCount());
            adapter.activity.startActivity(intent);
        } else {
            adapter.activity.showMessage("暂无承接意向");
        }
    }
}
