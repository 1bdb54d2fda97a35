/*
 * Stand-in for LocationClient of the Baidu location SDK. There is no positioning device: the fix is
 * one network-type position taken from Java system properties (cloudproduce.location.lat, .lng,
 * .province, .city, .address; defaults are a place in Hangzhou). start() and requestLocation()
 * deliver it to the registered listeners through the main Looper, like the SDK's callback; with a
 * scan span of 1000 ms or more it is delivered again every span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; returns 0, or 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    private BDLocation currentLocation() {
        double lat = Double.parseDouble(System.getProperty("cloudproduce.location.lat", "30.2799"));
        double lng = Double.parseDouble(System.getProperty("cloudproduce.location.lng", "120.1317"));
        String province = System.getProperty("cloudproduce.location.province", "浙江省");
        String city = System.getProperty("cloudproduce.location.city", "杭州市");
        String address = System.getProperty("cloudproduce.location.address", "西湖区文三路90号");
        // A municipality is its own province, and its name is written once.
        String addrStr = (city.equals(province) ? city : province + city) + address;
        List<Poi> pois = null;
        if (option.needLocationPoiList) {
            pois = new ArrayList<Poi>();
            pois.add(new Poi("1", address, 1.0));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return new BDLocation(BDLocation.TypeNetWorkLocation, time, lat, lng, 40.0f,
                option.wantsAddress() ? addrStr : null,
                option.needLocationDescribe ? "在" + address + "附近" : null, pois);
    }
}
