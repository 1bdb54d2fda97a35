/*
 * Opens ServiceDetailsActivity for the first of two services in a shop row, sending serviceIds[0]
 * and prices[0]. Both arrays are held by reference, so they are read at click time, and each needs
 * at least one element.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class MapShopFirstOfTwoClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter adapter;
    final String[] serviceIds;
    final String[] prices;

    MapShopFirstOfTwoClickListener(MapActivity.ShopAdapter adapter, String[] serviceIds, String[] prices) {
        this.adapter = adapter;
        this.serviceIds = serviceIds;
        this.prices = prices;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", serviceIds[0]);
        intent.putExtra("price", prices[0]);
        adapter.activity.startActivity(intent);
    }
}
