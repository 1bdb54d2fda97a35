/*
 * Stand-in for Marker of the Baidu map SDK: a point marker on a BaiduMap; a tap near it calls the
 * map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final LatLng position;
    final int zIndex;

    Marker(MarkerOptions options) {
        position = options.position;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }
}
