package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the first service. serviceIds and prices are read at the same index when clicked, so each
 * needs at least one entry.
 */
class MapShopFirstOfTwoClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter holder;
    final String[] serviceIds;
    final String[] prices;

    MapShopFirstOfTwoClickListener(MapActivity.ShopAdapter holder, String[] serviceIds, String[] prices) {
        this.holder = holder;
        this.serviceIds = serviceIds;
        this.prices = prices;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity,
                ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", serviceIds[0]);
        intent.putExtra("price", prices[0]);
        holder.activity.startActivity(intent);
    }
}
