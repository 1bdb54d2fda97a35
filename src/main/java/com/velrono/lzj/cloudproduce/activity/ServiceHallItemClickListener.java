/*
 * Opens ServiceDetailsActivity for a tapped service in the hall list, sending its id, field name,
 * name and address.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServiceHallItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceHallActivity activity;

    ServiceHallItemClickListener(ServiceHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies position 0
        position--;
        // After the decrement, a tap on list position 1 reads services index 0.
        Intent intent = new Intent(activity, ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", activity.services.get(position).getId());
        intent.putExtra("ServiceType", activity.services.get(position).getFieldName());
        intent.putExtra("name", activity.services.get(position).getName());
        intent.putExtra("address", activity.services.get(position).getAddress());
        // price is a flag: "0" for a price of "议价" and "1" for anything else; getPrice must not
        // return null, as equals is called on it.
        intent.putExtra("price", activity.services.get(position).getPrice().equals("议价") ? "0" : "1");
        activity.startActivity(intent);
    }
}
