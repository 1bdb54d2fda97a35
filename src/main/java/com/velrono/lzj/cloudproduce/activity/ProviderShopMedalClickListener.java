package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the medal explanation screen with no extras, so every row's click behaves the same.
 */
class ProviderShopMedalClickListener implements View.OnClickListener {
    final ProviderActivity.ShopAdapter holder;

    ProviderShopMedalClickListener(ProviderActivity.ShopAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.activity, MedalExplainActivity.class);
        holder.activity.startActivity(intent);
    }
}
