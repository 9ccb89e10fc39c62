/*
 * Shares one SQLite database, copied from a bundled asset by SQLiteAssetHelper, among
 * table-specific subclasses. setup stores the application context and opens static read and write
 * handles plus one query builder, so it has to run before any model method is called. Each
 * subclass overrides modelName to pick its table, and the inherited find, insert, update, delete
 * and count methods pass that name to the shared handles.
 */
package com.telrafen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class BaseModel extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "DiseaseDictionary.db";
    private static final int DATABASE_VERSION = 3;
    private static SQLiteDatabase readDb;
    private static SQLiteDatabase writeDb;
    private static SQLiteQueryBuilder qb;
    private static BaseModel helper;
    private static Context appContext;

    public BaseModel() {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        // Makes the asset helper overwrite the installed database with the bundled copy whenever
        // DATABASE_VERSION rises, instead of running upgrade scripts.
        setForcedUpgrade();
    }

    public static void setup(Context appContext) {
        // The constructor reads this static field, so it is assigned before the helper is built.
        BaseModel.appContext = appContext;
        helper = new BaseModel();
        readDb = helper.getReadableDatabase();
        writeDb = helper.getWritableDatabase();
        qb = new SQLiteQueryBuilder();
    }

    public String modelName () {
        return null;
    }

    public Cursor find (String query, String sort, String limit) {
        // The builder is shared by all models, so the table is set again on every call.
        qb.setTables(modelName());
        Cursor c = qb.query(readDb, null, query, null, null, null, sort, limit);
        // The cursor comes back positioned on its first row; the caller owns it and must close it.
        c.moveToFirst();
        return c;
    }

    public int update(ContentValues contentValues, String where) {
        return BaseModel.writeDb.update(modelName(), contentValues, where, null);
    }

    public long insert(ContentValues contentValues) {
        return BaseModel.writeDb.insert(modelName(), null, contentValues);
    }

    public int deleteAll(){
        // The selection 1=1 matches every row of the table.
        return delete("1=1", null);
    }

    public int delete(String where, String[] whereArgs) {
        return BaseModel.writeDb.delete(modelName(), where, whereArgs);
    }

    public int getCount(String query) {
        return (int) DatabaseUtils.queryNumEntries(readDb, modelName(), query, null);
    }
}
