// Stand-in for the app's SOAP server: OrderService.asmx. The deals (table "orders": OrderID,
// DemandID or EnquireID that it closed ("0" for the other), QuoteID, BuyerID and SellerID (users),
// ShopID, Price, Status "0" running or "1" completed, AddTime). No method of the app makes a deal:
// the orders come from data.json.
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

public class OrderService implements Service {

    private final Db db;

    public OrderService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetOrderManage":
            return getOrderManage(arg(p, "uid"));
        default:
            throw new IllegalArgumentException("OrderService has no method " + method);
        }
    }

    /**
     * The user's purchase orders (he is the buyer), counted and summed: all of them, the running
     * ones and the completed ones, as MineFragment reads them.
     */
    String getOrderManage(String uid) throws JSONException {
        int sumNum = 0, timeNum = 0, overNum = 0;
        double sumPrice = 0, timePrice = 0, overPrice = 0;
        for (JSONObject order : db.where("orders", "BuyerID", uid)) {
            double price = Double.parseDouble(order.optString("Price", "0"));
            sumNum++;
            sumPrice += price;
            if (order.optString("Status").equals("1")) {
                overNum++;
                overPrice += price;
            } else {
                timeNum++;
                timePrice += price;
            }
        }
        return new JSONObject().put("sumOrderNum", String.valueOf(sumNum)).put("sumOrderPrice", money(sumPrice))
                .put("timeOrderNum", String.valueOf(timeNum)).put("timeOrderPrice", money(timePrice))
                .put("overOrderNum", String.valueOf(overNum)).put("overOrderPrice", money(overPrice)).toString();
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
