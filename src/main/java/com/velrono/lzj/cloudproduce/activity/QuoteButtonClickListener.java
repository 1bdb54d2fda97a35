package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.bean.EnquireItem;

class QuoteButtonClickListener implements View.OnClickListener {
    final GetEnquireListActivity.EnquireAdapter holder;
    final int position;

    QuoteButtonClickListener(GetEnquireListActivity.EnquireAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.activity, AddQuoteActivity.class);
        if (((EnquireItem) this.holder.enquires.get(this.position)).getStatusText().equals("已成交")) {
            intent.putExtra("EnquireID", ((EnquireItem) this.holder.enquires.get(this.position)).getEnquireId());
            intent.putExtra("quoteID", ((EnquireItem) this.holder.enquires.get(this.position)).getQuoteId());
            intent.putExtra("type", "3");
            this.holder.activity.startActivity(intent);
        } else if (((EnquireItem) this.holder.enquires.get(this.position)).getStatusText().equals("等待报价")) {
            intent.putExtra("EnquireID", ((EnquireItem) this.holder.enquires.get(this.position)).getEnquireId());
            intent.putExtra("quoteID", ((EnquireItem) this.holder.enquires.get(this.position)).getQuoteId());
            intent.putExtra("type", "1");
            this.holder.activity.startActivity(intent);
        } else if (((EnquireItem) this.holder.enquires.get(this.position)).getStatusText().equals("查看报价")) {
            intent.putExtra("EnquireID", ((EnquireItem) this.holder.enquires.get(this.position)).getEnquireId());
            intent.putExtra("quoteID", ((EnquireItem) this.holder.enquires.get(this.position)).getQuoteId());
            intent.putExtra("type", "2");
            this.holder.activity.startActivity(intent);
        }
    }
}
