/*
 * Opens MedalExplainActivity from a click inside the demand list, using the activity held by
 * DemandAdapter both as the intent context and as the starter.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MedalExplainClickListener implements View.OnClickListener {
    final DemandHallActivity.DemandAdapter adapter;
    MedalExplainClickListener(DemandHallActivity.DemandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, MedalExplainActivity.class);
        adapter.activity.startActivity(intent);
    }
}
