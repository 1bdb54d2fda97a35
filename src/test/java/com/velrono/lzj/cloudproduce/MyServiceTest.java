/*
 * Logs in as the owner of shop 1 and opens the shop's services from the account tab. It checks the
 * rows, including one not on offer, then inserts a service directly into server.db. After a pull
 * to refresh it checks that the new service is first, and tapping a row opens its details.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.MyServiceActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

/** My shop's services, from the account page. */
public class MyServiceTest extends JobTestBase {

    @Test
    public void myServicesListAllOfMyShopsServicesAndRefresh() throws Exception {
        logIn("demo01", "123456"); // the owner of shop 1
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mine);
        click(main, R.id.fuwu_rl);
        MyServiceActivity mine = next(MyServiceActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.listview);
        ListView rows = list.getRefreshableView();
        // The adapter count less the pull header leaves the three services.
        assertEquals(3, rows.getAdapter().getCount() - 1); // after the pull header; the one not on offer too
        assertEquals("铝件阳极氧化", rowText(rows, 1, R.id.title));
        assertEquals("杭州精工机械加工厂", rowText(rows, 1, R.id.company));

        // The copy of service 1 gets a new id, name and AddTime, and after the refresh it is
        // listed first.
        server.db.insert("services", new JSONObject(server.db.find("services", "ServiceID", "1").toString())
                .put("ServiceID", "900").put("ServiceName", "五轴联动加工").put("AddTime", "2016-05-01 08:00:00"));
        pullList(list, true);
        assertEquals(4, rows.getAdapter().getCount() - 1);
        assertEquals("五轴联动加工", rowText(rows, 1, R.id.title));

        // Row 2 now holds the service that was first before the refresh.
        clickItem(rows, 2);
        assertEquals("铝件阳极氧化", text(next(ServiceDetailsActivity.class), R.id.title));
    }
}
