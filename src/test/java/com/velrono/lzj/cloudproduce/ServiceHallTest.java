/*
 * Tests the service hall end to end against the test server's data: the list's paging and refresh,
 * the name filter, a service's details with its contact intents and attributes, and one resource
 * with the services it serves. Each screen is reached by tapping a row of the one before, so the
 * assertions run in screen order. The second test checks the end of paging and a search with no
 * match.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrono.lzj.cloudproduce.activity.ServerResourceActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceHallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The service hall, one service with its shop, attributes and resources, one resource. */
public class ServiceHallTest extends JobTestBase {

    /**
     * The inserted services must exist before the hall starts, because the first page is loaded
     * when the activity opens.
     */
    @Test
    public void hallListsFiltersPagesAndOpensAServiceAndItsResource() throws Exception {
        // Seven older services of shop 3 and the five on offer in data.json make two pages of ten.
        for (int i = 0; i < 7; i++) {
            // i runs from 0 to 6, so the copies get IDs 900 to 906 and names 焊接件0 to 焊接件6, and
            // keep the other fields of service 6.
            JSONObject s = new JSONObject(server.db.find("services", "ServiceID", "6").toString());
            server.db.insert("services", s.put("ServiceID", "90" + i).put("ServiceName", "焊接件" + i)
                    .put("AddTime", "2016-03-0" + (i + 1) + " 08:00:00"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceHallActivity.class).putExtra("str", "");
        ServiceHallActivity hall = start(ServiceHallActivity.class, intent);
        // The hall's rows live in the pull-to-refresh wrapper's inner ListView.
        PullToRefreshListView list = (PullToRefreshListView) hall.findViewById(R.id.listview);
        ListView rows = list.getRefreshableView();
        assertEquals(10, rows.getAdapter().getCount() - 2); // rows between the pull header and the footer
        assertEquals("机箱钣金加工", rowText(rows, 1, R.id.title));
        // A priced offer shows a currency sign, the price and the unit.
        assertEquals("￥200/套", rowText(rows, 1, R.id.offer));
        // After pulling up, the count grows from 10 to 12: the second page adds the last 2 of the
        // 12 services.
        pullList(list, false);
        assertEquals(12, rows.getAdapter().getCount() - 2);
        // After pulling down, only the first page is left, so the count is back to 10.
        pullList(list, true);
        assertEquals(10, rows.getAdapter().getCount() - 2);

        type(hall, R.id.f_name, "杭州精工");
        // The filter typed into f_name takes effect when last is clicked, and it leaves the two
        // services of that shop.
        click(hall, R.id.last);
        assertEquals(2, rows.getAdapter().getCount() - 2);
        assertEquals("不锈钢钣金折弯", rowText(rows, 1, R.id.title));
        // A service with no price shows 议价 in place of an amount.
        assertEquals("议价", rowText(rows, 1, R.id.offer));
        // The name view in the header shows the active filter.
        assertTrue(text(hall, R.id.name).contains("杭州精工"));
        tapFooter(rows);

        // Position 0 is the pull header, so position 2 is the second filtered row, 精密数控车铣加工.
        clickItem(rows, 2);
        ServiceDetailsActivity details = next(ServiceDetailsActivity.class);
        assertEquals("精密数控车铣加工", text(details, R.id.title));
        assertEquals("杭州精工机械加工厂", text(details, R.id.name));
        assertEquals("浙江省 杭州市", text(details, R.id.address));
        click(details, R.id.call); // the shop's own number and QQ, not the missing-number toast
        // getNextStartedActivity takes the intents in the order they were started, so each click
        // is checked against its own intent.
        assertEquals("tel:13800000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(details, R.id.qq);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("材料", details.attributeList.get(0).getTitle()); // the custom attribute, then the field's
        assertEquals("铝合金、不锈钢", details.attributeList.get(0).getValue());
        // The attribute of the service's own field follows the custom one.
        assertEquals("加工精度", details.attributeList.get(1).getTitle());
        assertEquals("0.01mm", details.attributeList.get(1).getValue());

        ListView resources = (ListView) details.findViewById(R.id.list);
        assertEquals("五轴加工中心", rowText(resources, 0, R.id.title));
        // Tapping the resource row opens it, and its list shows the one service that uses it.
        clickItem(resources, 0);
        ServerResourceActivity resource = next(ServerResourceActivity.class);
        assertEquals("五轴加工中心", text(resource, R.id.title));
        assertEquals("杭州精工机械加工厂", text(resource, R.id.name));
        ListView services = (ListView) resource.findViewById(R.id.list);
        assertEquals(1, services.getAdapter().getCount());
        assertEquals("精密数控车铣加工", rowText(services, 0, R.id.title));
    }

    /**
     * The "str" extra opens the hall already filtered to one shop.
     */
    @Test
    public void pagingStopsAfterTheLastPageAndASearchWithoutMatchEmptiesTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceHallActivity.class).putExtra("str", "杭州精工");
        ServiceHallActivity hall = start(ServiceHallActivity.class, intent);
        PullToRefreshListView list = (PullToRefreshListView) hall.findViewById(R.id.listview);
        ListView rows = list.getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount() - 2);
        // A pull past the last page shows a toast and adds no rows.
        pullList(list, false);
        assertEquals("没有更多相关信息", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getAdapter().getCount() - 2);

        type(hall, R.id.f_name, "无此服务");
        click(hall, R.id.last);
        // With no match, only the header and footer are left.
        assertEquals(0, rows.getAdapter().getCount() - 2);
    }
}
