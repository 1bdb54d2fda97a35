// Stand-in for the app's SOAP server: DemandService.asmx. Purchase demands (table "demands":
// DemandID, UserID of the buyer, DemandName, FieldID, FieldName, SProvince, SCity, SArea, EndTime,
// LinkName, Mobile, Email, Instruction, DemandInsFile, EnterpriseName, BudgetMin, BudgetMax,
// DemandNum, Period, InvoiceType, Status, Locked, OpenLinkName, OpenEnterpriseName, OpenMobile,
// OpenEmail, AddTime), the suppliers' purchase intentions ("intentions": IntDemID, DemandID,
// UserID, ShopID, AddTime), the quotes on demands and on enquiries ("quotes": QuoteID, DemandID,
// EnquireID, UserID and ShopID of the supplier, Remark, IsView, AddTime), their rows
// ("quotedetails": QuoteDetailID, QuoteID, DetailName, Remark, Quantity, Unit, UPrice) and
// attachments ("quoteattachs": UattachID, QuoteID, AttachName, AttachPath). Deals are the rows of
// "orders" (OrderService). The static helpers here serve ServiceService and OrderService too.
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DemandService implements Service {

    /** A demand's Status: a draft, waiting for review, or published (AddDemand publishes at once). */
    static final String DRAFT = "0", REVIEW = "1", PUBLISHED = "2";
    /** The states of a demand, with the codes of GetDemandStatusList (MineFragment). */
    static final String S_DRAFT = "10", S_REVIEW = "2", S_RUNNING = "4", S_ENDED = "5", S_DEALT = "6";

    private final Db db;

    public DemandService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetDemandList":
            return getDemandList(arg(p, "province"), arg(p, "keyword"), arg(p, "city"), arg(p, "fields"),
                    arg(p, "pagesize"), arg(p, "currentpage"), arg(p, "status"));
        case "GetDemandInfo":
            return getDemandInfo(arg(p, "id"));
        case "GetDemandStatus":
            return getDemandStatus(arg(p, "uid"), arg(p, "did"));
        case "GetQuoteNum":
            return String.valueOf(db.where("quotes", "DemandID", arg(p, "id")).size());
        case "GetIntentionDemandNum":
            return String.valueOf(db.where("intentions", "DemandID", arg(p, "id")).size());
        case "IntentionDemand":
            return intentionDemand(arg(p, "did"), arg(p, "uid"));
        case "AddDemand":
            return addDemand(p);
        case "GetMyDemandList":
            return getMyDemandList(arg(p, "userid"), arg(p, "beginDate"), arg(p, "endDate"), arg(p, "status"),
                    arg(p, "currentpage"), arg(p, "pagesize"));
        case "GetQuoteIdsByDemandNew":
            return getQuoteIdsByDemandNew(arg(p, "demandId"));
        case "GetQuoteInfoByDemandNew":
            return getQuoteInfoByDemandNew(arg(p, "demandId"), arg(p, "quoteId"));
        case "GetQuotePrice":
            return getQuotePrice(arg(p, "demandid"), arg(p, "userid"));
        case "GetQuoteDetail":
            return Db.array(db.where("quotedetails", "QuoteID", arg(p, "QuoteID")));
        case "GetQuoteAttach":
            return Db.array(db.where("quoteattachs", "QuoteID", arg(p, "QuoteID")));
        case "GetIntentionDemandShopListNew":
            return getIntentionDemandShopListNew(arg(p, "demandid"));
        case "GetMyIntentionDemandList":
            return getMyIntentionDemandList(arg(p, "userId"), arg(p, "currentpage"), arg(p, "pagesize"),
                    arg(p, "beginDate"), arg(p, "endDate"), arg(p, "status"));
        case "GetDemandStatusList":
            return getDemandStatusList(arg(p, "userId"));
        case "GetIntentionDemandStatusList":
            return getIntentionDemandStatusList(arg(p, "userId"));
        default:
            throw new IllegalArgumentException("DemandService has no method " + method);
        }
    }

    /**
     * The published demands (the hall) by keyword (in name, class or company), place, field
     * classes (ids joined by ",", a class also matching its sub-classes) and status ("-1" all, "1"
     * running, "0" ended or dealt), newest first: {"array":[one page], "max": pages}.
     */
    String getDemandList(String province, String keyword, String city, String fields, String pagesize,
            String currentpage, String status) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject demand : db.table("demands")) {
            if (!demand.optString("Status").equals(PUBLISHED)) {
                continue;
            }
            String text = demand.optString("DemandName") + " " + demand.optString("FieldName") + " "
                    + demand.optString("EnterpriseName");
            String state = state(db, demand);
            if (text.contains(keyword.trim()) && place(demand.optString("SProvince"), province)
                    && place(demand.optString("SCity"), city) && inFields(db, demand.optString("FieldID"), fields)
                    && (status.equals("1") ? state.equals(S_RUNNING)
                            : status.equals("0") ? !state.equals(S_RUNNING) : true)) {
                found.add(demandRow(db, demand));
            }
        }
        return Db.pageResult(Db.sorted(found, "AddTime", true), pagesize, currentpage);
    }

    /** One demand with its counts, days left, deal and description, "" when there is none. */
    String getDemandInfo(String id) throws JSONException {
        JSONObject demand = db.find("demands", "DemandID", id);
        return demand == null ? "" : demandRow(db, demand).toString();
    }

    /**
     * Whether the user may state a purchase intention for the demand, as DemantDetailsActivity
     * reads it: Result "0" when not (the Message naming the publisher shows the contact), "1"
     * otherwise (its Message "您已承接该需求" when the intention was already stated).
     */
    String getDemandStatus(String uid, String did) throws JSONException {
        JSONObject demand = db.find("demands", "DemandID", did);
        String refusal = demand == null ? "需求不存在" : refusal(demand, uid);
        if (refusal != null && !refusal.equals("您已承接该需求")) {
            return new JSONObject().put("Result", "0").put("Message", refusal).toString();
        }
        return new JSONObject().put("Result", "1").put("Message", refusal == null ? "可以承接" : refusal).toString();
    }

    /** States the user's purchase intention for the demand, through the user's shop. */
    String intentionDemand(String did, String uid) throws JSONException {
        JSONObject demand = db.find("demands", "DemandID", did);
        String refusal = demand == null ? "需求不存在" : refusal(demand, uid);
        if (refusal != null) {
            return Db.result(false, refusal);
        }
        JSONObject shop = db.find("shops", "UserID", uid);
        db.insert("intentions", new JSONObject().put("IntDemID", db.nextId()).put("DemandID", did).put("UserID", uid)
                .put("ShopID", shop.getString("ShopID")).put("AddTime", Db.now()));
        return Db.result(true, "承接成功");
    }

    /** Why the user may not state an intention for the demand, or null when he may. */
    private String refusal(JSONObject demand, String uid) {
        if (uid.equals("") || db.find("users", "UserID", uid) == null) {
            return "请先登录";
        }
        if (demand.optString("UserID").equals(uid)) {
            return "您是需求发布人不能承接！";
        }
        for (JSONObject intention : db.where("intentions", "DemandID", demand.optString("DemandID"))) {
            if (intention.optString("UserID").equals(uid)) {
                return "您已承接该需求";
            }
        }
        String state = state(db, demand);
        if (state.equals(S_DRAFT) || state.equals(S_REVIEW)) {
            return "该需求尚未发布";
        }
        if (!state.equals(S_RUNNING)) {
            return "该需求已结束";
        }
        if (demand.optString("Locked").equals("1")) {
            return "该需求已锁定";
        }
        if (db.find("shops", "UserID", uid) == null) {
            return "您还没有开通店铺，不能承接需求";
        }
        return null;
    }

    /**
     * A new demand of the user, published at once (the stand-in has no administrator to review
     * it): Result "Yes", or "No" with the reason. EndTime is a day ("2016-5-3") not before today.
     */
    String addDemand(Map<String, String> p) throws JSONException {
        String userId = arg(p, "UserID");
        if (userId.equals("") || db.find("users", "UserID", userId) == null) {
            return Db.result(false, "请先登录");
        }
        String[] required = { "DemandName", "FieldID", "SProvince", "SCity", "EndTime", "LinkName", "Mobile",
                "Email", "Instruction", "BudgetMin", "BudgetMax", "DemandNum", "Period" };
        for (String name : required) {
            if (arg(p, name).trim().equals("")) {
                return Db.result(false, "请将信息填写完整");
            }
        }
        JSONObject field = db.find("fields", "FieldID", arg(p, "FieldID"));
        if (field == null) {
            return Db.result(false, "请选择分类");
        }
        double min, max;
        try {
            min = Double.parseDouble(arg(p, "BudgetMin").trim());
            max = Double.parseDouble(arg(p, "BudgetMax").trim());
        } catch (NumberFormatException e) {
            return Db.result(false, "预算必须是数字");
        }
        if (min < 0 || max < min) {
            return Db.result(false, "预算范围不正确");
        }
        LocalDate end = day(arg(p, "EndTime"));
        if (end == null || end.isBefore(LocalDate.now())) {
            return Db.result(false, "截止日期不能早于今天");
        }
        String id = db.nextId();
        db.insert("demands", new JSONObject().put("DemandID", id).put("UserID", userId)
                .put("DemandName", arg(p, "DemandName").trim()).put("FieldID", field.getString("FieldID"))
                .put("FieldName", field.getString("FieldName")).put("SProvince", arg(p, "SProvince"))
                .put("SCity", arg(p, "SCity")).put("SArea", arg(p, "SArea")).put("EndTime", end + " 23:59:59")
                .put("LinkName", arg(p, "LinkName")).put("Mobile", arg(p, "Mobile")).put("Email", arg(p, "Email"))
                .put("Instruction", arg(p, "Instruction")).put("DemandInsFile", arg(p, "DemandInsFile"))
                .put("EnterpriseName", arg(p, "EnterpriseName")).put("BudgetMin", String.valueOf(min))
                .put("BudgetMax", String.valueOf(max)).put("DemandNum", arg(p, "DemandNum"))
                .put("Period", arg(p, "Period")).put("InvoiceType", arg(p, "InvoiceType")).put("Status", PUBLISHED)
                .put("Locked", "0").put("OpenLinkName", "1").put("OpenEnterpriseName", "1").put("OpenMobile", "1")
                .put("OpenEmail", "1").put("AddTime", Db.now()));
        return new JSONObject().put("Result", "Yes").put("Message", "发布成功").put("DemandID", id).toString();
    }

    /**
     * The user's own demands added between the dates ("" for no bound) in a state (FbDemandStatus
     * codes: "0" all, "1" draft, "5" in review, "2" running, "3" ended, "4" dealt), newest first:
     * {"array":[one page], "max": pages}.
     */
    String getMyDemandList(String userid, String beginDate, String endDate, String status, String currentpage,
            String pagesize) throws JSONException {
        String[] codes = { "1", S_DRAFT, "5", S_REVIEW, "2", S_RUNNING, "3", S_ENDED, "4", S_DEALT };
        String wanted = null;
        for (int i = 0; i < codes.length; i += 2) {
            if (codes[i].equals(status)) {
                wanted = codes[i + 1];
            }
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject demand : db.where("demands", "UserID", userid)) {
            if ((wanted == null || state(db, demand).equals(wanted)) && between(demand.optString("AddTime"), beginDate, endDate)) {
                found.add(demandRow(db, demand));
            }
        }
        return Db.pageResult(Db.sorted(found, "AddTime", true), pagesize, currentpage);
    }

    /** The quotes on the demand, oldest first: [{"QuoteID":id}]. */
    String getQuoteIdsByDemandNew(String demandId) throws JSONException {
        List<JSONObject> ids = new ArrayList<JSONObject>();
        for (JSONObject quote : Db.sorted(db.where("quotes", "DemandID", demandId), "AddTime", false)) {
            ids.add(new JSONObject().put("QuoteID", quote.getString("QuoteID")));
        }
        return Db.array(ids);
    }

    /**
     * A quote on the demand, seen by the buyer (it counts as read from then on), with both sides:
     * [{UserID of the supplier, the shop's ShopName, EnterpriseName, LinkName, LinkMobile,
     * LinkEmail, QQ, and the buyer's dUserName, dEnterpriseName, dLinkName, dLinkMobile,
     * dLinkEmail}].
     */
    String getQuoteInfoByDemandNew(String demandId, String quoteId) throws JSONException {
        JSONObject quote = db.find("quotes", "QuoteID", quoteId);
        JSONObject demand = db.find("demands", "DemandID", demandId);
        if (quote == null || demand == null || !quote.optString("DemandID").equals(demandId)) {
            return "";
        }
        quote.put("IsView", "1");
        JSONObject buyer = db.find("users", "UserID", demand.optString("UserID"));
        JSONObject row = Db.copy(quote).put("QuotePrice", quotePrice(db, quoteId))
                .put("dUserName", buyer == null ? "" : buyer.optString("UserName"))
                .put("dEnterpriseName", demand.optString("EnterpriseName")).put("dLinkName", demand.optString("LinkName"))
                .put("dLinkMobile", demand.optString("Mobile")).put("dLinkEmail", demand.optString("Email"));
        return Db.array(Arrays.asList(shopSide(db, row, quote.optString("ShopID"))));
    }

    /** The total of the user's quote on the demand: {"Price":total,"TotalPrice":total}, "" for none. */
    String getQuotePrice(String demandid, String userid) throws JSONException {
        JSONObject quote = quoteBy(db, demandid, userid);
        if (quote == null) {
            return "";
        }
        String total = quotePrice(db, quote.getString("QuoteID"));
        return new JSONObject().put("Price", total).put("TotalPrice", total).toString();
    }

    /**
     * The shops that stated an intention for the demand, each with its quote on the demand if any
     * (QuoteID "0" and QuotePrice "" when none): [{IntDemID, ShopName, EnterpriseName, LinkName,
     * LinkMobile, LinkEmail, QQ, Address, ShopLogo, QuoteID, QuotePrice}].
     */
    String getIntentionDemandShopListNew(String demandid) throws JSONException {
        List<JSONObject> shops = new ArrayList<JSONObject>();
        for (JSONObject intention : Db.sorted(db.where("intentions", "DemandID", demandid), "AddTime", false)) {
            JSONObject row = db.join(intention, "shops", "ShopID");
            JSONObject quote = quoteBy(db, demandid, intention.optString("UserID"));
            row.put("QuoteID", quote == null ? "0" : quote.getString("QuoteID"));
            row.put("QuotePrice", quote == null ? "" : quotePrice(db, quote.getString("QuoteID")));
            shops.add(row);
        }
        return Db.array(shops);
    }

    /**
     * The demands the user stated an intention for, by the day of the intention and a status
     * (CjDemandStatus codes: "0" all, "1" bidding: running and quoted, "2" dealt with him, "3"
     * lost: ended or dealt with another, "4" open: running, not quoted yet), the newest intention
     * first; each row is the demand with AddTime of the intention, QuoteID of his quote ("0"
     * none), EndTimeName and IntentionDemandStatus (the status in words): {"array", "max"}.
     */
    String getMyIntentionDemandList(String userId, String currentpage, String pagesize, String beginDate,
            String endDate, String status) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject intention : db.where("intentions", "UserID", userId)) {
            JSONObject demand = db.find("demands", "DemandID", intention.optString("DemandID"));
            if (demand == null || !between(intention.optString("AddTime"), beginDate, endDate)) {
                continue;
            }
            String code = intentionStatus(db, demand, userId);
            if (!status.equals("0") && !status.equals("") && !status.equals("-1") && !status.equals(code)) {
                continue;
            }
            JSONObject quote = quoteBy(db, demand.optString("DemandID"), userId);
            JSONObject row = demandRow(db, demand).put("AddTime", intention.optString("AddTime"))
                    .put("QuoteID", quote == null ? "0" : quote.getString("QuoteID"))
                    .put("IntentionDemandStatus", new String[] { "", "竞价中", "已成交", "未中标", "招标中" }[Integer.parseInt(code)]);
            found.add(row);
        }
        return Db.pageResult(Db.sorted(found, "AddTime", true), pagesize, currentpage);
    }

    /** The CjDemandStatus code of a demand the supplier stated an intention for. */
    static String intentionStatus(Db db, JSONObject demand, String userId) {
        JSONObject order = db.find("orders", "DemandID", demand.optString("DemandID"));
        if (order != null) {
            return order.optString("SellerID").equals(userId) ? "2" : "3";
        }
        if (!state(db, demand).equals(S_RUNNING)) {
            return "3";
        }
        return quoteBy(db, demand.optString("DemandID"), userId) != null ? "1" : "4";
    }

    /** The number of the user's demands in each state: [{"status":code,"count":n}] (MineFragment's codes). */
    String getDemandStatusList(String userId) throws JSONException {
        String[] states = { S_DRAFT, S_REVIEW, S_RUNNING, S_ENDED, S_DEALT };
        int[] counts = new int[states.length];
        for (JSONObject demand : db.where("demands", "UserID", userId)) {
            counts[Arrays.asList(states).indexOf(state(db, demand))]++;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < states.length; i++) {
            list.put(new JSONObject().put("status", states[i]).put("count", String.valueOf(counts[i])));
        }
        return userId.equals("") ? "" : list.toString();
    }

    /** The user's intentions: all ("7"), dealt with him ("6"), quoted ("8"): [{"status","count"}]. */
    String getIntentionDemandStatusList(String userId) throws JSONException {
        int all = 0, dealt = 0, quoted = 0;
        for (JSONObject intention : db.where("intentions", "UserID", userId)) {
            JSONObject demand = db.find("demands", "DemandID", intention.optString("DemandID"));
            if (demand == null) {
                continue;
            }
            all++;
            dealt += intentionStatus(db, demand, userId).equals("2") ? 1 : 0;
            quoted += quoteBy(db, demand.optString("DemandID"), userId) != null ? 1 : 0;
        }
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("status", "7").put("count", String.valueOf(all)));
        list.put(new JSONObject().put("status", "6").put("count", String.valueOf(dealt)));
        list.put(new JSONObject().put("status", "8").put("count", String.valueOf(quoted)));
        return userId.equals("") ? "" : list.toString();
    }

    // ---- helpers, shared with ServiceService and OrderService ----

    /**
     * A demand as the screens read it: its row with TruthValid ("1" when the buyer's
     * certification passed), Brief (the text of its description), QuoteCnt, IntentionCnt,
     * SideRmd (days from today to EndTime, below 0 when past), OrderID of its deal ("0" for
     * none), EndTimeName (the days left in words) and Content (the description with its
     * attached pictures, for the WebView).
     */
    static JSONObject demandRow(Db db, JSONObject demand) throws JSONException {
        String id = demand.optString("DemandID");
        JSONObject row = Db.copy(demand);
        int side = sideRmd(demand);
        String orderId = orderId(db, "DemandID", id);
        String text = demand.optString("Instruction").replaceAll("<[^>]*>", "").trim();
        row.put("TruthValid", truthValid(db, demand.optString("UserID")));
        row.put("Brief", text.length() > 60 ? text.substring(0, 60) + "..." : text);
        row.put("QuoteCnt", String.valueOf(db.where("quotes", "DemandID", id).size()));
        row.put("IntentionCnt", String.valueOf(db.where("intentions", "DemandID", id).size()));
        row.put("SideRmd", String.valueOf(side));
        row.put("OrderID", orderId);
        row.put("EndTimeName", !orderId.equals("0") || side < 0 ? "已结束"
                : demand.optString("Locked").equals("1") ? "锁定" : side == 0 ? "今天结束" : side + "天后结束");
        StringBuilder content = new StringBuilder(demand.optString("Instruction"));
        for (String file : demand.optString("DemandInsFile").split("\\|")) {
            if (file.matches("(?i).+\\.(png|jpe?g|gif|bmp)")) {
                content.append("<p><img src=\"").append(file).append("\"/></p>");
            } else if (!file.equals("")) {
                content.append("<p><a href=\"").append(file).append("\">")
                        .append(file.substring(file.lastIndexOf('/') + 1)).append("</a></p>");
            }
        }
        row.put("Content", content.toString());
        return row;
    }

    /** The state of a demand: one of S_DRAFT, S_REVIEW, S_RUNNING, S_ENDED, S_DEALT. */
    static String state(Db db, JSONObject demand) {
        if (demand.optString("Status").equals(DRAFT)) {
            return S_DRAFT;
        }
        if (demand.optString("Status").equals(REVIEW)) {
            return S_REVIEW;
        }
        if (!orderId(db, "DemandID", demand.optString("DemandID")).equals("0")) {
            return S_DEALT;
        }
        return sideRmd(demand) < 0 ? S_ENDED : S_RUNNING;
    }

    /** Days from today to the demand's EndTime (0 on its last day, below 0 after it). */
    static int sideRmd(JSONObject demand) {
        LocalDate end = day(demand.optString("EndTime"));
        return end == null ? -1 : (int) ChronoUnit.DAYS.between(LocalDate.now(), end);
    }

    /** The OrderID of the first order whose key holds value (a demand's or an enquiry's deal), "0" for none. */
    static String orderId(Db db, String key, String value) {
        JSONObject order = value.equals("") || value.equals("0") ? null : db.find("orders", key, value);
        return order == null ? "0" : order.optString("OrderID");
    }

    /** "1" when the user's certification (personal or company) has passed (CertifyStatus "2"), else "0". */
    static String truthValid(Db db, String userId) {
        JSONObject certification = db.find("certifications", "UserID", userId);
        return certification != null && certification.optString("CertifyStatus").equals("2") ? "1" : "0";
    }

    /** The supplier's quote on the demand, or null. */
    static JSONObject quoteBy(Db db, String demandId, String userId) {
        for (JSONObject quote : db.where("quotes", "DemandID", demandId)) {
            if (quote.optString("UserID").equals(userId)) {
                return quote;
            }
        }
        return null;
    }

    /** The total of a quote's rows (quantity times unit price) with two decimals, e.g. "3700.00". */
    static String quotePrice(Db db, String quoteId) {
        double total = 0;
        for (JSONObject detail : db.where("quotedetails", "QuoteID", quoteId)) {
            total += Double.parseDouble(detail.optString("Quantity")) * Double.parseDouble(detail.optString("UPrice"));
        }
        return String.format(Locale.ROOT, "%.2f", total);
    }

    /** Puts the shop's ShopName, EnterpriseName, LinkName, LinkMobile, LinkEmail and QQ into row. */
    static JSONObject shopSide(Db db, JSONObject row, String shopId) throws JSONException {
        JSONObject shop = db.find("shops", "ShopID", shopId);
        for (String key : new String[] { "ShopName", "EnterpriseName", "LinkName", "LinkMobile", "LinkEmail", "QQ" }) {
            row.put(key, shop == null ? "" : shop.optString(key));
        }
        return row;
    }

    /** A place filter: "" and "全部" take all, otherwise Db.like. */
    static boolean place(String value, String filter) {
        return filter.trim().equals("全部") || Db.like(value, filter);
    }

    /** True when fields ("" or "0" for all, else ids joined by ",") holds the field or its parent class. */
    static boolean inFields(Db db, String fieldId, String fields) {
        if (fields.trim().equals("") || fields.trim().equals("0")) {
            return true;
        }
        List<String> ids = Arrays.asList(fields.replace(" ", "").split(","));
        JSONObject field = db.find("fields", "FieldID", fieldId);
        return ids.contains(fieldId) || (field != null && ids.contains(field.optString("ParentId")));
    }

    /** True when the time lies between the bounds (each "" for none), compared as "yyyy-MM-dd HH:mm:ss". */
    static boolean between(String time, String begin, String end) {
        String t = norm(time);
        return (begin.trim().equals("") || t.compareTo(norm(begin)) >= 0)
                && (end.trim().equals("") || t.compareTo(norm(end)) <= 0);
    }

    /** A date and time of the data or the app ("2016-5-3", "2016-05-03 10:00:00") as "yyyy-MM-dd HH:mm:ss", or "". */
    static String norm(String text) {
        String[] parts = text.trim().split("[^0-9]+");
        if (parts.length < 3 || parts[0].equals("")) {
            return "";
        }
        int[] v = new int[6];
        try {
            for (int i = 0; i < 6 && i < parts.length; i++) {
                v[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d:%02d", v[0], v[1], v[2], v[3], v[4], v[5]);
    }

    /** The day of a date text, or null when it is none. */
    static LocalDate day(String text) {
        String t = norm(text);
        try {
            return t.equals("") ? null : LocalDate.parse(t.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
