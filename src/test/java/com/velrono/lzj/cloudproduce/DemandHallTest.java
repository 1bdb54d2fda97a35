/*
 * Fills the demands table with known rows, then drives DemandHallActivity through page loads, the
 * name search and the class, place and status pickers, counting the demands shown after each step.
 * One demand is then opened and taken as an intention. A second test checks that a visitor is sent
 * to log in and that a publisher cannot take his own demand. openDemand reaches a demand through a
 * search and a tap on its row.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.activity.DemandClassActivity;
import com.velrono.lzj.cloudproduce.activity.DemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.DemandStatusActivity;
import com.velrono.lzj.cloudproduce.activity.DemantDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.GetAddressActivity;
import com.velrono.lzj.cloudproduce.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The demand hall, its filters and pages, one demand and the purchase intention. */
public class DemandHallTest extends JobTestBase {

    @Test
    public void hallFiltersAndPagesThenOneDemandTakesAnIntention() throws Exception {
        // The table is cleared so every count comes from the rows below: 11 in class 11, one in 22
        // and one in 21 in Wuhan, 13 in all.
        server.db.table("demands").clear();
        for (int i = 1; i <= 11; i++) {
            addDemand("1", "数控零件" + i, "11", "浙江省", "杭州市");
        }
        addDemand("1", "线束定制", "22", "浙江省", "杭州市");
        String pcb = addDemand("1", "电路板贴片", "21", "湖北省", "武汉市");
        // A quote by user 2 on the circuit board demand, so its detail screen shows a quote count
        // before any intention.
        server.db.insert("quotes", new JSONObject().put("QuoteID", "900").put("DemandID", pcb)
                .put("UserID", "2").put("ShopID", "2").put("AddTime", "2016-05-01 10:00:00"));
        // maker03 takes the demand later; the intention records his UserID 3.
        logIn("maker03", "123456");

        DemandHallActivity hall = start(DemandHallActivity.class, new Intent().putExtra("str", ""));
        // The first page holds 10 of the 13.
        assertEquals(10, hall.demands.size());
        addDemand("1", "新到的需求", "11", "浙江省", "杭州市");
        pullList(hall.demandListView, true); // page one again, in place of the rows shown
        assertEquals(10, hall.demands.size());
        assertEquals("新到的需求", hall.demands.get(0).getDemandName());
        pullList(hall.demandListView, false);
        // The second page adds the rest: 14 with the demand added after the first load.
        assertEquals(14, hall.demands.size());
        tapFooter(hall.demandListView.getRefreshableView());

        type(hall, R.id.f_name, "贴片");
        // last applies the name filter; only 电路板贴片 contains 贴片, and an empty name lifts the filter
        // again.
        click(hall, R.id.last);
        assertEquals(1, hall.demands.size());
        assertEquals("电路板贴片", hall.demands.get(0).getDemandName());
        type(hall, R.id.f_name, "");
        click(hall, R.id.last);

        click(hall, R.id.type);
        DemandClassActivity classes = next(DemandClassActivity.class);
        clickItem(classes.categoryList, 1); // 电子电气
        clickItem(classes.subCategoryGrid, 0); // 电路板
        clickItem(classes.subCategoryGrid, 1); // 线束加工
        passResult(classes, R.id.submit, hall);
        // The two subclasses of 电子电气 match 电路板贴片 and 线束定制.
        assertEquals(2, hall.demands.size());
        click(hall, R.id.type); // a choice undone and left with back: the submitted two stay
        classes = next(DemandClassActivity.class);
        clickItem(classes.subCategoryGrid, 0);
        click(classes, R.id.back);
        click(hall, R.id.type);
        // The class screen reopens with the two submitted subclasses still selected.
        assertEquals(2, next(DemandClassActivity.class).selectedItems.size());

        click(hall, R.id.didian);
        GetAddressActivity place = next(GetAddressActivity.class);
        clickItem(place.provinceList, place.provinces.indexOf("浙江省"));
        clickItem(place.cityList, place.cities.indexOf("杭州市"));
        passResult(place, R.id.fabu, hall);
        // Adding Zhejiang and Hangzhou to the class filter leaves only 线束定制.
        assertEquals(1, hall.demands.size());
        assertEquals("线束定制", hall.demands.get(0).getDemandName());
        click(hall, R.id.xqtype);
        DemandStatusActivity status = next(DemandStatusActivity.class);
        click(status, R.id.js); // ended
        passResult(status, R.id.submit, hall);
        // The ended status leaves none of the open demands.
        assertEquals(0, hall.demands.size());
        click(hall, R.id.back); // drops the choice that the class screen keeps for its next opening

        DemantDetailsActivity details = openDemand(pcb);
        assertEquals("电路板贴片", text(details, R.id.title));
        assertEquals("交付地点：湖北省武汉市", text(details, R.id.address));
        assertTrue(text(details, R.id.cjyx).startsWith("报价单(1)")); // no intention yet: the quotes take its place
        // wcj takes the demand for maker03.
        click(details, R.id.wcj);
        assertEquals("承接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.db.where("intentions", "DemandID", pcb).get(0).getString("UserID"));
        assertEquals("承接意向(1)", text(details, R.id.cjyx));
        // After taking, the intention and the quote each have their own count and both marks are
        // shown.
        assertEquals("报价单(1)", text(details, R.id.bjd));
        assertEquals(View.VISIBLE, details.findViewById(R.id.bjd).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ycj).getVisibility());
    }

    @Test
    public void visitorIsSentToLogInAndPublisherCannotTakeHisOwnDemand() throws Exception {
        // The demand is published by user 1 while nobody is logged in.
        Intent own = new Intent().putExtra("DemandID", addDemand("1", "自己的需求", "11", "浙江省", "杭州市"));
        DemantDetailsActivity details = start(DemantDetailsActivity.class, own);
        click(details, R.id.wcj);
        // A visitor tapping wcj is sent to LoginActivity.
        next(LoginActivity.class);
        logIn("demo01", "123456");
        details = start(DemantDetailsActivity.class, own);
        // demo01 is the publisher, so wcj is hidden, ycj shown, and the phone line shows his
        // mobile.
        assertEquals(View.GONE, details.findViewById(R.id.wcj).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ycj).getVisibility());
        assertEquals("手机：13800000001", text(details, R.id.tel));
    }

    /** Opens the demand from a fresh hall, as a tap on its row does. */
    private static DemantDetailsActivity openDemand(String id) {
        // Searching 贴片 puts 电路板贴片 first; its id is checked before the row is tapped.
        DemandHallActivity hall = start(DemandHallActivity.class, new Intent().putExtra("str", "贴片"));
        assertEquals(id, hall.demands.get(0).getDemandId());
        clickItem(hall.demandListView.getRefreshableView(), 1); // row 0 is the pull label
        return next(DemantDetailsActivity.class);
    }

}
