/*
 * Opens MedalExplainActivity from the medal view in a demand row; the intent has no extras, so the
 * screen is the same for every row.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class SDemandHallMedalClickListener implements View.OnClickListener {

    final SDemandHallActivity.DemandAdapter adapter;

    SDemandHallMedalClickListener(SDemandHallActivity.DemandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                MedalExplainActivity.class);
        adapter.activity.startActivity(intent);
    }
}
