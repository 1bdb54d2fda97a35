/*
 * Opens ProviderDetailsActivity for one row of the map's ServiceAdapter, passing the shop ID of
 * items[position] as sid. The position is fixed when the listener is built.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class ProviderDetailClickListener implements View.OnClickListener {
    final MapActivity.ServiceAdapter adapter;
    final int position;

    ProviderDetailClickListener(MapActivity.ServiceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ProviderDetailsActivity.class);
        intent.putExtra("sid", adapter.items
                .get(position).getShopId());
        adapter.activity.startActivity(intent);
    }
}
