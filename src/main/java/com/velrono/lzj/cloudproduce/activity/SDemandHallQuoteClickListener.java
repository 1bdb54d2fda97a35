/*
 * Handles the quote count on one demand row: a count other than "0" opens QuoteInfoActivity with
 * the demand's id, type, stop time and both counts, and "0" shows a message instead.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class SDemandHallQuoteClickListener implements View.OnClickListener {

    final SDemandHallActivity.DemandAdapter adapter;

    final int position;

    SDemandHallQuoteClickListener(SDemandHallActivity.DemandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the exact text "0" counts as no quotes; getQuoteCount must not return null. The
        // extras match those IntentionActivity gets from the intention button.
        if (!adapter.demands.get(position).getQuoteCount().equals("0")) {
            Intent intent = new Intent(adapter.activity, QuoteInfoActivity.class);
            intent.putExtra("DemandID", adapter.demands.get(
                    position).getDemandId());
            intent.putExtra("type", adapter.demands.get(
                    position).getType());
            intent.putExtra("time", adapter.demands.get(
                    position).getStopTime());
            intent.putExtra("bjd", adapter.demands.get(
                    position).getQuoteCount());
            intent.putExtra("cjyx", adapter.demands.get(
                    position).getIntentionCount());
            adapter.activity.startActivity(intent);
        } else {
            adapter.activity.showMessage("暂无报价单");
        }
    }
}
