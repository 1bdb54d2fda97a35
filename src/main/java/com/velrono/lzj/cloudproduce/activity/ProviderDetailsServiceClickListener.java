/*
 * Opens ServiceDetailsActivity for a tapped service row on the provider page, copying the
 * service's id, type, name and address into the intent.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProviderDetailsServiceClickListener implements AdapterView.OnItemClickListener {
    final ProviderDetailsActivity activity;

    ProviderDetailsServiceClickListener(ProviderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", activity.services.get(position).getId());
        intent.putExtra("ServiceType", activity.services.get(position).getType());
        intent.putExtra("name", activity.services.get(position).getName());
        intent.putExtra("address", activity.services.get(position).getAddress());
        // price is a flag string, not an amount: an offer equal to "议价" sends "0" and any other
        // offer sends "1"; getOffer must not return null, as equals is called on it.
        intent.putExtra("price", activity.services.get(position).getOffer().equals("议价") ? "0" : "1");
        activity.startActivity(intent);
    }
}
