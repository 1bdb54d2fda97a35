/*
 * Stand-in for Projection of the Baidu map SDK: converts between map points and MapView pixels for
 * the map's current centre and zoom (256 * 2^zoom pixels around the world, centre in the middle of
 * the view, north up).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng center;
    private final double pixelsPerDegreeLng;
    private final double pixelsPerDegreeLat;
    private final int centerX;
    private final int centerY;

    Projection(MapStatus status, int width, int height) {
        center = status.target;
        pixelsPerDegreeLng = 256 * Math.pow(2, status.zoom) / 360;
        // Mercator: near the centre a degree of latitude spans 1/cos(latitude) times more pixels.
        pixelsPerDegreeLat = pixelsPerDegreeLng / Math.cos(Math.toRadians(center.latitude));
        centerX = width / 2;
        centerY = height / 2;
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(centerX + (point.longitude - center.longitude) * pixelsPerDegreeLng),
                (int) Math.round(centerY - (point.latitude - center.latitude) * pixelsPerDegreeLat));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(center.latitude - (point.y - centerY) / pixelsPerDegreeLat,
                center.longitude + (point.x - centerX) / pixelsPerDegreeLng);
    }
}
