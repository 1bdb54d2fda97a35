/*
 * An ArrayList of Baidu map Markers that also holds the MapActivity given at construction.
 */
package com.velrono.lzj.cloudproduce.activity;

import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

class MapProviderMarkerList extends ArrayList<Marker> {
    final MapActivity activity;

    MapProviderMarkerList(MapActivity activity) {
        this.activity = activity;
    }
}
