/*
 * Opens ProviderDetailsActivity for a tapped shop, sending its shop id as sid and its service
 * field as fw.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProviderItemClickListener implements AdapterView.OnItemClickListener {
    final ProviderActivity activity;

    ProviderItemClickListener(ProviderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies position 0
        position--;
        // After the decrement, a tap on list position 1 reads shops index 0.
        Intent intent = new Intent(activity, ProviderDetailsActivity.class);
        intent.putExtra("sid", activity.shops.get(position).getShopId());
        intent.putExtra("fw", activity.shops.get(position).getServiceField());
        activity.startActivity(intent);
    }
}
