package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.entity.ProviderInfo;

/**
 * position is captured at creation. If items shifts later, the click opens whatever provider sits
 * at that index by then.
 */
class ProviderDetailListClickListener implements View.OnClickListener {
    final MapActivity.ShopAdapter holder;
    final int position;

    ProviderDetailListClickListener(MapActivity.ShopAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity,
                ProviderDetailsActivity.class);
        intent.putExtra("sid", ((ProviderInfo) holder.items
                .get(position)).getShopId());
        holder.activity.startActivity(intent);
    }
}
