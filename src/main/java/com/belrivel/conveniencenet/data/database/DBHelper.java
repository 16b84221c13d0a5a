/*
 * Creates the app's local SQLite database, ConvenienceNet.db, through SQLiteOpenHelper, which
 * calls onCreate once when the file does not yet exist. onCreate runs four CREATE TABLE statements
 * that are assembled from the column-name constants in the nested classes. Renaming a constant
 * therefore changes both the schema and any code that reads that constant.
 */
package com.belrivel.conveniencenet.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. Raising it makes
     * onUpgrade run on existing installs, because onCreate only runs for a new file.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "ConvenienceNet.db";
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * These type strings start with a space so that a column name joined to a type reads
     * correctly, for example first_stage_name + TEXT_TYPE gives "first_stage_name TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    private static final String CRATE_EFFECTIVETIME_TABLE = "CREATE TABLE "
            + EffectiveTime.TABLE_EFFECTIVETIME + "("
            + EffectiveTime._ID + INTEGER_TYPE + " " + " PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
            + EffectiveTime.EFFECTIVETIME_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP
            + EffectiveTime.ECCECTIVETIME_TIME + TEXT_TYPE + " NOT NULL"+")";
    /**
     * The first-stage columns and the flag are NOT NULL, while the second-stage id and name may be
     * null. SQLite has no boolean type, so the flag is stored as an INTEGER.
     */
    private static final String CREATE_TYPE_TABLE = "CREATE TABLE " + TypeInfo.TABLE_TYPE + "("
            + TypeInfo._ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
            + TypeInfo.FIRST_STAGE_ID + INTEGER_TYPE + " NOT NULL" + COMMA_SEP
            + TypeInfo.FIRST_STAGE_NAME + TEXT_TYPE +" NOT NULL"+ COMMA_SEP
            + TypeInfo.ISHAVE_SECOND_STAGE + INTEGER_TYPE + " NOT NULL" + COMMA_SEP
            + TypeInfo.SECOND_STAGE_ID + INTEGER_TYPE + COMMA_SEP
            + TypeInfo.SECOND_STAGE_NAME + TEXT_TYPE + ")";
    /**
     * Assembles to CREATE TABLE shoptype(_id INTEGER PRIMARY KEY AUTOINCREMENT,shoptype_id INTEGER
     * NOT NULL,shoptype_name TEXT NOT NULL).
     */
    private static final String CREATE_SHOPTYPE_TABLE = "CREATE TABLE "+ShopType.TABLE_SHOPTYPE+"("
            + ShopType._ID + INTEGER_TYPE + " PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
            +ShopType.SHOPTYPE_ID+INTEGER_TYPE+" NOT NULL"+COMMA_SEP
            +ShopType.SHOPTYPE_NAME + TEXT_TYPE + " NOT NULL" + ")";
    /**
     * Unlike the id columns of the other tables, the city and area ids here are TEXT columns.
     */
    private static final String CREATE_LATELYCITY_TABLE = "CREATE TABLE "+LatelyCity.TABLE_LATELYCITY+ "(" +
            LatelyCity._ID +INTEGER_TYPE +" PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
            +LatelyCity.CITY_ID+TEXT_TYPE+" NOT NULL"+COMMA_SEP
            +LatelyCity.CITY_NAME+TEXT_TYPE+" NOT NULL"+COMMA_SEP
            +LatelyCity.AREA_ID+TEXT_TYPE+" NOT NULL"+COMMA_SEP
            +LatelyCity.AREA_NAME+TEXT_TYPE+"NOT NULL"+ ")";
    @Override
    public void onCreate(SQLiteDatabase db) {
        // None of the four tables references another, so the order of these statements is free.
        db.execSQL(CREATE_TYPE_TABLE);
        db.execSQL(CRATE_EFFECTIVETIME_TABLE);
        db.execSQL(CREATE_SHOPTYPE_TABLE);
        db.execSQL(CREATE_LATELYCITY_TABLE);
    }

    /**
     * Called only when DB_VERSION is above the version stored in an existing file. onCreate does
     * not run again in that case, so existing tables keep their old schema unless they are changed
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The nested classes are abstract and only hold names. Implementing BaseColumns supplies _ID,
     * the string "_id", which each table uses as its auto-incrementing primary key.
     */
    public static abstract class TypeInfo implements BaseColumns{
        public static final String TABLE_TYPE = "type";
        public static final String FIRST_STAGE_ID = "first_stage_id";
        public static final String FIRST_STAGE_NAME = "first_stage_name";
        public static final String ISHAVE_SECOND_STAGE = "is_have_secone_stage";
        public static final String SECOND_STAGE_ID = "second_stage_id";
        public static final String SECOND_STAGE_NAME = "second_stage_name";
    }

    public static abstract class EffectiveTime implements BaseColumns{
        public static final String TABLE_EFFECTIVETIME = "effective_time";
        public static final String EFFECTIVETIME_ID = "effective_time_id";
        public static final String ECCECTIVETIME_TIME = "effective_time_time";
    }

    public static abstract class ShopType implements BaseColumns{
        public static final String TABLE_SHOPTYPE = "shoptype";
        public static final String SHOPTYPE_ID = "shoptype_id";
        public static final String SHOPTYPE_NAME = "shoptype_name";
    }

    public static abstract class LatelyCity implements BaseColumns{
        public static final String TABLE_LATELYCITY = "lately_city";
        public static final String CITY_ID = "city_id";
        public static final String CITY_NAME = "city_name";
        public static final String AREA_ID = "area_id";
        public static final String AREA_NAME = "area_name";
    }
}
