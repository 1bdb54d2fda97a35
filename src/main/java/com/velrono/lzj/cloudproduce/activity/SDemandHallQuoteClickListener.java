package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class SDemandHallQuoteClickListener implements View.OnClickListener {

    final SDemandHallActivity.DemandAdapter holder;

    final int position;

    SDemandHallQuoteClickListener(SDemandHallActivity.DemandAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The count is compared as text: only the exact string "0" means no quotes and shows a
        // message instead. E.g. "00" or an empty string still opens the screen.
        if (!holder.demands.get(position).getQuoteCount().equals("0")) {
            Intent intent = new Intent(holder.activity, QuoteInfoActivity.class);
            intent.putExtra("DemandID", holder.demands.get(
                    position).getDemandId());
            intent.putExtra("type", holder.demands.get(
                    position).getType());
            intent.putExtra("time", holder.demands.get(
                    position).getStopTime());
            intent.putExtra("bjd", holder.demands.get(
                    position).getQuoteCount());
            intent.putExtra("cjyx", holder.demands.get(
                    position).getIntentionCount());
            holder.activity.startActivity(intent);
        } else {
            holder.activity.showMessage("暂无报价单");
        }
    }
}
