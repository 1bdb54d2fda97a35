/*
 * Tests the list of enquiries the user sent, PutEnquireListActivity, with two new enquiries and a
 * quote added through service calls. It checks the row labels, then opens the quoted enquiry in
 * ShowEnquireActivity and the unquoted one in EnquireDetailsActivity. It then narrows the list
 * with the time and status filter screens. rows flattens the list into name-and-status strings, so
 * one assertion checks order and content together.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.velrono.lzj.cloudproduce.activity.EnquireDateActivity;
import com.velrono.lzj.cloudproduce.activity.EnquireDetailsActivity;
import com.velrono.lzj.cloudproduce.activity.EnquireResultActivity;
import com.velrono.lzj.cloudproduce.activity.PutEnquireListActivity;
import com.velrono.lzj.cloudproduce.activity.ShowEnquireActivity;
import com.velrono.lzj.cloudproduce.bean.EnquireItem;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** My enquiries by time and status, one enquiry with both sides, and its quote. */
public class MyEnquiriesTest extends JobTestBase {

    @Test
    public void listFiltersByTimeAndStatusAndOpensAnEnquiryAndItsQuote() throws Exception {
        String quoted = enquire("6", "机箱询价");
        String old = enquire("5", "线束询价");
        // Moving this enquiry 20 days back makes the one-week filter drop it.
        server.db.find("enquiries", "EnquireID", old).put("AddTime",
                LocalDateTime.now().minusDays(20).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // User 3 quotes the first enquiry with a remark and an attachment; the returned QuoteID
        // carries the detail rows.
        String quote = call("ServiceService.asmx", "AddQuoteInfo", new JSONObject().put("demandId", "0").put("userId", "3")
                .put("enquireId", quoted).put("remark", "含运费").put("attach", server.root() + "/Upload/spec.pdf").toString())
                .getString("QuoteID");
        // 10×25.5=255 and 10×4=40 give the 295.00 total and the first subtotal ￥255.0 checked
        // below.
        addRow(quote, "钣金", "10", "25.5");
        addRow(quote, "喷涂", "10", "4");
        logIn("demo01", "123456");

        PutEnquireListActivity list = start(PutEnquireListActivity.class);
        assertEquals("[机箱询价 查看报价, 线束询价 等待报价, 贴片加工询价 已成交]", rows(list.enquires));
        ListView rows = list.listView.getRefreshableView();
        tapFooter(rows);
        // The type button of a quoted row opens the quote itself.
        click(rows.getChildAt(1).findViewById(R.id.type)); // 查看报价 on the first row (0 is the pull label)
        ShowEnquireActivity show = next(ShowEnquireActivity.class);
        assertEquals("询价单号：JX" + quoted, text(show, R.id.code));
        assertEquals("服务方：宁波钣金工坊", text(show, R.id.fname));
        assertEquals("含运费", text(show, R.id.beizhu));
        assertEquals("295.00", text(show, R.id.allpirce));
        assertEquals(2, show.listView.getAdapter().getCount());
        assertEquals("￥255.0", show.quoteItems.get(0).getSubtotal());
        assertEquals(1, show.groupLayout.getChildCount()); // the attachment

        // Tapping the second row, which has no quote, opens the details screen instead.
        clickItem(rows, 2);
        EnquireDetailsActivity details = next(EnquireDetailsActivity.class);
        assertEquals("询价单号：JX" + old, text(details, R.id.code));
        assertEquals("需求方：demo01", text(details, R.id.xname));
        assertEquals("服务方：武汉示例电子", text(details, R.id.fname));

        click(list, R.id.textView1);
        EnquireDateActivity time = next(EnquireDateActivity.class);
        click(time, R.id.jx);
        passResult(time, R.id.submit, list);
        assertEquals("一周内", text(list, R.id.didian));
        // In the last week only 机箱询价 remains.
        assertEquals("[机箱询价 查看报价]", rows(list.enquires));

        click(list, R.id.xjtype);
        EnquireResultActivity status = next(EnquireResultActivity.class);
        click(status, R.id.ddbj);
        passResult(status, R.id.submit, list);
        // Waiting for a quote combined with the week filter leaves nothing, because the one recent
        // enquiry is quoted.
        assertEquals("[]", rows(list.enquires));
    }

    /**
     * Adds one detail row to a quote through AddQuoteDetail, with unit 件 and an empty remark.
     */
    private static void addRow(String quoteId, String name, String quantity, String price) throws Exception {
        call("ServiceService.asmx", "AddQuoteDetail", new JSONObject().put("id", quoteId).put("detailName", name)
                .put("remark", "").put("quantity", quantity).put("unit", "件").put("price", price).toString());
    }

    /**
     * Joins each item's name and status with a space and returns the list's toString, such as
     * "[机箱询价 查看报价]".
     */
    private static String rows(List<EnquireItem> items) {
        List<String> shown = new ArrayList<String>();
        for (EnquireItem item : items) {
            shown.add(item.getEnqName() + " " + item.getStatus());
        }
        return shown.toString();
    }
}
