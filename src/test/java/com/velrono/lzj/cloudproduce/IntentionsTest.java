/*
 * Checks the list of purchase intentions that maker03 stated, narrowed by a date filter and a
 * status filter. Two demands are added, user 3 states an intention on each, one intention is
 * backdated and the other demand gets a quote from user 3. The hall then reloads after each filter
 * choice, which the date and status pickers return to it as an activity result. The two filters
 * combine: the status chosen earlier still applies when the date range is widened again.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.velrono.lzj.cloudproduce.activity.CDemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.CjDemandStatusActivity;
import com.velrono.lzj.cloudproduce.activity.DemandDateActivity;
import com.velrono.lzj.cloudproduce.activity.DemantDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The purchase intentions I stated, by date and status. */
public class IntentionsTest extends JobTestBase {

    @Test
    public void myIntentionsFilterByDateAndStatus() throws Exception {
        // Cleared so that only the two intentions stated below can be listed.
        server.db.table("intentions").clear();
        String quoted = addDemand("1", "机加工外包", "11", "浙江省", "杭州市");
        String open = addDemand("1", "钣金外壳", "12", "浙江省", "杭州市");
        call("DemandService.asmx", "IntentionDemand", "{\"uid\":\"3\",\"did\":\"" + quoted + "\"}");
        call("DemandService.asmx", "IntentionDemand", "{\"uid\":\"3\",\"did\":\"" + open + "\"}");
        // Backdating the open demand's intention puts it outside the last-thirty-days range, so
        // that filter keeps only the quoted demand.
        server.db.find("intentions", "DemandID", open).put("AddTime", "2016-05-01 10:00:00");
        // A quote on the first demand gives it the bidding status asserted below and makes the
        // quote marker on its row visible.
        server.db.insert("quotes", new JSONObject().put("QuoteID", "900").put("DemandID", quoted).put("EnquireID", "0")
                .put("UserID", "3").put("ShopID", "3").put("Remark", "").put("IsView", "0").put("AddTime", "2016-05-01 10:00:00"));
        logIn("maker03", "123456");

        CDemandHallActivity mine = start(CDemandHallActivity.class);
        assertEquals(2, mine.demands.size());
        click(mine, R.id.textView1);
        DemandDateActivity date = next(DemandDateActivity.class);
        click(date, R.id.js); // the last thirty days
        passResult(date, R.id.submit, mine);
        assertEquals(1, mine.demands.size());
        assertEquals("机加工外包", mine.demands.get(0).getDemandName());
        assertEquals("竞价中", mine.demands.get(0).getIntentionDemandStatus());
        ListView rows = mine.listView.getRefreshableView();
        // Child views are indexed from the first visible position, and the list's position 0 is
        // the pull label, so the first demand is at list position 1.
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition()); // row 0 is the pull label
        assertEquals(View.VISIBLE, row.findViewById(R.id.bjd).getVisibility()); // his quote can be opened
        clickItem(rows, 1);
        assertEquals("竞价中", text(next(DemantDetailsActivity.class), R.id.status));
        // Tapping the footer below the rows must open no screen.
        tapFooter(rows);

        click(mine, R.id.xqtype);
        CjDemandStatusActivity status = next(CjDemandStatusActivity.class);
        click(status, R.id.zbz); // open for bids, not quoted yet
        passResult(status, R.id.submit, mine);
        // Not-quoted status combined with the thirty-day range matches nothing, because the only
        // demand in that range has a quote.
        assertEquals(0, mine.demands.size());
        click(mine, R.id.didian);
        date = next(DemandDateActivity.class);
        click(date, R.id.qb); // any time
        passResult(date, R.id.submit, mine);
        // Widening the date to any time brings back the backdated demand, the only one without a
        // quote, and the status label still shows the earlier choice.
        assertEquals(1, mine.demands.size());
        assertEquals("钣金外壳", mine.demands.get(0).getDemandName());
        assertEquals("招标中", text(mine, R.id.xqtype));
    }
}
