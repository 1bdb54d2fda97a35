/*
 * Handles the button on one enquiry row: it opens ShowEnquireActivity with the enquiry and quote
 * ids, but only when the row's status equals "查看报价".
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class PutEnquireViewClickListener implements View.OnClickListener {
    final PutEnquireListActivity.EnquireAdapter adapter;

    final int position;

    PutEnquireViewClickListener(PutEnquireListActivity.EnquireAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any other status makes the click do nothing; getStatus must not return null, as equals
        // is called on it.
        if (adapter.items.get(position).getStatus().equals("查看报价")) {
            Intent intent = new Intent(adapter.activity, ShowEnquireActivity.class);
            intent.putExtra("EnquireID", adapter.items.get(position).getEnquireId());
            intent.putExtra("quoteID", adapter.items.get(position).getQuoteId());
            adapter.activity.startActivity(intent);
        }
    }
}
