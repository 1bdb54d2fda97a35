/*
 * Tests the list of the logged-in user's purchase demands in SDemandHallActivity. The list is
 * narrowed through the date and status screens, whose choice comes back by passResult. A demand's
 * quotes then open in QuoteInfoActivity and its intentions in IntentionActivity. Data goes
 * straight into server.db tables and through the IntentionDemand call. Later steps reuse the same
 * two demands with more quotes, a delayed executor and an oversized budget, so the order of steps
 * matters.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.activity.DemandDateActivity;
import com.velrono.lzj.cloudproduce.activity.FbDemandStatusActivity;
import com.velrono.lzj.cloudproduce.activity.IntentionActivity;
import com.velrono.lzj.cloudproduce.activity.QuoteInfoActivity;
import com.velrono.lzj.cloudproduce.activity.SDemandHallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** My purchase demands by date and status, the quotes and the intentions they received. */
public class MyDemandsTest extends JobTestBase {

    @Test
    public void myDemandsFilterAndOpenTheirQuotesAndIntentions() throws Exception {
        // Clearing demands leaves only the two added here, so the counts 2, 1, 0 and 1 are exact.
        server.db.table("demands").clear();
        String old = addDemand("1", "旧的钣金需求", "12", "浙江省", "杭州市");
        // Past AddTime and EndTime put the old demand outside the seven-day filter and make it
        // count as ended.
        server.db.find("demands", "DemandID", old).put("AddTime", "2016-05-01 10:00:00").put("EndTime", "2016-06-01 00:00:00");
        String fresh = addDemand("1", "新的数控需求", "11", "浙江省", "杭州市");
        // Quote 900 comes from user 2's shop, and its two rows below give 10×12.5=125 and 2×10=20,
        // so the total is 145.
        server.db.insert("quotes", new JSONObject().put("QuoteID", "900").put("DemandID", fresh).put("EnquireID", "0")
                .put("UserID", "2").put("ShopID", "2").put("Remark", "").put("IsView", "0").put("AddTime", "2016-05-01 10:00:00"));
        server.db.insert("quotedetails", new JSONObject().put("QuoteDetailID", "900").put("QuoteID", "900")
                .put("DetailName", "数控加工").put("Remark", "铝件").put("Quantity", "10").put("Unit", "件").put("UPrice", "12.5"));
        server.db.insert("quotedetails", new JSONObject().put("QuoteDetailID", "901").put("QuoteID", "900")
                .put("DetailName", "氧化").put("Remark", "").put("Quantity", "2").put("Unit", "件").put("UPrice", "10"));
        call("DemandService.asmx", "IntentionDemand", "{\"uid\":\"2\",\"did\":\"" + fresh + "\"}");
        // User 3 shows interest without quoting, which makes the second intentions row, the one
        // with no quote button.
        call("DemandService.asmx", "IntentionDemand", "{\"uid\":\"3\",\"did\":\"" + fresh + "\"}"); // no quote
        logIn("demo01", "123456");

        SDemandHallActivity mine = start(SDemandHallActivity.class);
        assertEquals(2, mine.demands.size());
        click(mine, R.id.didian);
        DemandDateActivity date = next(DemandDateActivity.class);
        click(date, R.id.jx); // the last seven days
        passResult(date, R.id.submit, mine);
        assertEquals(1, mine.demands.size());
        assertEquals("新的数控需求", mine.demands.get(0).getDemandName());
        click(mine, R.id.xqtype);
        FbDemandStatusActivity status = next(FbDemandStatusActivity.class);
        // The seven-day filter is still set, so the two choices combine: the fresh demand is not
        // ended, and the list is empty.
        click(status, R.id.js); // ended
        passResult(status, R.id.submit, mine);
        assertEquals(0, mine.demands.size());
        click(mine, R.id.didian);
        date = next(DemandDateActivity.class);
        // The ended status still applies, so only the old demand remains.
        click(date, R.id.qb); // any time
        passResult(date, R.id.submit, mine);
        assertEquals(1, mine.demands.size());
        assertEquals("旧的钣金需求", mine.demands.get(0).getDemandName());
        tapFooter(mine.listView.getRefreshableView());

        mine = start(SDemandHallActivity.class);
        // Child 0 is the pull label, and child 1 is the newest demand.
        View row = mine.listView.getRefreshableView().getChildAt(1); // the newest demand
        click(row.findViewById(R.id.bjd));
        QuoteInfoActivity quote = next(QuoteInfoActivity.class);
        assertEquals("新的数控需求", text(quote, R.id.title));
        View page = quote.pageViews.get(0);
        assertEquals("服务方：武汉示例电子", ((TextView) page.findViewById(R.id.fname)).getText().toString());
        assertEquals("145.00", ((TextView) page.findViewById(R.id.allpirce)).getText().toString());
        assertEquals(2, quote.details.size());
        assertEquals("￥125.0", quote.details.get(0).getSubtotal());

        click(row.findViewById(R.id.cjyx));
        IntentionActivity intentions = next(IntentionActivity.class);
        ListAdapter shops = intentions.listView.getAdapter();
        assertEquals(2, shops.getCount());
        assertEquals("武汉示例电子", intentions.shops.get(0).getShopName());
        assertEquals("￥145.00", intentions.shops.get(0).getTotalPrice());
        // A view made from null for the unquoted row hides ckbjd; reusing it as convertView for
        // row 0 checks that the button is shown again.
        View unquoted = shops.getView(1, null, intentions.listView);
        assertEquals(View.GONE, unquoted.findViewById(R.id.ckbjd).getVisibility());
        assertEquals(View.VISIBLE, shops.getView(0, unquoted, intentions.listView).findViewById(R.id.ckbjd).getVisibility());
        // the server answers after the screen's first frame, as it does over a network
        ShadowPausedAsyncTask.overrideExecutor(r -> new Handler(Looper.getMainLooper()).postDelayed(r, 100));
        click(intentions.listView.getChildAt(0).findViewById(R.id.ckbjd));
        quote = next(QuoteInfoActivity.class);
        assertEquals(900, quote.quoteId);
        assertEquals("服务方：武汉示例电子",
                ((TextView) quote.pageViews.get(0).findViewById(R.id.fname)).getText().toString());

        // Quotes 911–913 join 900 to make four; the loop taps yjt three times to the last page and
        // zjt three times back, and page 0 must be attached to the pager again.
        for (int i = 1; i <= 3; i++) { // four quotes: paged to the last and back, the first page is made again
            server.db.insert("quotes", new JSONObject().put("QuoteID", "91" + i).put("DemandID", fresh).put("EnquireID", "0")
                    .put("UserID", "1").put("ShopID", "1").put("Remark", "").put("IsView", "0").put("AddTime", "2016-05-0" + (i + 1) + " 10:00:00"));
        }
        mine = start(SDemandHallActivity.class);
        ListView rows = mine.listView.getRefreshableView();
        click(rows.getChildAt(1).findViewById(R.id.bjd));
        quote = next(QuoteInfoActivity.class);
        for (int i = 0; i < 6; i++) {
            click(quote, i < 3 ? R.id.yjt : R.id.zjt);
        }
        page = quote.pageViews.get(0);
        assertSame(quote.pager, page.getParent());
        assertEquals("服务方：武汉示例电子", ((TextView) page.findViewById(R.id.fname)).getText().toString());

        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), and the old demand is dropped from
        // the list.
        server.db.find("demands", "DemandID", old).put("BudgetMax", "3000000000.0"); // a budget past int: that row is left out
        click(mine, R.id.didian);
        date = next(DemandDateActivity.class);
        click(date, R.id.qb);
        passResult(date, R.id.submit, mine);
        assertEquals(1, mine.demands.size());
        // With one demand, the list holds 3 children.
        assertEquals(3, rows.getCount()); // the pull label, the row and the footer
    }
}
