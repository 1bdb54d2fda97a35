/*
 * Opens AddQuoteActivity for one enquiry row of EnquireAdapter and picks the mode from the row's
 * status text. The first tested status sends type "3", the second "1" and the third "2"; each also
 * passes the enquiry and quote ids.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class QuoteButtonClickListener implements View.OnClickListener {
    final GetEnquireListActivity.EnquireAdapter adapter;
    final int position;

    QuoteButtonClickListener(GetEnquireListActivity.EnquireAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, AddQuoteActivity.class);
        // The position is fixed at construction, while the status is read from the adapter's list
        // at click time. A status that matches none of the three texts starts nothing.
        if (this.adapter.enquires.get(this.position).getStatusText().equals("已成交")) {
            intent.putExtra("EnquireID", this.adapter.enquires.get(this.position).getEnquireId());
            intent.putExtra("quoteID", this.adapter.enquires.get(this.position).getQuoteId());
            intent.putExtra("type", "3");
            this.adapter.activity.startActivity(intent);
        } else if (this.adapter.enquires.get(this.position).getStatusText().equals("等待报价")) {
            intent.putExtra("EnquireID", this.adapter.enquires.get(this.position).getEnquireId());
            intent.putExtra("quoteID", this.adapter.enquires.get(this.position).getQuoteId());
            intent.putExtra("type", "1");
            this.adapter.activity.startActivity(intent);
        } else if (this.adapter.enquires.get(this.position).getStatusText().equals("查看报价")) {
            intent.putExtra("EnquireID", this.adapter.enquires.get(this.position).getEnquireId());
            intent.putExtra("quoteID", this.adapter.enquires.get(this.position).getQuoteId());
            intent.putExtra("type", "2");
            this.adapter.activity.startActivity(intent);
        }
    }
}
