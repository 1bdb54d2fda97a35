// Stand-in for the app's SOAP server: MessageService.asmx. A user's messages, table "messages"
// (SmsID, ReceiverID = the user's UserID, Type "1" system, "2" business or "3" site, SenderName,
// SmsTitle, SmsContent, IsRead "0"/"1", AddTime): data.json holds some for its users and
// AccountService adds a welcome message to each user it registers.
package stubserver;

import static stubserver.SoapServer.arg;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageService implements Service {

    private final Db db;

    public MessageService(Db db) {
        this.db = db;
    }

    @Override
    public String call(String method, Map<String, String> p) throws Exception {
        switch (method) {
        case "GetSmsList":
            return getSmsList(arg(p, "type"), arg(p, "uid"), arg(p, "pagesize"), arg(p, "currentpage"));
        case "GetSmsInfo":
            return getSmsInfo(arg(p, "id"));
        case "UpdateIsRead":
            return updateIsRead(arg(p, "uid"), arg(p, "smsid"));
        default:
            throw new IllegalArgumentException("MessageService has no method " + method);
        }
    }

    /** The user's messages of that type, newest first, one page of them. */
    String getSmsList(String type, String uid, String pagesize, String currentpage) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject message : db.where("messages", "ReceiverID", uid)) {
            if (message.optString("Type").equals(type)) {
                mine.add(message);
            }
        }
        return Db.page(Db.sorted(mine, "AddTime", true), pagesize, currentpage).toString();
    }

    /** One message, "" when there is none. */
    String getSmsInfo(String id) {
        JSONObject message = db.find("messages", "SmsID", id);
        return message == null ? "" : message.toString();
    }

    /** Marks the user's message read. */
    String updateIsRead(String uid, String smsid) throws Exception {
        JSONObject message = db.find("messages", "SmsID", smsid);
        if (message == null || !message.optString("ReceiverID").equals(uid)) {
            return Db.result(false, "消息不存在");
        }
        message.put("IsRead", "1");
        return Db.result(true, "操作成功");
    }
}
