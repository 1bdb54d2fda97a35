/*
 * Builds and sends one SOAP request and returns the response as text. callWebService takes a
 * service file name, a method name and a JSON string of arguments. The method name picks a switch
 * case that copies named JSON values into the request as string properties, in a fixed order. The
 * envelope is then posted to the static base address plus the file name, and the response is
 * flattened to a string: empty results become "" and long ones are logged in pieces. setUrl
 * changes that shared base address for every later call.
 */
package com.velrono.lzj.cloudproduce.util;

import android.util.Log;

import org.json.JSONObject;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 调用WebService类
 * 
 */
public class WebServiceClient {
    /* 命名空间 */
    private static final String NameSpace = "http://tempuri.org/";

    /* 调用webservice */
    /* 命名空间 web服务地址 调用的方法名 参数字符串(key-value),无参数为空 */
    // HTTP地址
    private static String URL = "http://www.appserver.example/MobileApp/";

    /**
     * Replaces the shared base address, and every call made afterwards from any caller uses the
     * new value. The value is joined directly to fileName, so it needs a trailing slash, as the
     * default has.
     */
    public static void setUrl(String url) {
        URL = url;
    }

    /**
     * 调用WebService
     * 
     * @param fileName web服务文件名
     * @param methodName 调用的方法名
     * @param jsonObj 参数字符串(key-value),无参数为空
     * @return 返回结果字符串
     * @throws Exception
     */
    public static String callWebService(String fileName, String methodName, String jsonObj) throws Exception {

        // The action is the namespace immediately followed by the method name, so methodName is
        // used verbatim both here and as the body element name.
        String soapAction = NameSpace + methodName;

        // The body element takes its name from methodName in the same namespace; the switch below
        // fills it with parameters.
        SoapObject soapObject = new SoapObject(NameSpace, methodName);

        JSONObject jsonParam = null;
        // jsonObj must not be null, since equals is called on it. An empty string leaves jsonParam
        // null, which only works for cases that read no keys, such as GetIndexPic or
        // GetAllProvince; any other case would fail on its first getString.
        if (!jsonObj.equals("")) {
            jsonParam = new JSONObject(jsonObj); // 传过来的参数为空的时候，不能实例化JSONObject
        }

        // Each case copies a fixed list of keys out of the JSON into properties of the same name.
        // Keys are case-sensitive and differ between methods, so callers must send exactly the
        // spelling a case reads. A methodName with no matching case falls through with no
        // properties added and is still sent.
        switch (methodName) {
        case "GetMobileCode": // 获取手机验证码
            // getString throws a JSONException when a key is absent. That happens before the try
            // block below, so the error reaches the caller as-is rather than as the generic
            // Exception thrown after a failed call; the same holds for every key read in this
            // switch.
            soapObject.addProperty("mobile", jsonParam.getString("mobile"));
            soapObject.addProperty("type", jsonParam.getString("type"));
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            break;
        // Methods whose cases add nothing, like this one, go out with an empty body element and
        // accept an empty jsonObj.
        case "GetIndexPic": // 获取首页滚动广告图片
            break;
        case "RegistUserInfo": // 用户注册
            // Both pwd and sPwd are forwarded unchanged; nothing here compares them.
            soapObject.addProperty("userName", jsonParam.getString("userName"));
            soapObject.addProperty("email", jsonParam.getString("email"));
            soapObject.addProperty("mobile", jsonParam.getString("mobile"));
            soapObject.addProperty("pwd", jsonParam.getString("pwd"));
            soapObject.addProperty("sPwd", jsonParam.getString("sPwd"));
            break;
        case "GetAllProvince": // 获取所有省份
            break;
        case "UserLogin": // 用户登录
            // Login sends just these two values, and the response text is returned to the caller
            // unparsed.
            soapObject.addProperty("userName", jsonParam.getString("userName"));
            soapObject.addProperty("pwd", jsonParam.getString("pwd"));
            break;
        case "ResetUserPwdByUid": // 用户重置密码
            // Password reset by user id needs all four keys present, including the old password.
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("oldpwd", jsonParam.getString("oldpwd"));
            soapObject.addProperty("pwd", jsonParam.getString("pwd"));
            soapObject.addProperty("sPwd", jsonParam.getString("sPwd"));
            break;
        case "GetWebSite": // 获取首页网站列表
            break;
        case "GetUserInfo": // 根据用户id获取用户的个人信息
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            break;
        case "GetFstRmdFieldList": // 获取首页产品分类列表
            break;
        case "GetAllFieldList": // 获取所有产品分组列表
            break;
        case "GetUserInfoByName": // 根据用户名获取个人信息
            soapObject.addProperty("userName", jsonParam.getString("userName"));
            break;
        case "GetHotDemandHtml": // 根据省份获取所有最热需求
            // The three hot-list cases each read the province under the key sProvince, unlike the
            // list cases below, which read province.
            soapObject.addProperty("sProvince", jsonParam.getString("sProvince"));
            break;
        case "GetHotService": // 根据省份获取最热服务
            soapObject.addProperty("sProvince", jsonParam.getString("sProvince"));
            break;
        case "GetHotShop": // 根据省份获取最热商家
            soapObject.addProperty("sProvince", jsonParam.getString("sProvince"));
            break;
        // Seven keys are read, and fields is passed on as one string rather than as a list.
        case "GetDemandList": // 获取需求列表
            /* 省份 关键字查询 城市 产品id 多个用逗号隔开 每页数量 当前页 需求状态 */
            soapObject.addProperty("province", jsonParam.getString("province"));
            soapObject.addProperty("keyword", jsonParam.getString("keyword"));
            soapObject.addProperty("city", jsonParam.getString("city"));
            soapObject.addProperty("fields", jsonParam.getString("fields"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            break;
        case "GetDemandInfo": // 获取指定需求的详细信息
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        // Reads the same keys as GetDemandList, without status.
        case "GetServiceList": // 获取服务列表
            /* 省份 关键字查询 城市 产品id 多个用逗号隔开 每页数量 当前页 */
            soapObject.addProperty("province", jsonParam.getString("province"));
            soapObject.addProperty("keyword", jsonParam.getString("keyword"));
            soapObject.addProperty("city", jsonParam.getString("city"));
            soapObject.addProperty("fields", jsonParam.getString("fields"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetServiceInfo":// 获取指定服务的详细信息
            soapObject.addProperty("sid", jsonParam.getString("sid"));
            break;
        case "GetShopList": // 商家列表
            // 距离/关键字/省份/纬度/经度/城市/产品分组id/页面数量/当前页
            soapObject.addProperty("distance", jsonParam.getString("distance"));
            soapObject.addProperty("keyWord", jsonParam.getString("keyWord"));
            soapObject.addProperty("province", jsonParam.getString("province"));
            // lat and lng travel as strings, so their number format is whatever text getString
            // yields for the stored values.
            soapObject.addProperty("lat", jsonParam.getString("lat"));
            soapObject.addProperty("lng", jsonParam.getString("lng"));
            soapObject.addProperty("city", jsonParam.getString("city"));
            soapObject.addProperty("fieldId", jsonParam.getString("fieldId"));
            soapObject.addProperty("pageSize", jsonParam.getString("pageSize"));
            soapObject.addProperty("currentPage", jsonParam.getString("currentPage"));
            break;
        case "ServiceSearchMap":// 查找商家
            soapObject.addProperty("keyWord", jsonParam.getString("keyWord"));
            soapObject.addProperty("lat", jsonParam.getString("lat"));
            soapObject.addProperty("lng", jsonParam.getString("lng"));
            break;
        // Paged lists pass the page size and current page as strings; no bounds are checked here.
        case "GetArticleList":// 获取所有资讯文章列表
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetTechenologyList":// 获取技术列表
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetArticleInfo":
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetArticleAboutNew": // 获取相关阅读和相关新闻
            soapObject.addProperty("id", jsonParam.getString("id"));
            soapObject.addProperty("type", jsonParam.getString("type"));
            break;
        case "GetIndexArticle": // 获取首页文章
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize")); // 获取的文章数量
            break;
        case "GetIndexTechenology": // 获取首页技术
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize")); // 获取的文章数量
            break;
        // Both resource-list cases read the key sId, although one case is labelled for a service
        // and the other for a shop.
        case "GetResourceListByServiceId": // 服务详情页：获取服务详情页产品的经销商资源列表
            // 根据服务id获取对应的产品经销商的资源列表
            soapObject.addProperty("sId", jsonParam.getString("sId"));
            break;
        case "GetResourceListByShopId": // 商家详情页：根据商家id获取对应的产品经销商的资源列表
            soapObject.addProperty("sId", jsonParam.getString("sId"));
            break;
        case "GetShopInfoByShopID": // 商家详情页得根据商店的id获取商家信息
            soapObject.addProperty("shopId", jsonParam.getString("shopId"));
            break;
        case "GetShopInfoByUserID": // 根据用户获取商店信息
            // This case reads the lower-case key userid, while GetMyIntentionDemandList and others
            // read userId.
            soapObject.addProperty("userid", jsonParam.getString("userid"));
            break;
        case "GetUserCertifycation": // 用户实名认证信息(企业认证和个人认证)根据不同的用户
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            break;
        case "GetServiceAllByShopId": // 商家详情页：根据商店id获取对应服务列表
            soapObject.addProperty("shopId", jsonParam.getString("shopId"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            break;
        case "EditUserName": // 编辑用户名
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("userName", jsonParam.getString("userName"));
            break;
        case "EditEmail": // 编辑邮箱
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("email", jsonParam.getString("email"));
            break;
        case "EditMobile": // 编辑手机号
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("mobile", jsonParam.getString("mobile"));
            break;
        case "GetQuoteNum": // 获取指定需求收到的报价数量(我的供应--我的需求--收到报价个数)
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetIntentionDemandNum":// 获取指定服务收到的采意向需求个数(我的供应--我的服务--需求意向个数)
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        // Six keys are read; beginDate and endDate are forwarded as strings with no date parsing
        // here.
        case "GetMyDemandList": // 获取指定用户发布的需求列表(我的需求--我的采购需求)
            soapObject.addProperty("userid", jsonParam.getString("userid"));
            soapObject.addProperty("beginDate", jsonParam.getString("beginDate"));
            soapObject.addProperty("endDate", jsonParam.getString("endDate"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            break;
        case "GetMyIntentionDemandList": // 获取指定用户发布的服务收到的采购意向需求列表(我的采购--意向需求)
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("beginDate", jsonParam.getString("beginDate"));
            soapObject.addProperty("endDate", jsonParam.getString("endDate"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            break;
        case "GetCertifyInfo": // 获取指定实名认证数据(企业认证和个人认证)
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetDemandStatus": // 获取需求状态选项
            // All six values, including locked and endTime, are read as strings, so booleans or
            // times in the JSON arrive in whatever text form getString produces.
            soapObject.addProperty("uid", jsonParam.getString("uid")); // userId
            soapObject.addProperty("dUid", jsonParam.getString("dUid"));// DemandUserID
            soapObject.addProperty("did", jsonParam.getString("did")); // 需求ID
            soapObject.addProperty("locked", jsonParam.getString("locked"));// locked
            soapObject.addProperty("endTime", jsonParam.getString("endTime"));// endTime
            soapObject.addProperty("orderId", jsonParam.getString("orderId"));// orderId
            break;
        case "IntentionDemand": // 服务详情-立即采购
            soapObject.addProperty("did", jsonParam.getString("did"));// did
            soapObject.addProperty("uid", jsonParam.getString("uid"));// uid
            break;
        case "SaveImageForAndroid": // 保存Android传过来的图片
            // The file content travels in fileStr as an ordinary string property, not a byte
            // array, so the MarshalBase64 registration below does not apply to it.
            soapObject.addProperty("path", jsonParam.getString("path"));
            soapObject.addProperty("fileName", jsonParam.getString("fileName"));
            soapObject.addProperty("fileStr", jsonParam.getString("fileStr"));
            break;
        case "EditUserLogo": // 编辑用户头像
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("userLogo", jsonParam.getString("userLogo"));
            break;
        case "GetDemandStatusList": // 我的需求--我的采购需求---获取需求状态(用于筛选)
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            break;
        case "GetIntentionDemandStatusList":// 我的供应--我的服务--需求意向状态列表(用于筛选)
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            break;
        // Enquire reads fifteen keys, and one missing key stops the whole call before anything is
        // sent.
        case "Enquire": // 服务详情页：发送线上洽谈(发送询问)
            soapObject.addProperty("sid", jsonParam.getString("sid"));
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("enqName", jsonParam.getString("enqName"));
            soapObject.addProperty("quantity", jsonParam.getString("quantity"));
            soapObject.addProperty("budget", jsonParam.getString("budget"));
            soapObject.addProperty("invoiceType", jsonParam.getString("invoiceType"));
            soapObject.addProperty("describe", jsonParam.getString("describe"));
            soapObject.addProperty("linkMan", jsonParam.getString("linkMan"));
            soapObject.addProperty("linkPhone", jsonParam.getString("linkPhone"));
            soapObject.addProperty("province", jsonParam.getString("province"));
            soapObject.addProperty("city", jsonParam.getString("city"));
            soapObject.addProperty("area", jsonParam.getString("area"));
            soapObject.addProperty("address", jsonParam.getString("address"));
            soapObject.addProperty("enquireType", jsonParam.getString("enquireType"));
            soapObject.addProperty("FileList", jsonParam.getString("FileList"));
            break;
        case "GetQuoteIdsByDemandNew": // 我的采购--采购需求--收到的需求报价(查看报价按钮）
            soapObject.addProperty("demandId", jsonParam.getString("demandId"));
            break;
        case "GetQuoteDetail": // 根据报价id获取报价明细
            soapObject.addProperty("QuoteID", jsonParam.getString("QuoteID"));
            break;
        case "GetQuoteInfoByDemandNew": // 我的采购--采购需求--收到的需求报价(查看报价按钮）
            soapObject.addProperty("demandId", jsonParam.getString("demandId"));
            soapObject.addProperty("quoteId", jsonParam.getString("quoteId"));
            break;
        case "GetQuotePrice": // 我的供应--我的服务--服务报价列表(点击立即报价按钮列表)
            soapObject.addProperty("demandid", jsonParam.getString("demandid"));
            soapObject.addProperty("userid", jsonParam.getString("userid"));
            break;
        case "GetCityByProvince": // 获取所有城市(根据省份)
            soapObject.addProperty("province", jsonParam.getString("province"));
            break;
        case "GetAreaByCity": // 获取所有区域(根据市)
            soapObject.addProperty("province", jsonParam.getString("province"));
            soapObject.addProperty("city", jsonParam.getString("city"));
            break;
        // AddDemand uses capitalised keys throughout and reads eighteen of them, added in the
        // order shown, with SArea before SCity.
        case "AddDemand": // 添加新的采购需求
            soapObject.addProperty("UserID", jsonParam.getString("UserID"));
            soapObject.addProperty("DemandName", jsonParam.getString("DemandName"));
            soapObject.addProperty("FieldID", jsonParam.getString("FieldID"));
            soapObject.addProperty("SProvince", jsonParam.getString("SProvince"));
            soapObject.addProperty("SArea", jsonParam.getString("SArea"));
            soapObject.addProperty("SCity", jsonParam.getString("SCity"));
            soapObject.addProperty("EndTime", jsonParam.getString("EndTime"));
            soapObject.addProperty("LinkName", jsonParam.getString("LinkName"));
            soapObject.addProperty("Mobile", jsonParam.getString("Mobile"));
            soapObject.addProperty("Email", jsonParam.getString("Email"));
            soapObject.addProperty("Instruction", jsonParam.getString("Instruction"));
            soapObject.addProperty("DemandInsFile", jsonParam.getString("DemandInsFile"));
            soapObject.addProperty("EnterpriseName", jsonParam.getString("EnterpriseName"));
            soapObject.addProperty("BudgetMin", jsonParam.getString("BudgetMin"));
            soapObject.addProperty("BudgetMax", jsonParam.getString("BudgetMax"));
            soapObject.addProperty("DemandNum", jsonParam.getString("DemandNum"));
            soapObject.addProperty("Period", jsonParam.getString("Period"));
            soapObject.addProperty("InvoiceType", jsonParam.getString("InvoiceType"));
            break;
        case "GetIntentionDemandShopListNew": // 收到的采购意向
            soapObject.addProperty("demandid", jsonParam.getString("demandid"));
            break;
        case "GetInvoiceType": // 查询发票类型，前台无需传值
            break;
        case "GetSmsList": // 消息列表
            soapObject.addProperty("type", jsonParam.getString("type"));
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetSmsInfo": // 消息框内容
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetOrderManage": // 根据用户id获取订单信息(采购订单)
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            break;
        case "GetServiceGroupByUserId": // 根据用户id获取该用户的服务商机(服务订单)
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            break;
        case "GetCustomAttribute": // 根据服务id获取自定义属性
            soapObject.addProperty("sId", jsonParam.getString("sId"));
            break;
        case "GetFieldAttribute": // 根据服务id获取分类属性
            soapObject.addProperty("sId", jsonParam.getString("sId"));
            break;
        case "ResetUserPwdByMobile": // 修改忘记密码
            soapObject.addProperty("mobile", jsonParam.getString("mobile"));// 电话
            soapObject.addProperty("pwd", jsonParam.getString("pwd"));// 密码
            soapObject.addProperty("sPwd", jsonParam.getString("sPwd"));
            break;
        case "GetEmailCode": // 获取邮箱验证码
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            soapObject.addProperty("email", jsonParam.getString("email"));
            break;
        // Marks one message as read, identified by the user id and the message id.
        case "UpdateIsRead": // 设置消息是否已读
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            soapObject.addProperty("smsid", jsonParam.getString("smsid"));
            break;
        case "GetEntCertifySubCompany": // 获取企业实名认证子公司信息
            soapObject.addProperty("CertifyID", jsonParam.getString("CertifyID"));
            break;
        case "DelQuoteDetail": // 删除报价明细
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetResourceById": // 获取资源信息
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetSeviceListByResourceId": // 根据资源id获取服务列表
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetQuoteNumByUserId": // 根据用户id获取收到的报价总数
            soapObject.addProperty("uid", jsonParam.getString("uid"));
            break;
        // The two enquiry lists read identical keys and differ only in the method name sent.
        case "GetMyEnquireList": // 根据用户id获取我的询盘
            soapObject.addProperty("userid", jsonParam.getString("userid"));
            soapObject.addProperty("time", jsonParam.getString("time"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetMyReceivedEnquireList": // 根据用户id获取收到的询盘
            soapObject.addProperty("userid", jsonParam.getString("userid"));
            soapObject.addProperty("time", jsonParam.getString("time"));
            soapObject.addProperty("status", jsonParam.getString("status"));
            soapObject.addProperty("pagesize", jsonParam.getString("pagesize"));
            soapObject.addProperty("currentpage", jsonParam.getString("currentpage"));
            break;
        case "GetDemandAndShopByEnquireId": // 询盘——查看需求或相关商家
            soapObject.addProperty("enquireId", jsonParam.getString("enquireId"));
            break;
        case "GetEnquireView": // 询盘——立即查看
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetQuoteInfo": // 根据报价Id获取报价基本信息(报价)
            soapObject.addProperty("id", jsonParam.getString("id"));
            break;
        case "GetQuoteAttach": // 获取报价的附件(报价)
            soapObject.addProperty("QuoteID", jsonParam.getString("QuoteID"));
            break;
        // A quote detail line is added with all six values as strings; price and quantity are
        // neither checked nor converted here.
        case "AddQuoteDetail": // 新增报价明细(报价)
            soapObject.addProperty("id", jsonParam.getString("id"));
            soapObject.addProperty("detailName", jsonParam.getString("detailName"));
            soapObject.addProperty("remark", jsonParam.getString("remark"));
            soapObject.addProperty("quantity", jsonParam.getString("quantity"));
            soapObject.addProperty("unit", jsonParam.getString("unit"));
            soapObject.addProperty("price", jsonParam.getString("price"));
            break;
        // This case and the edit case below both read remark and attach; only this one also needs
        // demandId, userId and enquireId.
        case "AddQuoteInfo": // 新的报价(报价)
            soapObject.addProperty("demandId", jsonParam.getString("demandId"));
            soapObject.addProperty("userId", jsonParam.getString("userId"));
            soapObject.addProperty("enquireId", jsonParam.getString("enquireId"));
            soapObject.addProperty("remark", jsonParam.getString("remark"));
            soapObject.addProperty("attach", jsonParam.getString("attach"));
            break;
        // The label is compared with methodName exactly, so id, remark and attach are attached
        // only when callers pass this spelling. Any other spelling matches no case and is sent
        // without parameters.
        case "EidtQuoteInfo": // 编辑报价(报价)
            soapObject.addProperty("id", jsonParam.getString("id"));
            soapObject.addProperty("remark", jsonParam.getString("remark"));
            soapObject.addProperty("attach", jsonParam.getString("attach"));
            break;
        }

        // SOAP 1.1
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        // bodyOut and setOutputSoapObject below both point the envelope at the same SoapObject
        // built above.
        envelope.bodyOut = soapObject;
        // Registers base64 marshalling for byte array values; every property added above is a
        // String, so it only matters if values of that type are added.
        new MarshalBase64().register(envelope);
        // Sets the standard SOAP encoding style URI on the envelope.
        envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
        // With dotNet set, ksoap2 writes the parameters in the namespace-qualified form that .NET
        // services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        // 第1个参数指调用的哪个的WebService
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL + fileName, 60000);
        // The transport targets the base address plus fileName with a 60000 ms timeout, and debug
        // makes it keep text dumps of the request and response.
        androidHttpTransport.debug = true;
        // Only failures inside this block are wrapped; JSON errors from the switch above have
        // already escaped to the caller.
        try {
            // WebService调用的固定写法
            androidHttpTransport.call(soapAction, envelope);
            // getResponse yields the value from the response body, and its toString form becomes
            // the returned text.
            Object result= envelope.getResponse();
            // String.valueOf turns a null result into the text null, which is why the check below
            // tests result itself rather than tag.
            String tag = String.valueOf(result);

            // Three empty forms collapse to "": no result at all, the text anyType{} that an empty
            // object prints as, and an empty array []. Callers therefore see "" whenever there is
            // no data.
            if(result==null || tag.equals("anyType{}") || tag.equals("[]")){
            	tag = "";
            }
            // 写日志
            if (tag.length() > 4000) {
                // Responses over 4000 characters are logged in consecutive 4000-character pieces,
                // after a line giving the total length.
                Log.d(methodName , "methodName.length = " + tag.length());
                // Example: a 9000-character response gives chunkCount 2, so the loop runs for i =
                // 0, 1 and 2. It logs characters 0-3999, then 4000-7999, then 8000 to the end,
                // because max reaches 12000 and exceeds the length.
                int chunkCount = tag.length() / 4000; // integer division
                for (int i = 0; i <= chunkCount; i++) {
                     int max = 4000 * (i + 1);
                     // The last piece uses the one-argument substring, so it stops at the end of
                     // the string instead of at max.
                     if (max >= tag.length()) {
                         Log.d(methodName , "chunk " + i + " of " + chunkCount + ":" + tag.substring(4000 * i));
                     } else {
                         Log.d(methodName , "chunk " + i + " of " + chunkCount + ":" + tag.substring(4000 * i, max));
                     }
                }
	        } else {
	        	Log.d(methodName , tag);
	        }
            // Logging only reads tag, so the returned value is the same whether or not it was
            // split.
            return tag;
        } catch (Exception e) {
            e.printStackTrace();
            // Any transport, parsing or fault error is printed, then replaced by a new Exception
            // with no message or cause, so callers can only tell that the call failed.
            throw new Exception();
        }

    }

}
