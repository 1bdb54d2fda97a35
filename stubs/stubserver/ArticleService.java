// Stand-in for the app's SOAP server: ArticleService.asmx. Articles and technology, one table
// "articles" (ArticleID, Type "0" article or "2" technology, Title, Author, Resource, KeyWords,
// Logo, PrePublishTime, AddTime, Contents), newest first.
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleService implements Service {

    /** The article types as InformationDetailActivity gets them: news and technology. */
    static final String ARTICLE = "0", TECHNOLOGY = "2";

    private final Db db;

    public ArticleService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetArticleList":
            return Db.page(ofType(db, ARTICLE), arg(p, "pagesize"), arg(p, "currentpage")).toString();
        case "GetTechenologyList":
            return Db.page(ofType(db, TECHNOLOGY), arg(p, "pagesize"), arg(p, "currentpage")).toString();
        case "GetArticleInfo":
            return getArticleInfo(arg(p, "id"));
        case "GetArticleAboutNew":
            return getArticleAboutNew(arg(p, "id"), arg(p, "type"));
        default:
            throw new IllegalArgumentException("ArticleService has no method " + method);
        }
    }

    /** The articles of a type, newest first. */
    static List<JSONObject> ofType(Db db, String type) {
        return Db.sorted(db.where("articles", "Type", type), "PrePublishTime", true);
    }

    /** The newest pagesize articles of a type, for the home page. */
    static String newest(Db db, String type, String pagesize) {
        return Db.page(ofType(db, type), pagesize, "1").toString();
    }

    /** One article with its Contents, "" when there is none. */
    String getArticleInfo(String id) {
        JSONObject article = db.find("articles", "ArticleID", id);
        return article == null ? "" : article.toString();
    }

    /**
     * The articles beside this one in its list (newest first): the next, older one with
     * SideRmdOrd "1" and the previous, newer one with SideRmdOrd "0".
     */
    String getArticleAboutNew(String id, String type) throws JSONException {
        JSONObject article = db.find("articles", "ArticleID", id);
        if (article == null) {
            return "";
        }
        List<JSONObject> list = ofType(db, type.equals("") ? article.getString("Type") : type);
        List<JSONObject> about = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getString("ArticleID").equals(id)) {
                if (i > 0) {
                    about.add(side(list.get(i - 1), "0"));
                }
                if (i + 1 < list.size()) {
                    about.add(side(list.get(i + 1), "1"));
                }
            }
        }
        return Db.array(about);
    }

    private static JSONObject side(JSONObject article, String order) throws JSONException {
        return new JSONObject().put("ArticleID", article.getString("ArticleID"))
                .put("Title", article.getString("Title")).put("SideRmdOrd", order);
    }
}
