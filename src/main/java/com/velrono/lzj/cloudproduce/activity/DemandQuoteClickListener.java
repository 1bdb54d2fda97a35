/*
 * Opens QuoteInfoActivity for the quote in one row of IntentionActivity's shop list. It passes the
 * intention activity's demand ID, type, time and its bjd and cjyx fields, together with that row's
 * quote ID.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class DemandQuoteClickListener implements View.OnClickListener {
    final IntentionActivity.ShopListAdapter adapter;
    final int position;

    DemandQuoteClickListener(IntentionActivity.ShopListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, QuoteInfoActivity.class);
        intent.putExtra("DemandID", adapter.activity.demandId);
        intent.putExtra("type", adapter.activity.type);
        intent.putExtra("time", adapter.activity.time);
        intent.putExtra("bjd", adapter.activity.bjd);
        intent.putExtra("cjyx", adapter.activity.cjyx);
        // The quote ID is stored as a string and sent as an int, so a non-numeric value makes
        // parseInt throw before the activity starts.
        intent.putExtra("QuoteID", Integer
                .parseInt(adapter.shops.get(position).getQuoteId()));
        adapter.activity.startActivity(intent);
    }
}
