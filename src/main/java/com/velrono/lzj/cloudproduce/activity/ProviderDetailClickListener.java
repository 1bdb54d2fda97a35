package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.entity.ProviderInfo;

/**
 * position is captured at creation. If items shifts later, the click opens whatever provider sits
 * at that index by then.
 */
class ProviderDetailClickListener implements View.OnClickListener {
    final MapActivity.ServiceAdapter holder;
    final int position;

    ProviderDetailClickListener(MapActivity.ServiceAdapter holder, int position) {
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
