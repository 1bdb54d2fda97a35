// Stand-in for the app's SOAP server: ShopService.asmx. The shops (table "shops": ShopID, UserID
// of the owner, ShopName, EnterpriseName, ShopLogo, Province, City, Area, Address, Lat, Lng,
// LinkName, LinkMobile, LinkEmail, QQ, Content, SucessCase, ServiceLisc, ServiceField,
// CertifyRole, YZB, ValidComp, RmdArea) and the services each shop offers ("services").
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ShopService implements Service {

    private final Db db;

    public ShopService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetShopList":
            return getShopList(arg(p, "distance"), arg(p, "keyWord"), arg(p, "province"), arg(p, "lat"), arg(p, "lng"),
                    arg(p, "city"), arg(p, "fieldId"), arg(p, "pageSize"), arg(p, "currentPage"));
        case "GetShopInfoByShopID":
            return getShop("ShopID", arg(p, "shopId"));
        case "GetShopInfoByUserID":
            return getShop("UserID", arg(p, "userid"));
        case "GetServiceAllByShopId":
            return getServiceAllByShopId(arg(p, "shopId"), arg(p, "status"));
        default:
            throw new IllegalArgumentException("ShopService has no method " + method);
        }
    }

    /**
     * The shops whose name, company or service fields hold the keyword, in the province and
     * city, offering a service of one of the field classes (ids joined by ",", "0" or "" for
     * all), within distance km of lat/lng ("0" for any distance), nearest first when lat/lng are
     * given: {"array":[one page], "max": pages}.
     */
    String getShopList(String distance, String keyWord, String province, String lat, String lng, String city,
            String fieldId, String pageSize, String currentPage) throws JSONException {
        double[] here = point(lat, lng);
        double km = here == null ? 0 : Db.toInt(distance, 0);
        boolean allFields = fieldId.equals("") || fieldId.equals("0");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject shop : db.table("shops")) {
            String text = shop.optString("ShopName") + " " + shop.optString("EnterpriseName") + " " + shop.optString("ServiceField");
            if (!text.contains(keyWord.trim())
                    || !Db.like(shop.optString("Province"), province) || !Db.like(shop.optString("City"), city)
                    || (!allFields && !offers(shop.getString("ShopID"), fieldId))
                    || (km > 0 && kmBetween(here, point(shop)) > km)) {
                continue;
            }
            found.add(shop);
        }
        if (here != null) {
            nearestFirst(found, here);
        }
        return Db.pageResult(found, pageSize, currentPage);
    }

    /** The shop whose key holds value, "" when there is none (a user without a shop). */
    String getShop(String key, String value) {
        JSONObject shop = value.equals("") ? null : db.find("shops", key, value);
        return shop == null ? "" : shop.toString();
    }

    /** The shop's services with the shop's fields (ShopName...), of a Status ("-1" for all), newest first. */
    String getServiceAllByShopId(String shopId, String status) throws JSONException {
        List<JSONObject> services = new ArrayList<JSONObject>();
        for (JSONObject service : db.where("services", "ShopID", shopId)) {
            if (status.equals("-1") || service.optString("Status").equals(status)) {
                services.add(db.join(service, "shops", "ShopID"));
            }
        }
        return Db.array(Db.sorted(services, "AddTime", true));
    }

    /** True when the shop offers a published service of one of the fields or of their sub-fields. */
    private boolean offers(String shopId, String fields) {
        for (JSONObject service : db.where("services", "ShopID", shopId)) {
            if (service.optString("Status").equals("1") && DemandService.inFields(db, service.optString("FieldID"), fields)) {
                return true;
            }
        }
        return false;
    }

    /** {lat, lng} or null when either is not a number. */
    static double[] point(String lat, String lng) {
        try {
            return new double[] { Double.parseDouble(lat), Double.parseDouble(lng) };
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The row's {Lat, Lng}, or null when either is not a number. */
    static double[] point(JSONObject row) {
        return point(row.optString("Lat"), row.optString("Lng"));
    }

    /** Sorts the rows (stably) by their distance from here, the nearest first; rows without a place go last. */
    static void nearestFirst(List<JSONObject> rows, final double[] here) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(kmBetween(here, point(a)), kmBetween(here, point(b)));
            }
        });
    }

    /** The great-circle distance in km; a shop without a place is as far as can be. */
    static double kmBetween(double[] a, double[] b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
