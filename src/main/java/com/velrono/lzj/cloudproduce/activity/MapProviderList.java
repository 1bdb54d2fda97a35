/*
 * An ArrayList of ProviderInfo that also holds the MapActivity given at construction.
 */
package com.velrono.lzj.cloudproduce.activity;

import com.velrono.lzj.cloudproduce.entity.ProviderInfo;

import java.util.ArrayList;

class MapProviderList extends ArrayList<ProviderInfo> {
    final MapActivity activity;

    MapProviderList(MapActivity activity) {
        this.activity = activity;
    }
}
