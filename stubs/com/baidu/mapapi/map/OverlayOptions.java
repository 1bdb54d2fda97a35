/*
 * Stand-in for OverlayOptions of the Baidu map SDK: the description of something to put on the map,
 * from which BaiduMap.addOverlay makes the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
