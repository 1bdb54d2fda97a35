/*
 * Click handler in the map's service list that opens MedalExplainActivity from the activity the
 * ServiceAdapter belongs to. No extras are passed.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MapServiceMedalClickListener implements View.OnClickListener {
    final MapActivity.ServiceAdapter adapter;

    MapServiceMedalClickListener(MapActivity.ServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                MedalExplainActivity.class);
        adapter.activity.startActivity(intent);
    }
}
