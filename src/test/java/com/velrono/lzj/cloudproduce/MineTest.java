/*
 * Robolectric tests for the account tab of MainActivity, built on the JobTestBase helpers that
 * seed server.db and drive screens. The first test gives a new user a certification, a shop, a
 * service, a demand with an unread quote, an intention and an order. It then logs in from the tab
 * and checks each figure and each screen the tab opens. The second test logs in a user with
 * nothing attached and checks the empty markers and refusal toasts.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.velrono.lzj.cloudproduce.activity.LoginActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.MedalExplainActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.QCertifyInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My account page. */
public class MineTest extends JobTestBase {

    @Test
    public void loginFromTheMineTabShowsTheUsersFigures() throws Exception {
        // Ids from nextId keep these rows apart from the seeded ones, and the uid also makes the
        // mobile number unique.
        String uid = server.db.nextId(), shop = server.db.nextId(), demand = server.db.nextId();
        newUser(uid, "mine01", "123456", "mine01@example.com", "1370000" + uid);
        // The certification is copied from user 2's row by a JSON round trip, so every column is
        // filled; only the ids change, and the copy is what the tab shows as 企业认证.
        server.db.insert("certifications", new JSONObject(server.db.find("certifications", "UserID", "2").toString())
                .put("CertifyID", server.db.nextId()).put("UserID", uid));
        server.db.insert("shops", new JSONObject(server.db.find("shops", "UserID", "2").toString())
                .put("ShopID", shop).put("UserID", uid).put("ShopName", "我的小店"));
        // This single service, field 11 with status 1, is the one grid row checked below with
        // count 1.
        server.db.insert("services", new JSONObject().put("ServiceID", server.db.nextId()).put("ShopID", shop)
                .put("UserID", uid).put("FieldID", "11").put("Status", "1"));
        // Demand status 0 is counted as a draft, giving 草稿（1）.
        server.db.insert("demands", new JSONObject().put("DemandID", demand).put("UserID", uid).put("Status", "0"));
        // A single quote with IsView 0 makes both figures 1 in 共收到（1）…尚有（1）个未读.
        server.db.insert("quotes", new JSONObject().put("QuoteID", server.db.nextId()).put("DemandID", demand).put("IsView", "0"));
        server.db.insert("intentions", new JSONObject().put("DemandID", "1").put("UserID", uid));
        // The price 120.5 comes back formatted to two places as ￥120.50.
        server.db.insert("orders", new JSONObject().put("OrderID", server.db.nextId()).put("DemandID", "0")
                .put("BuyerID", uid).put("Price", "120.5").put("Status", "0"));

        // With no login, tapping the tab opens LoginActivity; a fresh MainActivity follows the
        // login, so main is reassigned from next.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mine);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.username, "mine01");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        main = next(MainActivity.class);

        assertEquals("mine01", text(main, R.id.name));
        assertEquals("mine01@example.com", text(main, R.id.emil));
        assertEquals("企业认证", text(main, R.id.renzheng));
        assertEquals(View.VISIBLE, main.findViewById(R.id.qy_t).getVisibility());
        assertEquals("我的小店", text(main, R.id.t72));
        assertEquals("1", text(main, R.id.num));
        assertEquals("￥120.50", text(main, R.id.offer));
        assertEquals("草稿（1）", text(main, R.id.caogao));
        assertEquals("已承接（1）", text(main, R.id.yichengjie));
        assertEquals("共收到（1）个报价信息，尚有（1）个未读", text(main, R.id.sdbj));
        GridView services = (GridView) main.findViewById(R.id.gv);
        assertEquals("数控加工（", rowText(services, 0, R.id.name));
        assertEquals("1", rowText(services, 0, R.id.count));

        click(main, R.id.renzheng);
        // The started intent is read from the shadow rather than through next, because the shop
        // name travels as the dname extra.
        Intent certify = shadowOf(main).getNextStartedActivity();
        assertEquals(QCertifyInfoActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals("我的小店", certify.getStringExtra("dname"));
        // qy_t also leads to QCertifyInfoActivity.
        click(main, R.id.qy_t);
        next(QCertifyInfoActivity.class);
        click(main, R.id.dianpu_rl);
        ProviderDetailsActivity provider = next(ProviderDetailsActivity.class);
        click(provider, R.id.xunzhang);
        MedalExplainActivity medal = next(MedalExplainActivity.class);
        click(medal, R.id.back);
        assertTrue(medal.isFinishing());
    }

    @Test
    public void aUserWithoutCertificationShopOrServicesIsToldSo() throws Exception {
        String uid = server.db.nextId();
        newUser(uid, "mine02", "123456", "mine02@example.com", "1370000" + uid);
        logIn("mine02", "123456");
        // index 3 opens the account tab directly, without tapping mine.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 3));
        assertEquals("未认证", text(main, R.id.renzheng));
        assertEquals(View.VISIBLE, main.findViewById(R.id.wei_t).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.zanwufw).getVisibility());
        // Without a shop or a service, these rows only toast and start nothing.
        click(main, R.id.dianpu_rl);
        assertEquals("您还未开店", ShadowToast.getTextOfLatestToast());
        click(main, R.id.fuwu_rl);
        assertEquals("您没有发布过服务", ShadowToast.getTextOfLatestToast());
    }
}
