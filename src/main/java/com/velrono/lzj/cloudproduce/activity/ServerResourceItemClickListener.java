/*
 * Opens ServiceDetailsActivity for a tapped service item on the resource page, mapping its service
 * id, field name, service name and area onto the same extra keys the other service lists use.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServerResourceItemClickListener implements AdapterView.OnItemClickListener {
    final ServerResourceActivity activity;

    ServerResourceItemClickListener(ServerResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ServiceDetailsActivity.class);
        intent.putExtra("ServiceID", activity.serviceItems.get(position).getServiceId());
        intent.putExtra("ServiceType", activity.serviceItems.get(position).getFieldName());
        intent.putExtra("name", activity.serviceItems.get(position).getServiceName());
        intent.putExtra("address", activity.serviceItems.get(position).getArea());
        // price is "0" when the price text is "议价" and "1" otherwise; the raw position is used
        // with no header offset.
        intent.putExtra("price", activity.serviceItems.get(position).getPrice().equals("议价") ? "0" : "1");
        activity.startActivity(intent);
    }
}
