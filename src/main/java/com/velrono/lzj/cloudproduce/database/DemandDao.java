/*
 * Writes demand form drafts into a local SQLite table and deletes them, through a DemandDbHelper
 * made from the given Context. Each method opens a writable database, does one insert or delete,
 * and closes it before returning, so no connection is held between calls.
 */
package com.velrono.lzj.cloudproduce.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Demand drafts kept on the phone, in DemandDbHelper's table.
 */
public class DemandDao {

    /**
     * One helper per DAO; every call asks it for a writable database again.
     */
    private DemandDbHelper helper;

    public DemandDao(Context context) {
        helper = new DemandDbHelper(context);
    }

    /**
     * Saves one draft; the values are the form's texts in the order of the table's columns.
     */
    public void insertDemand(String demandName, String fieldId, String fieldName, String province,
            String area, String city, String endTime, String linkName, String mobile, String email,
            String instruction, String enterpriseName, String budgetMin, String budgetMax,
            String demandNum, String period, String fileList, String invoiceType, String invoiceName) {
        // Keys are the table's column names, and every value goes in as text; a null argument is
        // stored as null.
        ContentValues values = new ContentValues();
        values.put("DemandName", demandName);
        values.put("FieldID", fieldId);
        values.put("FieldName", fieldName);
        values.put("SProvince", province);
        values.put("SArea", area);
        values.put("SCity", city);
        values.put("EndTime", endTime);
        values.put("LinkName", linkName);
        values.put("Mobile", mobile);
        values.put("Email", email);
        values.put("Instruction", instruction);
        values.put("EnterpriseName", enterpriseName);
        values.put("BudgetMin", budgetMin);
        values.put("BudgetMax", budgetMax);
        values.put("DemandNum", demandNum);
        values.put("Period", period);
        values.put("FileList", fileList);
        values.put("InvoiceType", invoiceType);
        // This key must match the column name in DemandDbHelper's table exactly as spelled.
        values.put("InvoiceNmae", invoiceName);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(DemandDbHelper.tableName, null, values);
        // Closing right after the insert means each save opens the database anew.
        db.close();
    }

    /**
     * Deletes every saved draft.
     */
    public void clearAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause and null arguments delete all rows, while the table itself stays.
        db.delete(DemandDbHelper.tableName, null, null);
        db.close();
    }
}
