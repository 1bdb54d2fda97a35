/*
 * Opens MedalExplainActivity from the medal view in a shop row; the intent carries no extras, so
 * every row opens the same explanation screen.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class ProviderShopMedalClickListener implements View.OnClickListener {
    final ProviderActivity.ShopAdapter adapter;

    ProviderShopMedalClickListener(ProviderActivity.ShopAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MedalExplainActivity.class);
        adapter.activity.startActivity(intent);
    }
}
