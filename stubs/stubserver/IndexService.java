// Stand-in for the app's SOAP server: IndexService.asmx. The places ("provinces", "cities",
// "areas"), the product field classes ("fields"), the home page's banner pictures ("banners")
// and its newest articles and technology ("articles", Type "0" and "2").
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndexService implements Service {

    private final Db db;

    public IndexService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetAllProvince":
            return getAllProvince();
        case "GetCityByProvince":
            return getCityByProvince(arg(p, "province"));
        case "GetAreaByCity":
            return getAreaByCity(arg(p, "province"), arg(p, "city"));
        case "GetAllFieldList":
            return Db.array(db.table("fields"));
        case "GetIndexPic":
            return Db.array(db.table("banners"));
        case "GetIndexArticle":
            return ArticleService.newest(db, ArticleService.ARTICLE, arg(p, "pagesize"));
        case "GetIndexTechenology":
            return ArticleService.newest(db, ArticleService.TECHNOLOGY, arg(p, "pagesize"));
        default:
            throw new IllegalArgumentException("IndexService has no method " + method);
        }
    }

    /** {"Result":"Yes","Message":"province,province,..."}, as GetAddressActivity splits it. */
    String getAllProvince() throws JSONException {
        StringBuilder names = new StringBuilder();
        for (JSONObject row : db.table("provinces")) {
            names.append(names.length() == 0 ? "" : ",").append(row.getString("Province"));
        }
        return Db.result(true, names.toString());
    }

    /** The cities of the province: [{"n":name}]. */
    String getCityByProvince(String province) throws JSONException {
        List<JSONObject> cities = new ArrayList<JSONObject>();
        for (JSONObject row : db.table("cities")) {
            if (!province.equals("") && Db.like(row.getString("Province"), province)) {
                cities.add(new JSONObject().put("n", row.getString("n")));
            }
        }
        return Db.array(cities);
    }

    /** The areas of the city: [{"s":name}]. */
    String getAreaByCity(String province, String city) throws JSONException {
        List<JSONObject> areas = new ArrayList<JSONObject>();
        for (JSONObject row : db.table("areas")) {
            if (!city.equals("") && Db.like(row.getString("Province"), province) && Db.like(row.getString("City"), city)) {
                areas.add(new JSONObject().put("s", row.getString("s")));
            }
        }
        return Db.array(areas);
    }
}
