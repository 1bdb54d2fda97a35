/*
 * Opens ServiceDetailsActivity for the second of three services in a shop row, sending
 * serviceIds[1] and prices[1]. Both arrays are held by reference, so they are read at click time,
 * and each needs at least two elements.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MapShopSecondOfThreeClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter adapter;
    final String[] serviceIds;
    final String[] prices;

    MapShopSecondOfThreeClickListener(MapActivity.ShopAdapter adapter, String[] serviceIds, String[] prices) {
        this.adapter = adapter;
        this.serviceIds = serviceIds;
        this.prices = prices;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", serviceIds[1]);
        intent.putExtra("price", prices[1]);
        adapter.activity.startActivity(intent);
    }
}
