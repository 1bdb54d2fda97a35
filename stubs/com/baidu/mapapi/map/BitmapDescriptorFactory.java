/*
 * Stand-in for BitmapDescriptorFactory of the Baidu map SDK: makes marker pictures from resources.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
