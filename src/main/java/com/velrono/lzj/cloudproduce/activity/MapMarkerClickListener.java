/*
 * Handles a tap on a map marker by syncing the result list to it. The marker is matched by object
 * identity against the marker list for the current mode. The matching item's name is shown on the
 * marker, its row is selected and scrolled to, and the panel is animated.
 */
package com.velrono.lzj.cloudproduce.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapActivity activity;

    MapMarkerClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (activity.serviceMode) {
            // The loop does not stop at a match, so a marker stored at two indices triggers both.
            for (int i = 0; i < activity.serviceMarkers.size(); i++) {
                if (marker == activity.serviceMarkers.get(i)) {
                    activity.showMarkerInfo(marker, activity.serviceItems.get(i).getServiceName());
                    activity.serviceAdapter.setSelectedPosition(i);
                    activity.listView.smoothScrollToPosition(i);
                    activity.animatePanel(i,0);
                }
            }
        } else {
            for (int i = 0; i < activity.shopMarkers.size(); i++) {
                if (marker == activity.shopMarkers.get(i)) {
                    activity.showMarkerInfo(marker, activity.shopItems.get(i).getShopName());
                    activity.shopAdapter.setSelectedPosition(i);
                    activity.listView.smoothScrollToPosition(i);
                    activity.animatePanel(i,0);
                }
            }
        }
        // Returns true whether or not a match was found.
        return true;
    }

}
