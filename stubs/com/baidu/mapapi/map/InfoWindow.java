/*
 * Stand-in for InfoWindow of the Baidu map SDK: the picture of a view (BitmapDescriptorFactory.fromView)
 * shown above a map point, raised by yOffset pixels (negative is up), whose tap calls the window's
 * OnInfoWindowClickListener. BaiduMap.showInfoWindow puts the view into the MapView.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, final OnInfoWindowClickListener listener) {
        this.view = bd.view;
        this.position = position;
        this.yOffset = yOffset;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoWindowClick();
                }
            }
        });
    }
}
