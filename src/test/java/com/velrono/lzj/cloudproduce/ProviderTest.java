/*
 * Tests the providers near the phone. The location is given by two system properties while
 * MainActivity starts and zfws is tapped; the list must then be sorted by distance from Wuhan. The
 * second provider then opens with its services and resources, and a resource opens its own screen.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.ServerResourceActivity;

import org.junit.Test;

/** The providers near the current place, one provider with its services and resources. */
public class ProviderTest extends JobTestBase {

    @Test
    public void providersNearHereListNearestFirstAndOpenWithServicesAndResources() {
        // The properties are cleared in finally, right after the tap, so later tests never see
        // this place.
        System.setProperty("cloudproduce.location.lat", "30.52");
        System.setProperty("cloudproduce.location.lng", "114.40");
        try {
            MainActivity main = start(MainActivity.class); // the place of the phone: Wuhan
            click(main, R.id.zfws);
        } finally {
            System.clearProperty("cloudproduce.location.lat");
            System.clearProperty("cloudproduce.location.lng");
        }
        ProviderActivity providers = next(ProviderActivity.class);
        ListView rows = ((PullToRefreshListView) providers.findViewById(R.id.listview)).getRefreshableView();
        // The count less the pull header and the footer leaves 3 providers.
        assertEquals(3, rows.getAdapter().getCount() - 2); // between the pull header and the footer
        // The Wuhan shop is nearest, then Hangzhou, then Ningbo.
        assertEquals("武汉示例电子", rowText(rows, 1, R.id.company));
        assertEquals("湖北省武汉市洪山区珞喻路2号", rowText(rows, 1, R.id.address));
        assertEquals("杭州精工机械加工厂", rowText(rows, 2, R.id.company));
        assertEquals("宁波钣金工坊", rowText(rows, 3, R.id.company));
        tapFooter(rows);

        clickItem(rows, 2);
        ProviderDetailsActivity shop = next(ProviderDetailsActivity.class);
        assertEquals("杭州精工机械加工厂", text(shop, R.id.title));
        assertEquals("手机：13800000001", text(shop, R.id.tel));
        ListView services = (ListView) shop.findViewById(R.id.xiangmu_list);
        // The shop has three services; the one not on offer is left out.
        assertEquals(2, services.getAdapter().getCount()); // the third is not on offer
        assertEquals("不锈钢钣金折弯", rowText(services, 0, R.id.title));
        ListView resources = (ListView) shop.findViewById(R.id.ziyuan_list);
        assertEquals(2, resources.getAdapter().getCount());
        assertEquals("五轴加工中心", rowText(resources, 0, R.id.title));
        clickItem(resources, 1);
        assertEquals("数控折弯机", text(next(ServerResourceActivity.class), R.id.title));
    }
}
