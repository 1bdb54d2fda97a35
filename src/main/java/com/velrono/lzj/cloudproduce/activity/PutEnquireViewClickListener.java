package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class PutEnquireViewClickListener implements View.OnClickListener {
    final PutEnquireListActivity.EnquireAdapter holder;

    final int position;

    PutEnquireViewClickListener(PutEnquireListActivity.EnquireAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only items whose status text is exactly "查看报价" open the quote screen; any other status
        // makes the click do nothing.
        if (holder.items.get(position).getStatus().equals("查看报价")) {
            Intent intent = new Intent(holder.activity, ShowEnquireActivity.class);
            intent.putExtra("EnquireID", holder.items.get(position).getEnquireId());
            intent.putExtra("quoteID", holder.items.get(position).getQuoteId());
            holder.activity.startActivity(intent);
        }
    }
}
