/*
 * An ArrayList of Baidu map Markers that also holds the MapActivity given at construction.
 */
package com.velrono.lzj.cloudproduce.activity;

import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;

class MapServiceMarkerList extends ArrayList<Marker> {
    final MapActivity activity;

    MapServiceMarkerList(MapActivity activity) {
        this.activity = activity;
    }
}
