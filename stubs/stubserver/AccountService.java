// Stand-in for the app's SOAP server: AccountService.asmx. Users (table "users": UserID, UserName,
// Pwd, Email, Mobile, UserLogo, AddTime), their logins, verification codes (table "codes": Target,
// Type, Code, UserID, Used, AddTime), profile edits, certifications ("certifications",
// "subcompanies"), the web site address ("websites") and uploads (SaveImageForAndroid).
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class AccountService implements Service {

    /** GetMobileCode's types as the screens send them: register, new mobile, forgotten password. */
    static final String REGISTER = "1", NEW_MOBILE = "2", FORGOT = "4";
    /** The type under which GetEmailCode's codes are kept. */
    static final String EMAIL = "email";

    private final Db db;
    private final SecureRandom random = new SecureRandom();

    public AccountService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "UserLogin":
            return userLogin(arg(p, "userName"), arg(p, "pwd"));
        case "RegistUserInfo":
            return registUserInfo(arg(p, "userName"), arg(p, "email"), arg(p, "mobile"), arg(p, "pwd"), arg(p, "sPwd"));
        case "GetMobileCode":
            return getMobileCode(arg(p, "mobile"), arg(p, "type"), arg(p, "userId"));
        case "ResetUserPwdByMobile":
            return resetUserPwdByMobile(arg(p, "mobile"), arg(p, "pwd"), arg(p, "sPwd"));
        case "ResetUserPwdByUid":
            return resetUserPwdByUid(arg(p, "uid"), arg(p, "oldpwd"), arg(p, "pwd"), arg(p, "sPwd"));
        case "EditUserName":
            return editUserName(arg(p, "uid"), arg(p, "userName"));
        case "GetEmailCode":
            return getEmailCode(arg(p, "userId"), arg(p, "email"));
        case "EditEmail":
            return editEmail(arg(p, "uid"), arg(p, "email"));
        case "EditMobile":
            return editMobile(arg(p, "uid"), arg(p, "mobile"));
        case "GetUserCertifycation":
            return getUserCertifycation(arg(p, "uid"));
        case "GetEntCertifySubCompany":
            return Db.array(db.where("subcompanies", "CertifyID", arg(p, "CertifyID")));
        case "GetWebSite":
            return getWebSite();
        case "SaveImageForAndroid":
            return saveImageForAndroid(arg(p, "path"), arg(p, "fileName"), arg(p, "fileStr"));
        default:
            throw new IllegalArgumentException("AccountService has no method " + method);
        }
    }

    /**
     * The profile on success (SplashActivity and LoginActivity read UserID, UserName, Email,
     * Mobile, UserLogo), {"Result":"No","Message":...} on failure (they look for "Result").
     * The name may be the user name, the mobile number or the email address.
     */
    String userLogin(String userName, String pwd) throws JSONException {
        JSONObject user = db.find("users", "UserName", userName);
        if (user == null) {
            user = db.find("users", "Mobile", userName);
        }
        if (user == null) {
            user = db.find("users", "Email", userName);
        }
        if (userName.equals("") || user == null || !user.getString("Pwd").equals(pwd)) {
            return Db.result(false, "用户名或密码错误");
        }
        return profile(user).toString();
    }

    /** The new user's profile (RegistActivity reads it), or Result "No" with the reason. */
    String registUserInfo(String userName, String email, String mobile, String pwd, String sPwd) throws JSONException {
        if (userName.equals("") || email.equals("") || mobile.equals("") || pwd.equals("")) {
            return Db.result(false, "请将信息填写完整");
        }
        if (!pwd.equals(sPwd)) {
            return Db.result(false, "两次输入的密码不一致");
        }
        if (db.find("users", "UserName", userName) != null) {
            return Db.result(false, "该用户名已被注册");
        }
        if (db.find("users", "Email", email) != null) {
            return Db.result(false, "该邮箱已被注册");
        }
        if (db.find("users", "Mobile", mobile) != null) {
            return Db.result(false, "该手机号已被注册");
        }
        if (!useCode(mobile, REGISTER)) {
            return Db.result(false, "请先获取手机验证码");
        }
        JSONObject user = db.insert("users", new JSONObject().put("UserID", db.nextId()).put("UserName", userName)
                .put("Pwd", pwd).put("Email", email).put("Mobile", mobile).put("UserLogo", "").put("AddTime", Db.now()));
        // The new user's first message, in the system messages (type 1) of MessageService.
        db.insert("messages", new JSONObject().put("SmsID", db.nextId()).put("ReceiverID", user.getString("UserID"))
                .put("Type", "1").put("SenderName", "系统消息").put("SmsTitle", "欢迎注册成为平台会员")
                .put("SmsContent", "<p>" + userName + "，欢迎您注册成为平台会员！</p>").put("IsRead", "0").put("AddTime", Db.now()));
        return profile(user).toString();
    }

    /**
     * Issues a new 6-digit code to the mobile number and answers {"Result":"Yes","VCode":code}
     * (the screens keep it to compare with what is typed); a register or new-mobile code only to a
     * number no user has, a forgotten-password code only to a user's number.
     */
    String getMobileCode(String mobile, String type, String userId) throws JSONException {
        if (!mobile.matches("1\\d{10}")) {
            return Db.result(false, "请输入正确的手机号码");
        }
        JSONObject owner = db.find("users", "Mobile", mobile);
        if ((type.equals(REGISTER) || type.equals(NEW_MOBILE)) && owner != null) {
            return Db.result(false, "该手机号已被注册");
        }
        if (type.equals(FORGOT) && owner == null) {
            return Db.result(false, "该手机号尚未注册");
        }
        return new JSONObject().put("Result", "Yes").put("VCode", issueCode(mobile, type, userId)).toString();
    }

    /** Sets the password of the user with that mobile number, once a forgotten-password code was issued to it. */
    String resetUserPwdByMobile(String mobile, String pwd, String sPwd) throws JSONException {
        JSONObject user = db.find("users", "Mobile", mobile);
        if (user == null) {
            return Db.result(false, "该手机号尚未注册");
        }
        if (pwd.equals("") || !pwd.equals(sPwd)) {
            return Db.result(false, "两次输入的密码不一致");
        }
        if (!useCode(mobile, FORGOT)) {
            return Db.result(false, "请先获取手机验证码");
        }
        user.put("Pwd", pwd);
        return Db.result(true, "密码修改成功");
    }

    /** Changes the password after checking the old one. */
    String resetUserPwdByUid(String uid, String oldpwd, String pwd, String sPwd) throws JSONException {
        JSONObject user = db.find("users", "UserID", uid);
        if (user == null) {
            return Db.result(false, "用户不存在");
        }
        if (!user.getString("Pwd").equals(oldpwd)) {
            return Db.result(false, "原密码错误");
        }
        if (pwd.equals("") || !pwd.equals(sPwd)) {
            return Db.result(false, "两次输入的密码不一致");
        }
        user.put("Pwd", pwd);
        return Db.result(true, "密码修改成功");
    }

    String editUserName(String uid, String userName) throws JSONException {
        JSONObject user = db.find("users", "UserID", uid);
        if (user == null) {
            return Db.result(false, "用户不存在");
        }
        if (userName.equals("")) {
            return Db.result(false, "昵称不能为空");
        }
        JSONObject other = db.find("users", "UserName", userName);
        if (other != null && other != user) {
            return Db.result(false, "该用户名已被注册");
        }
        user.put("UserName", userName);
        return Db.result(true, "修改成功");
    }

    /** Issues a code to an email address that no other user has: {"Result":"Yes","VCode":code}. */
    String getEmailCode(String userId, String email) throws JSONException {
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return Db.result(false, "请输入正确的邮箱");
        }
        JSONObject owner = db.find("users", "Email", email);
        if (owner != null && !owner.getString("UserID").equals(userId)) {
            return Db.result(false, "该邮箱已被注册");
        }
        return new JSONObject().put("Result", "Yes").put("VCode", issueCode(email, EMAIL, userId)).toString();
    }

    /** Sets the user's email, once a code was issued to that address. */
    String editEmail(String uid, String email) throws JSONException {
        JSONObject user = db.find("users", "UserID", uid);
        if (user == null) {
            return Db.result(false, "用户不存在");
        }
        JSONObject owner = db.find("users", "Email", email);
        if (owner != null && owner != user) {
            return Db.result(false, "该邮箱已被注册");
        }
        if (!useCode(email, EMAIL)) {
            return Db.result(false, "请先获取邮箱验证码");
        }
        user.put("Email", email);
        return Db.result(true, "修改成功");
    }

    /** Sets the user's mobile number, once a new-mobile code was issued to that number. */
    String editMobile(String uid, String mobile) throws JSONException {
        JSONObject user = db.find("users", "UserID", uid);
        if (user == null) {
            return Db.result(false, "用户不存在");
        }
        JSONObject owner = db.find("users", "Mobile", mobile);
        if (owner != null && owner != user) {
            return Db.result(false, "该手机号已被注册");
        }
        if (!useCode(mobile, NEW_MOBILE)) {
            return Db.result(false, "请先获取手机验证码");
        }
        user.put("Mobile", mobile);
        return Db.result(true, "修改成功");
    }

    /**
     * The user's certification (CertifyType "1" personal, "2" company; CertifyStatus "0".."3"),
     * "" when the user has none (MineFragment then shows "未认证").
     */
    String getUserCertifycation(String uid) {
        JSONObject certification = db.find("certifications", "UserID", uid);
        return certification == null || uid.equals("") ? "" : certification.toString();
    }

    /** The address of the web site that picture paths are joined to: Message is its root. */
    String getWebSite() throws JSONException {
        List<JSONObject> sites = db.table("websites");
        if (sites.isEmpty()) {
            return Db.result(false, "暂无网站");
        }
        return Db.result(true, sites.get(0).getString("WebUrl"));
    }

    /** Keeps the Base64 file at path + fileName, served by GET from then on; Message is that path. */
    String saveImageForAndroid(String path, String fileName, String fileStr) throws JSONException {
        if (fileName.equals("") || fileName.contains("/") || fileName.contains("\\")) {
            return Db.result(false, "文件名不正确");
        }
        byte[] content;
        try {
            content = Base64.getMimeDecoder().decode(fileStr);
        } catch (IllegalArgumentException e) {
            return Db.result(false, "文件内容不正确");
        }
        String folder = ("/" + path + "/").replaceAll("/+", "/");
        db.files.put(folder + fileName, content);
        return Db.result(true, folder + fileName);
    }

    /** The user without the password, as the screens read a profile. */
    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = Db.copy(user);
        profile.remove("Pwd");
        return profile;
    }

    private String issueCode(String target, String type, String userId) throws JSONException {
        String code = String.valueOf(100000 + random.nextInt(900000));
        db.insert("codes", new JSONObject().put("Target", target).put("Type", type).put("Code", code)
                .put("UserID", userId).put("Used", "0").put("AddTime", Db.now()));
        return code;
    }

    /** True when an unused code of that type was issued to the target; those codes are then used. */
    private boolean useCode(String target, String type) throws JSONException {
        boolean issued = false;
        for (JSONObject code : db.table("codes")) {
            if (code.optString("Target").equals(target) && code.optString("Type").equals(type)
                    && !code.optString("Used").equals("1")) {
                code.put("Used", "1");
                issued = true;
            }
        }
        return issued;
    }
}
