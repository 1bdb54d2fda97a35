/*
 * Hides the map's info window when the user taps it, so a tap on the popup closes that popup.
 */
package com.velrono.lzj.cloudproduce.activity;

import com.baidu.mapapi.map.InfoWindow;

class MapInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final MapActivity activity;

    MapInfoWindowClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
    }
};
