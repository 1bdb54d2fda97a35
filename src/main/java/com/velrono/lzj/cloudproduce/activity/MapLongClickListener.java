/*
 * Handles a long press on the Baidu map by taking the pressed point as the chosen location. The
 * point is stored on the activity as selectedPoint and as latitude and longitude, and it is
 * logged. A draggable marker is placed on the point, and the cancel view is shown.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

class MapLongClickListener implements BaiduMap.OnMapLongClickListener {
    final MapActivity activity;

    MapLongClickListener(MapActivity activity) {
        this.activity = activity;
    }

    /**
     * 监听地图长按事件
     *
     * @param point 长按的地理坐标
     */
    @Override
    public void onMapLongClick(LatLng point) {
        activity.selectedPoint = point;
        Log.d("latitude", activity.selectedPoint.latitude + "");
        Log.d("longitude", activity.selectedPoint.longitude + "");

        activity.latitude = activity.selectedPoint.latitude;
        activity.longitude = activity.selectedPoint.longitude;
        LatLng ll = new LatLng(activity.latitude, activity.longitude);
        // 构建Marker图标
        MarkerOptions option = new MarkerOptions().position(ll)
                .icon(activity.locationIcon).zIndex(13).draggable(true);
        // Removing the previous marker first keeps at most one location marker from this listener
        // on the map.
        if (activity.locationMarker != null) {
            activity.locationMarker.remove();
        }
        // 在地图上添加Marker，并显示
        activity.locationMarker = (Marker) (activity.baiduMap.addOverlay(option));
        activity.cancelView.setVisibility(View.VISIBLE);
    }
}
