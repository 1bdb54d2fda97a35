/*
 * Stand-in for BitmapDescriptor of the Baidu map SDK: the picture of a marker (from a resource,
 * which is not kept), or the picture of a view (for an info window), kept as the view itself.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
