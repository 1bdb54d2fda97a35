/*
 * Stand-in for Overlay of the Baidu map SDK: something shown on a BaiduMap until it is removed.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
