package com.velrono.lzj.cloudproduce.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: a demand draft saved on the phone, read back from DemandDbHelper's table. */
@RunWith(RobolectricTestRunner.class)
public class DemandDaoTest {

    @Test
    public void aSavedDraftIsInTheTableAndClearAllEmptiesIt() {
        DemandDao dao = new DemandDao(RuntimeEnvironment.getApplication());
        dao.insertDemand("钢管 O'Neil", "12", "钢材", "浙江省", "西湖区", "杭州市", "2016-04-01", "张三",
                "13800000001", "demo01@example.com", "说明", "示例公司", "100", "200", "5", "30",
                "/Upload/a.doc", "1", "增值税");
        SQLiteDatabase db = new DemandDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + DemandDbHelper.tableName, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("钢管 O'Neil", c.getString(c.getColumnIndex("DemandName")));
        assertEquals(12, c.getInt(c.getColumnIndex("FieldID")));
        assertEquals("杭州市", c.getString(c.getColumnIndex("SCity")));
        assertEquals("13800000001", c.getString(c.getColumnIndex("Mobile")));
        assertEquals("200", c.getString(c.getColumnIndex("BudgetMax")));
        assertEquals("/Upload/a.doc", c.getString(c.getColumnIndex("FileList")));
        assertEquals("增值税", c.getString(c.getColumnIndex("InvoiceNmae")));
        c.close();

        dao.clearAll();
        Cursor after = db.rawQuery("select count(*) from " + DemandDbHelper.tableName, null);
        after.moveToFirst();
        assertEquals(0, after.getInt(0));
        after.close();
        db.close();
    }
}
