/*
 * Click handler in the map's shop list that opens MedalExplainActivity from the ShopAdapter's
 * activity, with no extras. It holds no row position, so every row behaves the same.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MedalExplainListClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter adapter;

    MedalExplainListClickListener(MapActivity.ShopAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                MedalExplainActivity.class);
        adapter.activity.startActivity(intent);
    }
}
