/*
 * Manages a separate data.db database holding one table of app entries with name, package, logo,
 * description and creation text. The constructor opens the read and write handles at once, which
 * runs onCreate on first use, and the other methods reuse those handles. insert, removeAll,
 * numberOfRows and find work on that table only, while delete and getAll take the table name from
 * the caller.
 */
package com.telrafen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

public class MySQLiteHelper extends SQLiteOpenHelper {

    // Database fields
    public static final String TABLE_NAME = "moreapps";
    public static final String COL_ID = "_id";
    public static final String COL_NAME = "name";
    public static final String COL_PACKAGE = "package";
    public static final String COL_CREATE_AT = "created_at";
    public static final String COL_LOGO = "logo";
    public static final String COL_DESCRIPTION = "description";

    private static final String DATABASE_NAME = "data.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase readDb ;
    private SQLiteDatabase writeDb ;

    private SQLiteQueryBuilder qb;

    // Database creation sql statement
    private static final String DATA_MOREAPP_CREATE = "create table "
            + TABLE_NAME + "("
            + COL_ID + " integer primary key autoincrement, "
            + COL_PACKAGE + " text not null, "
            + COL_LOGO + " text not null, "
            + COL_DESCRIPTION + " text not null, "
            + COL_CREATE_AT + " text not null, "
            + COL_NAME + " text not null"
            + ");";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.readDb = this.getReadableDatabase();
        this.writeDb = this.getWritableDatabase();
        this.qb = new SQLiteQueryBuilder();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATA_MOREAPP_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so the stored entries are
        // lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Every column is declared not null, so each argument needs a value for the row to be stored.
     */
    public boolean insert  (String name, String description, String logo, String packages, String createAt)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_NAME, name);
        contentValues.put(COL_LOGO, logo);
        contentValues.put(COL_PACKAGE, packages);
        contentValues.put(COL_DESCRIPTION, description);
        contentValues.put(COL_CREATE_AT, createAt);
        this.writeDb.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    public void removeAll(){
        this.writeDb.delete(TABLE_NAME, null, null);
    }

    /**
     * Counts rows whose _id equals the given id; because _id is the primary key the result is 0 or
     * 1, for example 1 for an existing id "3".
     */
    public int numberOfRows(String id)
    {
        qb.setTables(TABLE_NAME);

        Cursor c = qb.query(this.readDb,
                null,
                COL_ID + "=?",
                new String[]{String.valueOf(id)},
                null,
                null,
                null);

        c.moveToFirst();
        int count = c.getCount();
        c.close();

        return  count;
    }

    /**
     * Returns how many rows of the named table had a matching _id, so 0 means no such row.
     */
    public Integer delete  (String table, String id)
    {
        return this.writeDb.delete(table,
               "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * sort is an ORDER BY clause without the keywords, such as created_at DESC, or null; the
     * cursor starts on its first row and the caller must close it.
     */
    public Cursor getAll(String tableName, String sort) {
        qb.setTables(tableName);

        Cursor c = qb.query(this.readDb,
                null,
                null,
                null,
                null,
                null,
                sort);
        c.moveToFirst();

        return c;
    }

    /**
     * query is a raw WHERE clause with no bound arguments, and limit is a row count string such as
     * "5".
     */
    public Cursor find(String query, String sort, String limit) {
        qb.setTables(TABLE_NAME);

        Cursor c = qb.query(this.readDb,
                null,
                query,
                null,
                null,
                null,
                sort,
                limit);
        c.moveToFirst();

        return c;
    }
}
