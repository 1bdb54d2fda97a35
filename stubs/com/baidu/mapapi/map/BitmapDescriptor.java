/*
 * Stand-in for BitmapDescriptor of the Baidu map SDK: the picture of a marker, kept as its
 * resource id, or the picture of a view (for an info window), kept as the view itself.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
        this.view = null;
    }

    BitmapDescriptor(View view) {
        this.resourceId = 0;
        this.view = view;
    }
}
