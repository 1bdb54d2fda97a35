// Stand-in for the app's SOAP server: its data for one run, held in memory. Named tables of JSON
// rows (loaded from stubs/stubserver/data.json, then changed by the services), the files it
// serves by GET, and the helpers the services share to find, filter, sort and page rows.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Db {

    /** The data file, relative to the working directory (the project root). */
    public static final String DATA_FILE = "stubs/stubserver/data.json";

    /** Files served by GET, by path (e.g. "/Upload/Images/UserLogo/2016/a.png"). */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    /** Ids in the data file stay below 1000; rows added in a run get 1000, 1001, ... */
    private long lastId = 999;

    /** Loads the data file; "{root}" in it becomes root, the server's address, e.g. "http://127.0.0.1:5000". */
    public Db(String root) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(text.replace("{root}", root));
        Iterator<String> names = data.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONArray rows = data.optJSONArray(name);
            if (rows == null) {
                continue; // a comment
            }
            List<JSONObject> table = table(name);
            for (int i = 0; i < rows.length(); i++) {
                table.add(rows.getJSONObject(i));
            }
        }
        for (JSONObject file : table("files")) {
            files.put(file.getString("Path"), file.has("Text")
                    ? file.getString("Text").getBytes(StandardCharsets.UTF_8)
                    : Base64.getMimeDecoder().decode(file.getString("Base64")));
        }
    }

    /** The rows of a table, live (empty if the table has none yet). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** A new id, unique in this run. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** Adds the row to the table and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** The first row whose key holds value (compared as text), or null. */
    public synchronized JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key holds value (compared as text), in table order. */
    public synchronized List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * A copy of row with the keys it lacks filled from the row of the other table that has the same
     * key value, e.g. join(service, "shops", "ShopID") adds ShopName, Lat, Lng... to a service.
     */
    public JSONObject join(JSONObject row, String table, String key) throws JSONException {
        JSONObject joined = copy(row);
        JSONObject other = find(table, key, row.optString(key));
        if (other != null) {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (!joined.has(k)) {
                    joined.put(k, other.get(k));
                }
            }
        }
        return joined;
    }

    /** The last verification code issued to a mobile number or an email address, or null. */
    public synchronized String lastCode(String mobileOrEmail) {
        String code = null;
        for (JSONObject row : table("codes")) {
            if (row.optString("Target").equals(mobileOrEmail)) {
                code = row.optString("Code");
            }
        }
        return code;
    }

    // ---- helpers shared by the services ----

    /** The time now as the data holds dates: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return ago(0);
    }

    /** The time days ago, as now() gives it. */
    public static String ago(int days) {
        return LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A copy of a row (to answer with, or to change without touching the table). */
    public static JSONObject copy(JSONObject row) throws JSONException {
        return new JSONObject(row.toString());
    }

    /** The answer that the screens check with Result: {"Result":"Yes"|"No","Message":message}. */
    public static String result(boolean yes, String message) throws JSONException {
        return new JSONObject().put("Result", yes ? "Yes" : "No").put("Message", message).toString();
    }

    /**
     * A place or text filter: true when the filter is empty, or when one of the two contains the
     * other, so "杭州" matches "杭州市" and "浙江省" matches "浙江".
     */
    public static boolean like(String value, String filter) {
        if (filter == null || filter.trim().equals("")) {
            return true;
        }
        if (value == null || value.equals("")) {
            return false;
        }
        filter = filter.trim();
        return value.contains(filter) || filter.contains(value);
    }

    /** The rows sorted by a key, numbers as numbers and other text as text. */
    public static List<JSONObject> sorted(List<JSONObject> rows, final String key, final boolean descending) {
        List<JSONObject> list = new ArrayList<JSONObject>(rows);
        if (descending) {
            Collections.reverse(list); // rows added in the same second: the later one first
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.optString(key);
                String y = b.optString(key);
                int c;
                try {
                    c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    c = x.compareTo(y);
                }
                return descending ? -c : c;
            }
        });
        return list;
    }

    /** A whole number parameter, or dft when it is empty or not a number. */
    public static int toInt(String value, int dft) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return dft;
        }
    }

    /** Page currentpage (from 1) of the rows, pagesize rows a page (10 when not a number). */
    public static JSONArray page(List<JSONObject> rows, String pagesize, String currentpage) {
        int size = Math.max(1, toInt(pagesize, 10));
        int from = (Math.max(1, toInt(currentpage, 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.put(rows.get(i));
        }
        return page;
    }

    /** The number of pages the rows fill, pagesize rows a page. */
    public static int pageCount(List<JSONObject> rows, String pagesize) {
        int size = Math.max(1, toInt(pagesize, 10));
        return (rows.size() + size - 1) / size;
    }

    /** A paged list as the hall screens read it: {"array":[the page], "max": the number of pages}. */
    public static String pageResult(List<JSONObject> rows, String pagesize, String currentpage) throws JSONException {
        return new JSONObject().put("array", page(rows, pagesize, currentpage))
                .put("max", String.valueOf(pageCount(rows, pagesize))).toString();
    }

    /** The rows as a JSON array text (WebServiceClient gives an empty one to the screens as ""). */
    public static String array(List<JSONObject> rows) {
        return new JSONArray(rows).toString();
    }
}
