/*
 * Drives the enquiry form from start to finish against the test server on loopback. It logs in
 * demo01 and opens the form with the extras a service detail screen gives it, then checks that a
 * submit with empty fields is refused and reaches no server. It then fills the fields, picks the
 * invoice type through its picker and attaches files; each file is uploaded as soon as it is
 * picked, so the server's file store and the form's file list are checked after each pick. Last,
 * it submits and reads the new enquiry row, whose FileList joins the uploaded paths with "|".
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.activity.EnquireActivityActivity;
import com.velrono.lzj.cloudproduce.activity.InvoiceTypeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** An enquiry to a service of another user's shop, with an attachment. */
public class EnquireTest extends JobTestBase {

    @Test
    public void formRefusesAnEmptyFieldThenSendsTheEnquiryWithItsAttachment() throws Exception {
        // The login stores the profile that the stored row's UserID of "1" is expected to come
        // from.
        logIn("demo01", "123456");
        // The form is opened without MainActivity, so weburl is stored here as MainActivity would
        // store it on start.
        storeWebSite();
        EnquireActivityActivity form = start(EnquireActivityActivity.class, new Intent()
                .putExtra("sid", "4").putExtra("servicename", "PCB贴片加工")); // as ServiceDetailsActivity opens it
        assertEquals("PCB贴片加工", text(form, R.id.name));
        // Rows are appended, so the size counted now is the index at which the final check finds
        // the new enquiry.
        int enquiries = server.db.table("enquiries").size();

        click(form, R.id.fabu); // quantity, budget and invoice still empty
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        // A refused submit must not reach the server, so the table size is still the count taken
        // before.
        assertEquals(enquiries, server.db.table("enquiries").size());

        type(form, R.id.num, "500");
        type(form, R.id.budget, "1200.505");
        // The budget field keeps at most two decimals, so 1200.505 is left as 1200.50 with the
        // third decimal cut off.
        assertEquals("1200.50", text(form, R.id.budget));
        type(form, R.id.describe, "双面板");
        click(form, R.id.r_fpyq);
        InvoiceTypeActivity invoice = next(InvoiceTypeActivity.class);
        click(invoice, R.id.t3);
        // passResult taps submit on the picker and hands its result back to the form; choice t3
        // shows here and is stored as InvoiceType "2", as checked at the end.
        passResult(invoice, R.id.submit, form);
        assertEquals("企业普通发票", text(form, R.id.fpyq));

        File picture = pickFile(form, R.id.scfj, File.createTempFile("board", ".png"), new byte[] { 1, 2, 3, 4 });
        // The server stores the upload under a fixed folder with the file's own name; this path,
        // prefixed with the server root, starts FileList.
        String path = "/Upload/Images/UserLogo/2016/" + picture.getName();
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, server.db.files.get(path));
        assertEquals(picture.getName(), ((TextView) form.fileGroup.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // a file of the downloads provider, which has no path to read
        pick(form, R.id.scfj, Uri.parse("content://com.android.providers.downloads.documents/document/42"));
        // No path can be read for that content URI, so no row is added (the count stays at 1) and
        // a read-failure toast is shown instead.
        assertEquals(1, form.fileGroup.getChildCount());
        assertEquals("附件读取失败", ShadowToast.getTextOfLatestToast());

        List<Runnable> uploads = new ArrayList<Runnable>();
        // Queuing the AsyncTask work instead of running it inline lets both files be picked before
        // either upload runs, so two uploads are in progress at once.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add); // the first upload still runs when the second is picked
        File first = pickFile(form, R.id.scfj, File.createTempFile("spec", ".pdf"), new byte[] { 5 });
        File second = pickFile(form, R.id.scfj, File.createTempFile("plan", ".pdf"), new byte[] { 6 });
        // The executor goes back to inline before the queued work runs, so any task those uploads
        // start also runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        uploads.forEach(Runnable::run);
        // Lets the main looper deliver what the finished uploads posted, which adds their rows to
        // the file list.
        settle();
        assertEquals(first.getName(), ((TextView) form.fileGroup.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Each upload fills its own row in pick order, even though both were in progress together.
        assertEquals(second.getName(), ((TextView) form.fileGroup.getChildAt(2).findViewById(R.id.name)).getText().toString());

        click(form, R.id.fabu);
        assertEquals("询价发送成功", ShadowToast.getTextOfLatestToast());
        // A successful send closes the form.
        assertTrue(form.isFinishing());
        JSONObject enquiry = server.db.table("enquiries").get(enquiries);
        assertEquals("4", enquiry.getString("ServiceID"));
        assertEquals("1", enquiry.getString("UserID"));
        assertEquals("500", enquiry.getString("Quantity"));
        assertEquals("2", enquiry.getString("InvoiceType"));
        String folder = server.root() + "/Upload/Images/UserLogo/2016/";
        // The failed downloads-provider pick adds nothing, so FileList holds exactly three full
        // URLs: the png, then spec, then plan.
        assertEquals(server.root() + path + "|" + folder + first.getName() + "|" + folder + second.getName(),
                enquiry.getString("FileList"));
    }
}
