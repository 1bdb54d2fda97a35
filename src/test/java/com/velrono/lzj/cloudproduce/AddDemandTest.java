/*
 * Fills the demand form, opens each picker screen from it and returns the picker's choice to the
 * form, attaches a file, saves a draft to the local produce.db database, then publishes and checks
 * the server record and the lists that show it. On the way it checks what the form refuses: no
 * class chosen, an unreadable attachment, and an invoice label with no type behind it. The draft
 * and the published record are both compared field by field with what was picked.
 */
package com.velrono.lzj.cloudproduce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velrono.lzj.cloudproduce.activity.AddDemandActivity;
import com.velrono.lzj.cloudproduce.activity.DemandClassActivity;
import com.velrono.lzj.cloudproduce.activity.DemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.GetAddressActivity;
import com.velrono.lzj.cloudproduce.activity.InvoiceTypeActivity;
import com.velrono.lzj.cloudproduce.activity.SDemandHallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/** Publishing a demand, with its pickers, a picture, a draft on the phone and the checks. */
public class AddDemandTest extends JobTestBase {

    @Test
    public void formIsCheckedThenSavedAsDraftAndPublished() throws Exception {
        logIn("demo01", "123456");
        AddDemandActivity form = start(AddDemandActivity.class);
        type(form, R.id.name, "铝合金外壳加工");
        type(form, R.id.min, "500");
        // Min 500 and max 300 are typed the wrong way round; the published record holds BudgetMin
        // 300.0 and BudgetMax 500.0, so the form orders the pair before sending.
        type(form, R.id.max, "300");
        type(form, R.id.num, "100");
        type(form, R.id.date, "15天");
        type(form, R.id.describe, "6061铝合金，表面阳极氧化");
        type(form, R.id.link, "张三");
        type(form, R.id.etel, "13800000001");
        type(form, R.id.eemail, "demo01@example.com");
        // Counting the demands before the tap proves the publish refused for the missing class
        // sent nothing.
        int demands = server.db.table("demands").size();
        click(form, R.id.fabu);
        assertEquals("请选择分类！", ShadowToast.getTextOfLatestToast());
        assertEquals(demands, server.db.table("demands").size());

        click(form, R.id.r_address);
        GetAddressActivity place = next(GetAddressActivity.class);
        // Places are picked by the index of their names, so the test does not depend on the order
        // of the lists.
        clickItem(place.provinceList, place.provinces.indexOf("浙江省"));
        clickItem(place.cityList, place.cities.indexOf("杭州市"));
        clickItem(place.areaList, place.areas.indexOf("西湖区"));
        passResult(place, R.id.fabu, form);
        click(form, R.id.r_type);
        DemandClassActivity classes = next(DemandClassActivity.class);
        clickItem(classes.subCategoryGrid, 0); // 机械加工 / 数控加工
        clickItem(classes.subCategoryGrid, 1); // a second one is over the limit of 1
        passResult(classes, R.id.submit, form);
        // Only the first subclass is taken, so the form shows 数控加工.
        assertEquals("数控加工", text(form, R.id.ftype));
        click(form, R.id.r_fpyq);
        InvoiceTypeActivity invoice = next(InvoiceTypeActivity.class);
        click(invoice, R.id.t2);
        // The label text and the id at index 1 of typeIds are kept to compare with the form and
        // later with InvoiceType of the published record.
        String invoiceName = text(invoice, R.id.t2), invoiceId = invoice.typeIds.get(1);
        passResult(invoice, R.id.submit, form);
        assertEquals(invoiceName, text(form, R.id.fpyq));
        List<JSONObject> types = server.db.table("invoicetypes");
        types.subList(1, types.size()).clear(); // one type left: the labels after it take no tap
        click(form, R.id.r_fpyq);
        invoice = next(InvoiceTypeActivity.class);
        click(invoice, R.id.t2);
        // With one type left the tap on t2 chooses nothing; leaving with back keeps the form's
        // earlier choice, which the published record still carries.
        assertEquals("", invoice.invoiceType);
        click(invoice, R.id.back);
        click(form, R.id.r_endtime);
        // Next year keeps the date in the future; month 4 in updateDate is May, counted from zero,
        // so the form shows year-5-7 and the server stores year-05-07 23:59:59.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, 4, 7);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(year + "-5-7", text(form, R.id.endtime));

        byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
        pickFile(form, R.id.scfj, new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "part.png"), png);
        // The upload is stored byte for byte under /Upload/Images/UserLogo/2016/part.png, the same
        // path the draft and the published record end with.
        assertArrayEquals(png, server.db.files.get("/Upload/Images/UserLogo/2016/part.png"));
        // fileGroupLayout gets one child per attached file.
        assertEquals(1, form.fileGroupLayout.getChildCount());
        // a file of a documents provider, which the form cannot read: nothing is sent
        pick(form, R.id.scfj, Uri.parse("content://com.android.providers.downloads.documents/document/12"));
        assertEquals(1, form.fileGroupLayout.getChildCount());
        assertEquals("附件读取失败", ShadowToast.getTextOfLatestToast());

        // baocun writes a draft into produce.db, read back here straight from SQLite; FieldID 11
        // is the subclass picked earlier.
        click(form, R.id.baocun);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        SQLiteDatabase drafts = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("produce.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor draft = drafts.rawQuery("select DemandName, SCity, FieldID, FileList from Demand", null);
        draft.moveToFirst();
        assertEquals("铝合金外壳加工 杭州市 11", draft.getString(0) + " " + draft.getString(1) + " " + draft.getString(2));
        assertEquals(true, draft.getString(3).endsWith("/Upload/Images/UserLogo/2016/part.png"));
        draft.close();
        drafts.close();

        // Publishing after the draft sends the same fields, now including the place, the budget
        // and the invoice type.
        click(form, R.id.fabu);
        assertEquals("需求发布成功,请等待管理员审核", ShadowToast.getTextOfLatestToast());
        JSONObject added = server.db.find("demands", "DemandName", "铝合金外壳加工");
        assertEquals("11 浙江省 杭州市 西湖区 300.0 500.0 " + invoiceId, added.getString("FieldID") + " " + added.getString("SProvince")
                + " " + added.getString("SCity") + " " + added.getString("SArea") + " " + added.getString("BudgetMin")
                + " " + added.getString("BudgetMax") + " " + added.getString("InvoiceType"));
        assertEquals(year + "-05-07 23:59:59", added.getString("EndTime"));
        assertEquals(true, added.getString("DemandInsFile").endsWith("/Upload/Images/UserLogo/2016/part.png"));
        // After publishing the form opens SDemandHallActivity with the new demand first.
        SDemandHallActivity mine = next(SDemandHallActivity.class);
        assertEquals("铝合金外壳加工", mine.demands.get(0).getDemandName());
        // A search by part of the name through the "str" extra finds the published record by its
        // id.
        DemandHallActivity hall = start(DemandHallActivity.class, new Intent().putExtra("str", "铝合金外壳"));
        assertEquals(added.getString("DemandID"), hall.demands.get(0).getDemandId());
    }
}
