package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the second service. serviceIds and prices are read at the same index when clicked, so each
 * needs at least two entries.
 */
class MapShopSecondOfThreeClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter holder;
    final String[] serviceIds;
    final String[] prices;

    MapShopSecondOfThreeClickListener(MapActivity.ShopAdapter holder, String[] serviceIds, String[] prices) {
        this.holder = holder;
        this.serviceIds = serviceIds;
        this.prices = prices;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity,
                ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", serviceIds[1]);
        intent.putExtra("price", prices[1]);
        holder.activity.startActivity(intent);
    }
}
