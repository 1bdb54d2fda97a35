package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MedalExplainClickListener implements View.OnClickListener {
    final DemandHallActivity.DemandAdapter holder;
    MedalExplainClickListener(DemandHallActivity.DemandAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.activity, MedalExplainActivity.class);
        holder.activity.startActivity(intent);
    }
}
