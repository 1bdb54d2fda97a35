/*
 * Handles a tap on a row of the map screen's result list by centring the map on that result,
 * labelling its marker, highlighting its row and opening its details page. serviceMode picks which
 * parallel set is used: shopItems with shopMarkers and shopAdapter, or serviceItems with
 * serviceMarkers and serviceAdapter.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.Marker;

class MapItemClickListener implements AdapterView.OnItemClickListener {
    final MapActivity activity;

    MapItemClickListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * position indexes the item and marker lists directly, so they must match the adapter's order.
     * The coordinates are strings, and a null or non-numeric value makes parseDouble throw.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // In shop mode, the shop's own coordinates centre the map and its shop name labels the
        // marker.
        if (!activity.serviceMode) {

            activity.moveMapTo(Double.parseDouble(activity.shopItems
                    .get(position).getLat()), Double.parseDouble(activity.shopItems
                    .get(position).getLng()));

            Marker marker = activity.shopMarkers.get(position);
            activity.showMarkerInfo(marker, activity.shopItems.get(position).getShopName());
            activity.shopAdapter.setSelectedPosition(position);
            // Shop details are keyed by the shop ID, sent as sid, and xiangmu is always sent as 1.
            Intent intent = new Intent(activity, ProviderDetailsActivity.class);
            intent.putExtra("sid", activity.shopItems.get(position).getShopId());
            intent.putExtra("xiangmu", 1);
            activity.startActivity(intent);
        } else {
            // Service mode takes the same steps using the service lists and adapter.
            activity.moveMapTo(Double.parseDouble(activity.serviceItems
                    .get(position).getLat()), Double.parseDouble(activity.serviceItems
                    .get(position).getLng()));

            Marker marker = activity.serviceMarkers.get(position);
            activity.showMarkerInfo(marker, activity.serviceItems.get(position).getServiceName());
            activity.serviceAdapter.setSelectedPosition(position);
            // Service details get the service ID together with its name, address and price flag,
            // rather than a shop ID.
            Intent intent = new Intent(activity, ServiceDetailsActivity.class);
            intent.putExtra("ServiceID",  activity.serviceItems.get(position).getServiceId());
            intent.putExtra("name", activity.serviceItems.get(position).getServiceName());
            intent.putExtra("address", activity.serviceItems.get(position).getAddress());
            intent.putExtra("price", activity.serviceItems.get(position).getPriceFlag());

            activity.startActivity(intent);
        }

    }
};
