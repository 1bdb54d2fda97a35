package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MapServiceMedalClickListener implements View.OnClickListener {
    final MapActivity.ServiceAdapter holder;

    MapServiceMedalClickListener(MapActivity.ServiceAdapter holder) {
        this.holder = holder;
    }

    /**
     * Opens the medal explanation screen with no extras, so which row was clicked makes no
     * difference.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity,
                MedalExplainActivity.class);
        holder.activity.startActivity(intent);
    }
}
