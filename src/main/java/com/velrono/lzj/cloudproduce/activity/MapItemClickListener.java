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
     * arg2 indexes the item and marker lists directly, so they must match the adapter's order. The
     * coordinates are strings, and a null or non-numeric value makes parseDouble throw.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {

        // In shop mode the map is centred, the marker and row are highlighted, and then provider
        // details open by sid with "xiangmu" set to 1.
        if (!activity.serviceMode) {

            activity.moveMapTo(Double.parseDouble(activity.shopItems
                    .get(arg2).getLat()), Double.parseDouble(activity.shopItems
                    .get(arg2).getLng()));

            Marker marker = activity.shopMarkers.get(arg2);
            activity.showMarkerInfo(marker, activity.shopItems.get(arg2).getShopName());
            activity.shopAdapter.setSelectedPosition(arg2);
            Intent intent = new Intent(activity, ProviderDetailsActivity.class);
            intent.putExtra("sid", activity.shopItems.get(arg2).getShopId());
            intent.putExtra("xiangmu", 1);
            activity.startActivity(intent);
        } else {
            activity.moveMapTo(Double.parseDouble(activity.serviceItems
                    .get(arg2).getLat()), Double.parseDouble(activity.serviceItems
                    .get(arg2).getLng()));

            // In service mode the service marker and row are highlighted, and the service details
            // open with its id, name, address and price.
            Marker marker = activity.serviceMarkers.get(arg2);
            activity.showMarkerInfo(marker, activity.serviceItems.get(arg2).getServiceName());
            activity.serviceAdapter.setSelectedPosition(arg2);
            Intent intent = new Intent(activity, ServiceDetailsActivity.class);
            intent.putExtra("ServiceID",  activity.serviceItems.get(arg2).getServiceId());
            intent.putExtra("name", activity.serviceItems.get(arg2).getServiceName());
            intent.putExtra("address", activity.serviceItems.get(arg2).getAddress());
            intent.putExtra("price", activity.serviceItems.get(arg2).getPriceFlag());

            activity.startActivity(intent);
        }

    }
};
