/*
 * Creates the local SQLite database produce.db with one Demand table, whose auto-increment ID is
 * followed by one column per value of the demand form. Most values are stored as text; FieldID and
 * InvoiceType are declared INTEGER.
 */
package com.velrono.lzj.cloudproduce.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DemandDbHelper extends SQLiteOpenHelper {
    //表名称
    public static final String tableName = "Demand";
    //数据库名称
    private static final String databaseName = "produce.db";
    //数据库版本
    private static int databaseVersion = 1;

    public DemandDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "create table " + tableName + " (ID INTEGER primary key AUTOINCREMENT, " +
                "DemandName TEXT,"
                + "FieldID INTEGER,"
                + "FieldName TEXT,"
                + "SProvince TEXT,"
                + "SArea TEXT,"
                + "SCity TEXT,"
                + "EndTime TEXT,"
                + "LinkName TEXT,"
                + "Mobile TEXT,"
                + "Email TEXT,"
                + "Instruction TEXT,"
                + "EnterpriseName TEXT,"
                + "BudgetMin TEXT,"
                + "BudgetMax TEXT," +
                "DemandNum TEXT,"
                + "Period TEXT,"
                + "FileList TEXT,"
                + "InvoiceType INTEGER,"
                + "InvoiceNmae TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and recreates it empty through onCreate.
        db.execSQL(" DROP TABLE "+tableName);
        onCreate(db);
    }


}
