// Stand-in for the app's SOAP server: ServiceService.asmx. The services of the shops ("services",
// with "shops" of ShopService), their attributes ("fieldattributes", "customattributes":
// ServiceID, DetailValue, CustomValue, UnitValue), the shops' resources ("resources": ResourceID,
// ShopID, ResoName, ResoBrief, ResoLogo, ManuFactory, ResoNo, Quality, Address, Instruction) and
// which service uses which ("serviceresources"), the invoice types ("invoicetypes": DetailId,
// DetailText), the enquiries that users send to a service ("enquiries": EnquireID, ServiceID,
// ShopID, UserID of the sender, EnqName, Quantity, Budget, InvoiceType, Describe, LinkMan,
// LinkPhone, Province, City, Address, EnquireType, FileList, IsView, AddTime) and the quotes that
// the service's shop makes on them (tables of DemandService).
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceService implements Service {

    /** A service's Status when it is on offer (others are not listed). */
    static final String ON_OFFER = "1";

    private final Db db;

    public ServiceService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetInvoiceType":
            return Db.array(db.table("invoicetypes"));
        case "GetServiceList":
            return getServiceList(arg(p, "province"), arg(p, "keyword"), arg(p, "city"), arg(p, "fields"),
                    arg(p, "pagesize"), arg(p, "currentpage"));
        case "GetServiceInfo":
            return getServiceInfo(arg(p, "sid"));
        case "GetCustomAttribute":
            return Db.array(db.where("customattributes", "ServiceID", arg(p, "sId")));
        case "GetFieldAttribute":
            return Db.array(db.where("fieldattributes", "ServiceID", arg(p, "sId")));
        case "GetResourceListByServiceId":
            return getResourceListByServiceId(arg(p, "sId"));
        case "GetResourceById":
            return getResourceById(arg(p, "id"));
        case "GetSeviceListByResourceId":
            return getSeviceListByResourceId(arg(p, "id"));
        case "GetResourceListByShopId":
            return Db.array(db.where("resources", "ShopID", arg(p, "sId")));
        case "ServiceSearchMap":
            return serviceSearchMap(arg(p, "keyWord"), arg(p, "lat"), arg(p, "lng"));
        case "Enquire":
            return enquire(p);
        case "GetMyEnquireList":
            return getEnquireList(false, arg(p, "userid"), arg(p, "time"), arg(p, "status"), arg(p, "pagesize"),
                    arg(p, "currentpage"));
        case "GetMyReceivedEnquireList":
            return getEnquireList(true, arg(p, "userid"), arg(p, "time"), arg(p, "status"), arg(p, "pagesize"),
                    arg(p, "currentpage"));
        case "GetEnquireView":
            return getEnquireView(arg(p, "id"));
        case "GetDemandAndShopByEnquireId":
            return getDemandAndShopByEnquireId(arg(p, "enquireId"));
        case "GetQuoteInfo":
            return getQuoteInfo(arg(p, "id"));
        case "AddQuoteInfo":
            return addQuoteInfo(arg(p, "demandId"), arg(p, "userId"), arg(p, "enquireId"), arg(p, "remark"),
                    arg(p, "attach"));
        case "EidtQuoteInfo":
            return eidtQuoteInfo(arg(p, "id"), arg(p, "remark"), arg(p, "attach"));
        case "AddQuoteDetail":
            return addQuoteDetail(arg(p, "id"), arg(p, "detailName"), arg(p, "remark"), arg(p, "quantity"),
                    arg(p, "unit"), arg(p, "price"));
        case "DelQuoteDetail":
            return delQuoteDetail(arg(p, "id"));
        case "GetServiceGroupByUserId":
            return getServiceGroupByUserId(arg(p, "uid"));
        case "GetQuoteNumByUserId":
            return getQuoteNumByUserId(arg(p, "uid"));
        default:
            throw new IllegalArgumentException("ServiceService has no method " + method);
        }
    }

    /**
     * The services on offer with their shop's fields, by keyword (in the service's name, class
     * or shop), place and field classes (ids joined by ","), newest first: {"array", "max"}.
     */
    String getServiceList(String province, String keyword, String city, String fields, String pagesize,
            String currentpage) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject service : offered()) {
            if (service.optString("ServiceName").concat(" ").concat(service.optString("FieldName")).concat(" ")
                    .concat(service.optString("ShopName")).contains(keyword.trim())
                    && DemandService.place(service.optString("Province"), province)
                    && DemandService.place(service.optString("City"), city)
                    && DemandService.inFields(db, service.optString("FieldID"), fields)) {
                found.add(service);
            }
        }
        return Db.pageResult(Db.sorted(found, "AddTime", true), pagesize, currentpage);
    }

    /** One service with its shop's fields, "" when there is none. */
    String getServiceInfo(String sid) throws JSONException {
        JSONObject service = db.find("services", "ServiceID", sid);
        return service == null ? "" : db.join(service, "shops", "ShopID").toString();
    }

    /** The resources that the service uses. */
    String getResourceListByServiceId(String sId) {
        List<JSONObject> resources = new ArrayList<JSONObject>();
        for (JSONObject link : db.where("serviceresources", "ServiceID", sId)) {
            JSONObject resource = db.find("resources", "ResourceID", link.optString("ResourceID"));
            if (resource != null) {
                resources.add(resource);
            }
        }
        return Db.array(resources);
    }

    /** One resource with its shop's fields (ShopName...), "" when there is none. */
    String getResourceById(String id) throws JSONException {
        JSONObject resource = db.find("resources", "ResourceID", id);
        return resource == null ? "" : db.join(resource, "shops", "ShopID").toString();
    }

    /** The services on offer that use the resource, with their shop's fields. */
    String getSeviceListByResourceId(String id) throws JSONException {
        List<JSONObject> services = new ArrayList<JSONObject>();
        List<JSONObject> offered = offered();
        for (JSONObject link : db.where("serviceresources", "ResourceID", id)) {
            for (JSONObject service : offered) {
                if (service.optString("ServiceID").equals(link.optString("ServiceID"))) {
                    services.add(service);
                }
            }
        }
        return Db.array(services);
    }

    /**
     * The services on offer whose name, class or shop holds the keyword ("" for all), each with
     * its shop's place (Lat, Lng, Area, Address...), the nearest to lat/lng first.
     */
    String serviceSearchMap(String keyWord, String lat, String lng) throws JSONException {
        double[] here = ShopService.point(lat, lng);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject service : offered()) {
            String text = service.optString("ServiceName") + " " + service.optString("FieldName") + " "
                    + service.optString("ShopName") + " " + service.optString("EnterpriseName");
            if (text.contains(keyWord.trim()) && ShopService.point(service) != null) {
                found.add(service);
            }
        }
        if (here != null) {
            ShopService.nearestFirst(found, here);
        }
        return Db.array(found);
    }

    /** A new enquiry of the user to a service on offer of another user's shop: Result "Yes", or "No" with the reason. */
    String enquire(Map<String, String> p) throws JSONException {
        String uid = arg(p, "uid");
        if (uid.equals("") || db.find("users", "UserID", uid) == null) {
            return Db.result(false, "请先登录");
        }
        JSONObject service = db.find("services", "ServiceID", arg(p, "sid"));
        if (service == null || !service.optString("Status").equals(ON_OFFER)) {
            return Db.result(false, "该服务不存在或已下架");
        }
        JSONObject shop = db.find("shops", "ShopID", service.optString("ShopID"));
        if ((shop != null && shop.optString("UserID").equals(uid)) || service.optString("UserID").equals(uid)) {
            return Db.result(false, "不能向自己的服务询价");
        }
        if (arg(p, "enqName").trim().equals("") || arg(p, "quantity").trim().equals("") || arg(p, "budget").trim().equals("")) {
            return Db.result(false, "请将信息填写完整");
        }
        db.insert("enquiries", new JSONObject().put("EnquireID", db.nextId()).put("ServiceID", service.getString("ServiceID"))
                .put("ShopID", service.optString("ShopID")).put("UserID", uid).put("EnqName", arg(p, "enqName").trim())
                .put("Quantity", arg(p, "quantity").trim()).put("Budget", arg(p, "budget").trim())
                .put("InvoiceType", arg(p, "invoiceType")).put("Describe", arg(p, "describe"))
                .put("LinkMan", arg(p, "linkMan")).put("LinkPhone", arg(p, "linkPhone")).put("Province", arg(p, "province"))
                .put("City", arg(p, "city")).put("Address", arg(p, "address")).put("EnquireType", arg(p, "enquireType"))
                .put("FileList", arg(p, "FileList")).put("IsView", "0").put("AddTime", Db.now()));
        return Db.result(true, "询价发送成功");
    }

    /**
     * The enquiries the user sent (received: those sent to his shop's services) by age ("0" all,
     * "1" a week, "2" a month) and status ("0" all, "1" waiting for a quote, "2" quoted, "3"
     * dealt), newest first; each row has EnqName, EnquireID, ServiceName, AddTime, QuoteID ("0"
     * none), OrderID ("0" none) and ShopName: the service's shop for the sender, the sender's
     * name for the receiver (the screen shows it as the customer): {"array", "max"}.
     */
    String getEnquireList(boolean received, String userid, String time, String status, String pagesize,
            String currentpage) throws JSONException {
        String since = time.equals("1") ? Db.ago(7) : time.equals("2") ? Db.ago(30) : "";
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject enquiry : db.table("enquiries")) {
            JSONObject shop = db.find("shops", "ShopID", enquiry.optString("ShopID"));
            boolean mine = received ? shop != null && shop.optString("UserID").equals(userid)
                    : enquiry.optString("UserID").equals(userid);
            if (!mine || userid.equals("") || !DemandService.between(enquiry.optString("AddTime"), since, "")) {
                continue;
            }
            JSONObject row = enquiryRow(enquiry);
            String state = !row.getString("OrderID").equals("0") ? "3" : !row.getString("QuoteID").equals("0") ? "2" : "1";
            if (!status.equals("0") && !status.equals("") && !status.equals("-1") && !status.equals(state)) {
                continue;
            }
            if (received) {
                JSONObject sender = db.find("users", "UserID", enquiry.optString("UserID"));
                row.put("ShopName", sender != null ? sender.optString("UserName") : enquiry.optString("LinkMan"));
            }
            found.add(row);
        }
        return Db.pageResult(Db.sorted(found, "AddTime", true), pagesize, currentpage);
    }

    /** One enquiry with its service's ServiceName and FieldName, "" when there is none; it counts as seen from then on. */
    String getEnquireView(String id) throws JSONException {
        JSONObject enquiry = db.find("enquiries", "EnquireID", id);
        if (enquiry == null) {
            return "";
        }
        enquiry.put("IsView", "1");
        return enquiryRow(enquiry).toString();
    }

    /**
     * The two sides of an enquiry: [{the sender's dUserName, dEnterpriseName (of his
     * certification or shop), dLinkName, dLinkMobile, dLinkEmail, and the service's shop's
     * ShopName, EnterpriseName, LinkName, LinkMobile, LinkEmail, QQ}], "" when there is none.
     */
    String getDemandAndShopByEnquireId(String enquireId) throws JSONException {
        JSONObject enquiry = db.find("enquiries", "EnquireID", enquireId);
        if (enquiry == null) {
            return "";
        }
        JSONObject sender = db.find("users", "UserID", enquiry.optString("UserID"));
        JSONObject certification = db.find("certifications", "UserID", enquiry.optString("UserID"));
        JSONObject senderShop = db.find("shops", "UserID", enquiry.optString("UserID"));
        String company = certification != null && !certification.optString("EnterpriseName").equals("")
                ? certification.optString("EnterpriseName") : senderShop != null ? senderShop.optString("EnterpriseName") : "";
        JSONObject row = new JSONObject().put("EnquireID", enquireId)
                .put("dUserName", sender == null ? enquiry.optString("LinkMan") : sender.optString("UserName"))
                .put("dEnterpriseName", company).put("dLinkName", enquiry.optString("LinkMan"))
                .put("dLinkMobile", enquiry.optString("LinkPhone")).put("dLinkEmail", sender == null ? "" : sender.optString("Email"));
        return Db.array(Arrays.asList(DemandService.shopSide(db, row, enquiry.optString("ShopID"))));
    }

    /** A quote with its Remark and QuotePrice (the total of its rows), "" when there is none; it counts as read from then on. */
    String getQuoteInfo(String id) throws JSONException {
        JSONObject quote = db.find("quotes", "QuoteID", id);
        if (quote == null) {
            return "";
        }
        quote.put("IsView", "1");
        return Db.copy(quote).put("QuotePrice", DemandService.quotePrice(db, id)).toString();
    }

    /**
     * A new quote of the user's shop, on an enquiry to one of its services (enquireId, demandId
     * "0") or on a running demand of another user (demandId); one quote per shop on each: Result
     * "Yes" with its QuoteID, or "No" with the reason. attach holds the attachments' addresses
     * joined by "|".
     */
    String addQuoteInfo(String demandId, String userId, String enquireId, String remark, String attach)
            throws JSONException {
        JSONObject shop = userId.equals("") ? null : db.find("shops", "UserID", userId);
        if (shop == null) {
            return Db.result(false, "您还没有开通店铺，不能报价");
        }
        boolean onEnquiry = !enquireId.equals("") && !enquireId.equals("0");
        if (onEnquiry) {
            JSONObject enquiry = db.find("enquiries", "EnquireID", enquireId);
            if (enquiry == null || !enquiry.optString("ShopID").equals(shop.optString("ShopID"))) {
                return Db.result(false, "询价不存在");
            }
            if (db.find("quotes", "EnquireID", enquireId) != null) {
                return Db.result(false, "该询价已报价");
            }
        } else {
            JSONObject demand = db.find("demands", "DemandID", demandId);
            if (demand == null) {
                return Db.result(false, "需求不存在");
            }
            if (demand.optString("UserID").equals(userId)) {
                return Db.result(false, "不能对自己的需求报价");
            }
            if (!DemandService.state(db, demand).equals(DemandService.S_RUNNING)) {
                return Db.result(false, "该需求已结束");
            }
            if (DemandService.quoteBy(db, demandId, userId) != null) {
                return Db.result(false, "您已对该需求报价");
            }
        }
        String id = db.nextId();
        db.insert("quotes", new JSONObject().put("QuoteID", id).put("DemandID", onEnquiry ? "0" : demandId)
                .put("EnquireID", onEnquiry ? enquireId : "0").put("UserID", userId).put("ShopID", shop.getString("ShopID"))
                .put("Remark", remark).put("IsView", "0").put("AddTime", Db.now()));
        putAttachments(id, attach);
        return new JSONObject().put("Result", "Yes").put("Message", "报价成功").put("QuoteID", id).toString();
    }

    /** Sets a quote's remark and attachments (unread again for the buyer): Result "Yes" with its QuoteID. */
    String eidtQuoteInfo(String id, String remark, String attach) throws JSONException {
        JSONObject quote = db.find("quotes", "QuoteID", id);
        if (quote == null) {
            return Db.result(false, "报价不存在");
        }
        if (!DemandService.orderId(db, "QuoteID", id).equals("0")) {
            return Db.result(false, "报价已成交，不能修改");
        }
        quote.put("Remark", remark).put("IsView", "0");
        db.table("quoteattachs").removeAll(db.where("quoteattachs", "QuoteID", id));
        putAttachments(id, attach);
        return new JSONObject().put("Result", "Yes").put("Message", "修改成功").put("QuoteID", id).toString();
    }

    /** A row of the quote; quantity and unit price must be numbers: Result "Yes" with its QuoteDetailID. */
    String addQuoteDetail(String id, String detailName, String remark, String quantity, String unit, String price)
            throws JSONException {
        if (db.find("quotes", "QuoteID", id) == null) {
            return Db.result(false, "报价不存在");
        }
        if (detailName.trim().equals("")) {
            return Db.result(false, "请填写项目名称");
        }
        try {
            if (Double.parseDouble(quantity.trim()) < 0 || Double.parseDouble(price.trim()) < 0) {
                return Db.result(false, "数量和单价不能为负数");
            }
        } catch (NumberFormatException e) {
            return Db.result(false, "数量和单价必须是数字");
        }
        String detailId = db.nextId();
        db.insert("quotedetails", new JSONObject().put("QuoteDetailID", detailId).put("QuoteID", id)
                .put("DetailName", detailName.trim()).put("Remark", remark).put("Quantity", quantity.trim())
                .put("Unit", unit).put("UPrice", price.trim()));
        return new JSONObject().put("Result", "Yes").put("Message", "添加成功").put("QuoteDetailID", detailId).toString();
    }

    /** Deletes a row of a quote. */
    String delQuoteDetail(String id) throws JSONException {
        JSONObject detail = db.find("quotedetails", "QuoteDetailID", id);
        if (detail == null || id.equals("")) {
            return Db.result(false, "报价明细不存在");
        }
        db.table("quotedetails").remove(detail);
        return Db.result(true, "删除成功");
    }

    /** The user's services counted by field class, in the order of the classes: [{FieldID, FieldName, count}]. */
    String getServiceGroupByUserId(String uid) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        List<JSONObject> services = db.where("services", "UserID", uid);
        for (JSONObject field : db.table("fields")) {
            for (JSONObject service : services) {
                if (service.optString("FieldID").equals(field.optString("FieldID"))) {
                    JSONObject group = groups.get(field.optString("FieldID"));
                    if (group == null) {
                        group = new JSONObject().put("FieldID", field.optString("FieldID"))
                                .put("FieldName", field.optString("FieldName")).put("count", "0");
                        groups.put(field.optString("FieldID"), group);
                    }
                    group.put("count", String.valueOf(Integer.parseInt(group.getString("count")) + 1));
                }
            }
        }
        return uid.equals("") ? "" : Db.array(new ArrayList<JSONObject>(groups.values()));
    }

    /**
     * The user's figures as MineFragment reads them: EnquireCnt, the enquiries to his shop that he
     * quoted; EnquireNoView, those not yet opened; QuoteCnt, the quotes on his demands and on his
     * enquiries; QuoteNoView, those not yet read.
     */
    String getQuoteNumByUserId(String uid) throws JSONException {
        int enquireCnt = 0, enquireNoView = 0, quoteCnt = 0, quoteNoView = 0;
        JSONObject shop = uid.equals("") ? null : db.find("shops", "UserID", uid);
        for (JSONObject enquiry : db.table("enquiries")) {
            if (shop != null && enquiry.optString("ShopID").equals(shop.optString("ShopID"))) {
                enquireCnt += db.find("quotes", "EnquireID", enquiry.optString("EnquireID")) != null ? 1 : 0;
                enquireNoView += enquiry.optString("IsView").equals("1") ? 0 : 1;
            }
        }
        for (JSONObject quote : db.table("quotes")) {
            JSONObject demand = db.find("demands", "DemandID", quote.optString("DemandID"));
            JSONObject enquiry = db.find("enquiries", "EnquireID", quote.optString("EnquireID"));
            if ((demand != null && demand.optString("UserID").equals(uid))
                    || (enquiry != null && enquiry.optString("UserID").equals(uid))) {
                quoteCnt++;
                quoteNoView += quote.optString("IsView").equals("1") ? 0 : 1;
            }
        }
        return new JSONObject().put("EnquireCnt", String.valueOf(enquireCnt)).put("EnquireNoView", String.valueOf(enquireNoView))
                .put("QuoteCnt", String.valueOf(quoteCnt)).put("QuoteNoView", String.valueOf(quoteNoView)).toString();
    }

    // ---- helpers ----

    /** The services on offer, each with its shop's fields (ShopName, Lat, Lng, CertifyRole...). */
    private List<JSONObject> offered() throws JSONException {
        List<JSONObject> services = new ArrayList<JSONObject>();
        for (JSONObject service : db.where("services", "Status", ON_OFFER)) {
            services.add(db.join(service, "shops", "ShopID"));
        }
        return services;
    }

    /** An enquiry with ServiceName, FieldName, ShopName, QuoteID and OrderID ("0" for none). */
    private JSONObject enquiryRow(JSONObject enquiry) throws JSONException {
        JSONObject row = Db.copy(enquiry);
        JSONObject service = db.find("services", "ServiceID", enquiry.optString("ServiceID"));
        JSONObject shop = db.find("shops", "ShopID", enquiry.optString("ShopID"));
        JSONObject quote = db.find("quotes", "EnquireID", enquiry.optString("EnquireID"));
        row.put("ServiceName", service == null ? "" : service.optString("ServiceName"));
        row.put("FieldName", service == null ? "" : service.optString("FieldName"));
        row.put("ShopName", shop == null ? "" : shop.optString("ShopName"));
        row.put("QuoteID", quote == null ? "0" : quote.optString("QuoteID"));
        row.put("OrderID", DemandService.orderId(db, "EnquireID", enquiry.optString("EnquireID")));
        return row;
    }

    /** Keeps the attachments of a quote: each address of attach ("|" between them) with its file name. */
    private void putAttachments(String quoteId, String attach) throws JSONException {
        for (String path : attach.split("\\|")) {
            if (!path.trim().equals("")) {
                db.insert("quoteattachs", new JSONObject().put("UattachID", db.nextId()).put("QuoteID", quoteId)
                        .put("AttachName", path.substring(path.lastIndexOf('/') + 1)).put("AttachPath", path.trim()));
            }
        }
    }
}
