/*
 * Stand-in for BDLocation of the Baidu location SDK: one fix as LocationClient reports it, with its
 * type, time, position, accuracy and, when the option asked for them, its address, description and
 * nearby places.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String time;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String locationDescribe;
    private final List<Poi> poiList;

    BDLocation(int locType, String time, double latitude, double longitude, float radius,
               String addrStr, String locationDescribe, List<Poi> poiList) {
        this.locType = locType;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.locationDescribe = locationDescribe;
        this.poiList = poiList;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** The full address, or null when the option did not ask for it. */
    public String getAddrStr() {
        return addrStr;
    }

    /** The mobile operator; the stand-in has none, so 0 (unknown). */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
