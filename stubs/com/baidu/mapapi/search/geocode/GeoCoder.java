/*
 * Stand-in for GeoCoder of the Baidu map SDK. There is no geocoding server: addresses are looked up
 * in a small table of Chinese cities (their centres, bd09ll). An address naming a city of the table,
 * with a city option that is empty or names that city or its province, gives the city's centre; any
 * other gives RESULT_NOT_FOUND. The answer reaches the listener through the main Looper.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
    private static final Object[][] CITIES = {
            {"北京市", "北京市", 39.915, 116.404},
            {"上海市", "上海市", 31.236, 121.480},
            {"天津市", "天津市", 39.143, 117.210},
            {"重庆市", "重庆市", 29.568, 106.559},
            {"广东省", "广州市", 23.135, 113.271},
            {"广东省", "深圳市", 22.547, 114.066},
            {"浙江省", "杭州市", 30.280, 120.162},
            {"江苏省", "南京市", 32.064, 118.803},
            {"湖北省", "武汉市", 30.598, 114.311},
            {"四川省", "成都市", 30.660, 104.072},
            {"陕西省", "西安市", 34.347, 108.947},
            {"湖南省", "长沙市", 28.235, 112.945},
            {"河南省", "郑州市", 34.753, 113.632},
            {"山东省", "济南市", 36.657, 117.126},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the lookup; the result arrives later on the main thread. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(find(option.city, option.address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static LatLng find(String city, String address) {
        if (address == null) {
            return null;
        }
        for (Object[] row : CITIES) {
            String province = shortName((String) row[0]);
            String name = shortName((String) row[1]);
            boolean cityMatches = city == null || city.isEmpty()
                    || shortName(city).equals(province) || shortName(city).equals(name);
            if (cityMatches && address.contains(name)) {
                return new LatLng((Double) row[2], (Double) row[3]);
            }
        }
        return null;
    }

    /** "浙江省" gives 浙江, "杭州市" gives 杭州. */
    private static String shortName(String name) {
        return name.endsWith("省") || name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
