/*
 * Tests the supplier company01 quoting a received enquiry in AddQuoteActivity. Rows are added,
 * filled and deleted while the total follows, attachments are picked, and the quote is submitted.
 * The quote screen is then reopened before its data arrives, edited, and finally seen by the
 * enquirer demo01. openFirst, fill and rowText are the helpers the steps share.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.activity.AddQuoteActivity;
import com.velrono.lzj.cloudproduce.activity.GetEnquireListActivity;
import com.velrono.lzj.cloudproduce.activity.PutEnquireListActivity;
import com.velrono.lzj.cloudproduce.activity.ShowEnquireActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A received enquiry gets a quote whose rows and totals follow what is typed; it is edited. */
public class QuoteTest extends JobTestBase {

    @Test
    public void receivedEnquiryIsQuotedThenEditedAndTheEnquirerSeesIt() throws Exception {
        String enquiry = enquire("4", "样板贴片");
        logIn("company01", "123456");
        storeWebSite();

        AddQuoteActivity quote = openFirst("样板贴片", "等待报价");
        // Deleting the only row is refused.
        click(quote.list.getChildAt(0).findViewById(R.id.del_t));
        assertEquals("最后一列不能删除！", ShadowToast.getTextOfLatestToast());
        // 3×2.5=7.5, shown as 7.5 in the row and 7.50 in the total.
        fill(quote, 0, "贴片", "3", "2.5");
        assertEquals("7.5", rowText(quote, 0, R.id.xiaoji_t));
        assertEquals("7.50", text(quote, R.id.allpirce));
        click(quote.list.getChildAt(0).findViewById(R.id.add_t));
        fill(quote, 1, "测试", "2", "4");
        click(quote.list.getChildAt(1).findViewById(R.id.add_t));
        // A lone "." in both fields counts as zero, so the total stays 7.5+8=15.50.
        fill(quote, 2, "包装", ".", "."); // both begun with the decimal point
        assertEquals("15.50", text(quote, R.id.allpirce));
        fill(quote, 2, "包装", "1", "100");
        assertEquals("115.50", text(quote, R.id.allpirce));
        // Deleting the 1×100 row takes the total from 115.50 back to 15.50.
        click(quote.list.getChildAt(2).findViewById(R.id.del_t));
        assertEquals("15.50", text(quote, R.id.allpirce));
        type(quote, R.id.beizhu, "含税");
        // A one-byte temp image is attached; its file name is checked later as AttachName.
        File sheet = pickFile(quote, R.id.scfj, File.createTempFile("sheet", ".png"), new byte[] { 7 });
        // a file of the downloads provider, which has no path to read
        pick(quote, R.id.scfj, Uri.parse("content://com.android.providers.downloads.documents/document/42"));
        assertEquals(1, quote.group.getChildCount());
        assertEquals("附件读取失败", ShadowToast.getTextOfLatestToast());
        click(quote, R.id.tj);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        String id = server.db.find("quotes", "EnquireID", enquiry).getString("QuoteID");
        assertEquals("15.50", call("ServiceService.asmx", "GetQuoteInfo", "{\"id\":\"" + id + "\"}").getString("QuotePrice"));
        assertEquals(sheet.getName(), server.db.where("quoteattachs", "QuoteID", id).get(0).getString("AttachName"));

        List<Runnable> loads = new ArrayList<Runnable>();
        // Loads are held in a list instead of run, so the screen starts with no rows.
        ShadowPausedAsyncTask.overrideExecutor(loads::add); // the server has not answered yet
        AddQuoteActivity early = start(AddQuoteActivity.class, new Intent().putExtra("EnquireID", enquiry)
                .putExtra("quoteID", id).putExtra("type", "2")); // as the list's 查看报价 opens it
        // tj is tapped before the rows arrive; once the held loads run, the total and the visible
        // delete button show the screen in edit mode with its data.
        click(early, R.id.tj); // 修改 tapped before the rows came
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loads.forEach(Runnable::run);
        settle();
        assertEquals("15.50", text(early, R.id.allpirce));
        assertEquals(View.VISIBLE, early.list.getChildAt(0).findViewById(R.id.del_t).getVisibility());

        quote = openFirst("样板贴片", "查看报价");
        assertEquals("修改", text(quote, R.id.tj));
        assertEquals("15.50", text(quote, R.id.allpirce));
        click(quote, R.id.tj);
        // Deleting the first of the two rows and refilling the remaining row as 5×4 makes the
        // total 20.00.
        click(quote.list.getChildAt(0).findViewById(R.id.del_t));
        fill(quote, 0, "测试", "5", "4");
        assertEquals("20.00", text(quote, R.id.allpirce));
        click(quote, R.id.tj);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // One detail row is saved, and the attachment is kept.
        assertEquals(1, server.db.where("quotedetails", "QuoteID", id).size());
        assertEquals(1, server.db.where("quoteattachs", "QuoteID", id).size());

        logIn("demo01", "123456");
        PutEnquireListActivity mine = start(PutEnquireListActivity.class);
        // Child 1 is the first row, after the pull label.
        click(mine.listView.getRefreshableView().getChildAt(1).findViewById(R.id.type));
        ShowEnquireActivity seen = next(ShowEnquireActivity.class);
        assertEquals("样板贴片", mine.enquires.get(0).getEnqName());
        assertEquals("20.00", text(seen, R.id.allpirce));
        assertEquals("含税", text(seen, R.id.beizhu));
    }

    /** Opens the received enquiry's quote screen from a fresh list, by the button on its row. */
    private static AddQuoteActivity openFirst(String name, String status) {
        GetEnquireListActivity list = start(GetEnquireListActivity.class);
        assertEquals(name, list.enquires.get(0).getEnqName());
        ListView rows = list.listView.getRefreshableView();
        tapFooter(rows);
        TextView button = (TextView) rows.getChildAt(1).findViewById(R.id.type); // 0 is the pull label
        assertEquals(status, button.getText().toString());
        click(button);
        return next(AddQuoteActivity.class);
    }

    /**
     * Sets the three fields of the row at that position, then settles pending work so the totals
     * are up to date when read.
     */
    private static void fill(AddQuoteActivity quote, int row, String name, String quantity, String price) {
        View view = quote.list.getChildAt(row);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.num_t)).setText(quantity);
        ((TextView) view.findViewById(R.id.dj_t)).setText(price);
        settle();
    }

    /**
     * Reads a view's text in the given child row of the quote list.
     */
    private static String rowText(AddQuoteActivity quote, int row, int id) {
        return ((TextView) quote.list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
