/*
 * Drives MapActivity's search against the shops and services of the test server. The first test
 * adds a shop with one service near shop 1 and two more services to shop 1. It checks that the map
 * is centred on the phone's place, then searches and reads the result count and rows. It then taps
 * a marker to open its info window and mark its row, and opens the shop from the list. The second
 * test checks that a search with no match empties the list and shows the tip, both in shop mode
 * and after switching to service mode.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.velrono.lzj.cloudproduce.activity.MapActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The map search of shops and services around the current place. */
public class MapTest extends JobTestBase {

    @Test
    public void searchPlacesMarkersFillsTheListAndAMarkerOpensItsShop() throws Exception {
        // A second shop in Hangzhou, 600 m east of shop 1, with a service on offer.
        server.db.insert("shops", new JSONObject(server.db.find("shops", "ShopID", "3").toString()).put("ShopID", "900")
                .put("ShopName", "西湖激光切割").put("City", "杭州市").put("Lat", "30.2741").put("Lng", "120.1611"));
        server.db.insert("services", new JSONObject(server.db.find("services", "ServiceID", "6").toString())
                .put("ServiceID", "900").put("ShopID", "900").put("ServiceName", "激光切割加工"));
        String[] more = {"五轴联动加工", "激光打标加工"}; // two more make four services of shop 1
        for (int i = 0; i < more.length; i++) {
            server.db.insert("services", new JSONObject(server.db.find("services", "ServiceID", "1").toString())
                    .put("ServiceID", "91" + i).put("ServiceName", more[i]));
        }
        MapActivity map = start(MapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.bmapView);
        BaiduMap baidu = mapView.getMap();
        Point here = baidu.getProjection().toScreenLocation(new LatLng(30.2799, 120.1317)); // the place of the phone
        // The map's projection places the phone's position at the centre of the view.
        assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), here); // is at the map's centre

        type(map, R.id.f_name, "加工");
        click(map, R.id.last);
        // Four shops match "加工", and the list orders them by distance from the phone.
        assertEquals("4", text(map, R.id.num)); // shops, nearest first: 1, 900, 3, 2
        ListView rows = (ListView) map.findViewById(R.id.lv);
        assertEquals("杭州精工机械加工厂", rowText(rows, 0, R.id.company));
        assertEquals("不锈钢钣金折弯", rowText(rows, 0, R.id.title2)); // the first three of its services in one row
        assertEquals("五轴联动加工", rowText(rows, 0, R.id.title3));
        assertEquals("西湖激光切割", rowText(rows, 1, R.id.company));
        assertEquals(View.VISIBLE, map.findViewById(R.id.pl).getVisibility());
        // After a search the results panel sits at 58% of the screen height; with a 1920 px
        // screen, for example, that is 1113 once truncated to int.
        assertEquals((int) (map.screenHeight * 0.58), (int) map.findViewById(R.id.pl).getY()); // the panel slid up

        Point p = baidu.getProjection().toScreenLocation(map.shopMarkers.get(1).getPosition());
        // Tapping 10 px above the marker's projected position lands on its icon.
        tap(mapView, p.x, p.y - 10);
        TextView window = (TextView) mapView.findViewById(R.id.my_postion);
        assertEquals("西湖激光切割", window.getText().toString());
        View row = rows.getAdapter().getView(1, null, rows); // its row is marked in the list
        // The row of the tapped marker's shop gets the select colour, which keeps the marker and
        // the list in step.
        assertEquals(map.getResources().getColor(R.color.select), ((ColorDrawable) row.getBackground()).getColor());
        click((View) window.getParent()); // a tap on the info window closes it
        // The closed info window is removed from the map view, so looking up its id returns null.
        assertEquals(null, mapView.findViewById(R.id.my_postion));

        // The list row opens the details of the same shop that the marker showed.
        clickItem(rows, 1);
        ProviderDetailsActivity shop = next(ProviderDetailsActivity.class);
        assertEquals("西湖激光切割", text(shop, R.id.title));
    }

    @Test
    public void aSearchWithoutMatchEmptiesTheListAndShowsTheTip() {
        MapActivity map = start(MapActivity.class);
        type(map, R.id.f_name, "数控");
        click(map, R.id.last);
        ListView rows = (ListView) map.findViewById(R.id.lv);
        // A search that matches one result fills the list first, so the next check shows that a
        // failed search clears the list.
        assertEquals(1, rows.getAdapter().getCount());
        type(map, R.id.f_name, "无此服务");
        click(map, R.id.last);
        assertEquals("没有相关信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, map.findViewById(R.id.tishi).getVisibility());
        // When nothing matches, the tip is shown and the results panel is hidden.
        assertEquals(View.GONE, map.findViewById(R.id.show).getVisibility());

        // A fresh screen switched to service mode before its first search checks the empty-result
        // path from that mode's starting state.
        map = start(MapActivity.class); // in service mode before the first search
        click(map, R.id.b_switch);
        type(map, R.id.f_name, "数控");
        click(map, R.id.last);
        type(map, R.id.f_name, "无此服务");
        click(map, R.id.last);
        assertEquals(View.VISIBLE, map.findViewById(R.id.tishi).getVisibility());
    }
}
