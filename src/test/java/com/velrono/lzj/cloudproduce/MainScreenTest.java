/*
 * Exercises MainActivity's tabs, the work it does on start and its home page against the test
 * server. The first test supplies a location through system properties and an update.xml with a
 * higher version, then checks tab switching, the stored weburl and city, and the update dialog
 * that a background thread raises. The second runs without a login: the messages tab asks the user
 * to log in, and the mine tab hands over to LoginActivity. The third adds banners and articles,
 * then reads the home fragment's banner pages, its two lists and its entry buttons. shown()
 * returns the one visible fragment and fails if two are visible.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.activity.DemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.LoginActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.MapActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceHallActivity;
import com.velrono.lzj.cloudproduce.fragment.ArticleFragment;
import com.velrono.lzj.cloudproduce.fragment.IndexFragment;
import com.velrono.lzj.cloudproduce.fragment.MineFragment;
import com.velrono.lzj.cloudproduce.fragment.NewsFragment;
import com.velrono.lzj.cloudproduce.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen with its tabs, and the home page. */
public class MainScreenTest extends JobTestBase {

    @Test
    public void mainScreenSwitchesTabsStoresWebSiteAndCityAndOffersTheUpdate() throws Exception {
        // These properties supply the location this test expects the app to store on start; the
        // finally block clears them so that no later test sees them.
        System.setProperty("cloudproduce.location.province", "湖北省");
        System.setProperty("cloudproduce.location.city", "武汉市");
        System.setProperty("cloudproduce.location.address", "洪山区珞喻路2号");
        try {
            JSONObject user = newUser("900", "tabuser", "secret1", "tab@example.com", "13900000900");
            // Setting the user ID preference directly counts as being logged in, without going
            // through LoginActivity.
            AppContext.putPreference("userid", user.getString("UserID"));
            // The high version number in update.xml makes the check find a newer package to offer.
            server.db.files.put("/appdown/update.xml", ("<update><version>99.0</version><url>" + server.root()
                    + "/appdown/cloudproduce.apk</url></update>").getBytes("UTF-8"));
            MainActivity main = start(MainActivity.class);
            assertEquals(IndexFragment.class, shown(main));
            click(main, R.id.information);
            assertEquals(ArticleFragment.class, shown(main));
            click(main, R.id.news);
            assertEquals(NewsFragment.class, shown(main));
            click(main, R.id.mine);
            assertEquals(MineFragment.class, shown(main));
            click(main, R.id.index);
            assertEquals(IndexFragment.class, shown(main));
            assertEquals(server.root(), AppContext.getValue("weburl", ""));
            // The stored city drops the trailing 市, so 武汉市 is stored as 武汉.
            assertEquals("武汉", AppContext.getValue("city", ""));
            // the version check runs on its own thread and offers the newer package that update.xml names
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("no update offered", update);
            assertEquals("检查到新版本，立即更新吗？", shadowOf(update).getMessage().toString());
        } finally {
            System.clearProperty("cloudproduce.location.province");
            System.clearProperty("cloudproduce.location.city");
            System.clearProperty("cloudproduce.location.address");
        }
    }

    @Test
    public void withoutLoginMessagesAskToLogInAndMineOpensTheLogin() {
        MainActivity main = start(MainActivity.class);
        // a device whose dialogs have no title divider
        main.setTheme(android.R.style.Theme_Material_Light);
        click(main, R.id.news);
        // The login question is a dialog with its own layout, so its text is read from R.id.tv
        // rather than from an AlertDialog message.
        TextView question = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv);
        assertEquals("您还未登录，是否登录？", question.getText().toString());
        click(main, R.id.mine);
        // Without a login, the mine tab finishes MainActivity and starts the login screen, which
        // receives loginSource 3 on this path.
        assertTrue(main.isFinishing());
        LoginActivity login = next(LoginActivity.class);
        assertEquals(3, login.loginSource);
    }

    @Test
    public void homePageShowsBannerArticlesAndTechnologyOfTheServerAndOpensItsEntries() throws Exception {
        // The new articles are dated in 2030 so that each is expected at the top of its list.
        server.db.insert("banners", new JSONObject().put("AdFileImageUrl", "newbanner.png"));
        server.db.insert("articles", new JSONObject().put("ArticleID", "901").put("Type", "0").put("Title", "最新的资讯")
                .put("Resource", "测试").put("Logo", "").put("PrePublishTime", "2030-01-02 08:00:00"));
        server.db.insert("articles", new JSONObject().put("ArticleID", "902").put("Type", "2").put("Title", "最新的技术")
                .put("Resource", "").put("Logo", "").put("PrePublishTime", "2030-01-03 08:00:00"));
        MainActivity main = start(MainActivity.class);
        // The home fragment is found by the tag MainActivity gives it.
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_INDEX);
        ViewPager banner = (ViewPager) index.rootView.findViewById(R.id.adv_pager);
        // There is one indicator child per banner row, so the indicator count equals the banners
        // table size.
        assertEquals(server.db.table("banners").size(), ((ViewGroup) index.rootView.findViewById(R.id.viewGroup)).getChildCount());
        // Each banner page carries its image URL as a tag, built from the server root, the ADFile
        // folder and the row's file name.
        assertEquals(server.root() + "/upload/images/ADFile/" + server.db.table("banners").get(0).getString("AdFileImageUrl"),
                banner.getChildAt(0).getTag());
        assertEquals("最新的资讯", rowText(index.articleList, 0, R.id.title));
        // The time column shows only the date part of PrePublishTime.
        assertEquals("2030-01-02", rowText(index.articleList, 0, R.id.time));
        click(index.rootView.findViewById(R.id.wenku));
        // The wenku button switches the home page to the technology list.
        assertEquals(View.VISIBLE, index.technologyList.getVisibility());
        assertEquals("最新的技术", rowText(index.technologyList, 0, R.id.title));
        // The two arrays are parallel: the button at index i must start the screen at the same
        // index.
        int[] entries = {R.id.zfw, R.id.cfw, R.id.zfws, R.id.cjxq};
        Class<?>[] screens = {ServiceHallActivity.class, MapActivity.class, ProviderActivity.class, DemandHallActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(index.rootView.findViewById(entries[i]));
            assertEquals(screens[i].getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static Class<?> shown(MainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // Comparing with null fails as soon as a second visible fragment is found.
                assertEquals("two tabs shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }
}
