package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the medal explanation screen with no extras, so which row was clicked makes no difference.
 */
class MedalExplainListClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter holder;

    MedalExplainListClickListener(MapActivity.ShopAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity,
                MedalExplainActivity.class);
        holder.activity.startActivity(intent);
    }
}
