/*
 * Keeps a short history of recently chosen cities in the lately_city table and returns it newest
 * first. saveData either adds a new area, trimming the table to three rows, or, when the area is
 * already stored, swaps its _id with the highest one so it moves to the top. This ordering depends
 * on _id values running 1..n: update renumbers rows after each insert, deleteRedundant removes
 * rows from _id 1 upward, and clearDatas resets the AUTOINCREMENT counter. getDatas reads the rows
 * sorted by _id descending and passes them to the callback on the UI thread.
 */
package com.belrivel.conveniencenet.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.interfaces.DataSource;
import com.belrivel.conveniencenet.data.model.LatelyCityData;
import com.belrivel.conveniencenet.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义的SQLiteDatabase控制器，使用单例模式
 * */
public class DBCityController implements DataSource {
    /**
     * Single shared instance. The application context of the first context passed to newInstance
     * is kept in a static field for the life of the process.
     */
    private static DBCityController dbController;
    private static ExecutorService singleThreadExecutor;
    private DBHelper dbHelper;
    private static Context context;

    private DBCityController(Context context){
        if (context == null){
            throw new NullPointerException("context can't be null!");
        }
        dbHelper = new DBHelper(context);
    }

    /**
     * 获得该类的实例
     * @param context 不能为空，否则抛出异常NullPointerException
     * @return 返回实例
     * */
    public static DBCityController newInstance(Context context){
        // Only the first call builds the instance. Later calls ignore their context argument and
        // return the same object.
        if (dbController == null){
            DBCityController.context = context.getApplicationContext();
            dbController = new DBCityController(DBCityController.context);
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return dbController;
    }

    /**
     * The query runs on the UI thread: at once when called there, else posted to the main
     * looper. The callback runs on the UI thread.
     */
    @Override
    public void getDatas(final LoadDatasCallBack callBack) {
        Log.d(getClass(),"--> getDatas()");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                List<LatelyCityData> list = new ArrayList<>();
                // Passing null columns selects every column. Sorting by _id descending puts the
                // highest _id first, and saveData and isExist give that _id to the most recent
                // city.
                Cursor cursor = db.query("lately_city",null,null,null,null,null,"_id DESC");

                if (cursor != null){
                    while (cursor.moveToNext()){
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String cityId = cursor.getString(cursor.getColumnIndex("city_id"));
                        String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                        String areaId  =cursor.getString(cursor.getColumnIndex("area_id"));
                        String areaName = cursor.getString(cursor.getColumnIndex("area_name"));
                        Log.d(getClass(),"_id = "+_id +",cityId = "+cityId+",cityName = "+cityName);
                        // cityId is already a String, so String.valueOf changes nothing except
                        // turning a null into the text "null".
                        list.add(new LatelyCityData(String.valueOf(cityId),cityName,areaId,areaName));
                    }
                    cursor.close();
                    // The cursor is already closed at this point. The database is closed only
                    // after the callback returns.
                    callBack.onSuccess(list);
                }else {
                    callBack.onError("未找到相关城市信息");
                }
                db.close();
            }
        };
        // Comparing loopers decides whether the caller is on the main thread. When the runnable is
        // posted instead, getDatas returns before the callback runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @Override
    public void getData(DataInterface data) {

    }

    @Override
    public void saveDatas(List<? extends DataInterface> data) {
        // A null list is ignored. Each element is cast to LatelyCityData, so any other type throws
        // ClassCastException. Only city_id and city_name are written, and unlike saveData there is
        // no duplicate check, trimming or renumbering.
        if (data != null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = data.size();
            LatelyCityData cityData;
            ContentValues values;
            for (int i = 0; i < count; i++){
                cityData = (LatelyCityData)data.get(i);
                values = new ContentValues();
                values.put("city_id",cityData.getCityId());
                values.put("city_name",cityData.getCityName());
                long _id = db.insert("lately_city",null,values);
                Log.d(getClass(),"成功添加"+_id+"条城市信息");
            }
            db.close();
        }
    }
    /**
     * Adds one city as the newest history entry. isExist returns true only when no row has this
     * area_id. In that case the table is trimmed, the row is inserted and every _id is renumbered.
     * Otherwise isExist has already moved the matching row to the top, and nothing is inserted.
     */
    public void saveData(LatelyCityData data){
        if (data != null){
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (isExist(db,data.getAreaId())){
                // Example with rows 1, 2, 3: the count is 3, so deleteRedundant removes 3 - 2 = 1
                // row, the one with _id 1. After the insert there are three rows again. With 5
                // rows, 3 are deleted and the result is also three.
                if (getAllCount(db) >= 3){
                    deleteRedundant(db,getAllCount(db) - 2);
                }
                ContentValues values = new ContentValues();
                values.put("city_id",data.getCityId());
                values.put("city_name",data.getCityName());
                values.put("area_id",data.getAreaId());
                values.put("area_name",data.getAreaName());
                db.insert("lately_city",null,values);
                // Renumbering keeps _id values running 1..n, which deleteRedundant and the swap in
                // isExist both rely on.
                update(db);
                Log.d(getClass(),"成功添加1条城市信息");
                db.close();
            }else {
                Log.d(getClass(),"历史记录重复添加");
            }
        }
    }
    /**
     * Counts rows by fetching the whole table. It returns 0 if the query yields no cursor.
     */
    private int getAllCount(SQLiteDatabase db){
        Cursor cursor = db.query("lately_city",null,null,null,null,null,null);
        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null){
            cursor.close();
        }
        return count;
    }
    /**
     * Deletes the rows with _id 1 through redundant, which are the oldest entries under the 1..n
     * numbering. An _id with no row simply deletes 0 rows.
     */
    private void deleteRedundant(SQLiteDatabase db,int redundant){
        for (int i = 0; i < redundant; i++){
            int row = db.delete("lately_city","_id=?",new String[]{i+1+""});
            Log.d(getClass(),"成功删除"+row +"条数据");
        }
    }
    /**
     * Walks the rows in the query's default order and assigns them _id 1, 2, 3 and so on, matching
     * each row by its area_id.
     */
    private void update(SQLiteDatabase db){
        Cursor cursor = db.query("lately_city",null,null,null,null,null,null);
        int i = 0;
        ContentValues values;
        if (cursor != null){
            while (cursor.moveToNext()){
                values = new ContentValues();
                values.put("_id",++i);
                String strId = cursor.getString(cursor.getColumnIndex("area_id"));
                int row = db.update("lately_city",values,"area_id=?",new String[]{strId});
                Log.d(getClass(),"成功更新"+row +"条数据");
            }
            cursor.close();
        }
    }
    /**
     * Returns true only when no row has this area_id, meaning the city is new. It returns false
     * when the city is already stored or the query gives no cursor. For a stored city in a table
     * of more than one row, it first swaps that row's _id with the highest one.
     */
    private boolean isExist(SQLiteDatabase db,String areaId){
        Cursor cursor = db.query("lately_city",null,"area_id=?",new String[]{areaId},null,null,null);

        if (cursor != null){
            int count = cursor.getCount();
            if (count == 0){
                cursor.close();
                return true;
            }else {
                // all is used as the highest _id, which holds only while _id values run 1..n.
                int all = getAllCount(db);
                if (all > 1){
                    while (cursor.moveToNext()){
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                        Log.d(getClass(),"_id = "+_id);

                        ContentValues values = new ContentValues();
                        values.put("_id",_id);

                        ContentValues values_2 = new ContentValues();
                        values_2.put("_id",all);

                        // _id 0 serves as a temporary slot so the swap can go through without two
                        // rows sharing an _id. Example with rows 1 A, 2 B, 3 C and A chosen: C
                        // moves from 3 to 0, A takes 3, then C takes A's old 1, so getDatas now
                        // lists A, B, C.
                        ContentValues values_redund = new ContentValues();
                        values_redund.put("_id",0);

                        //将已存在的记录与id最大的记录交换id
                        db.update("lately_city",values_redund,"_id=?",new String[]{""+all});

                        db.update("lately_city",values_2,"area_id=?",new String[]{areaId});

                        db.update("lately_city",values,"_id=?",new String[]{""+0});
                    }
                }
                cursor.close();
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public void clearDatas() {
        // Deletes every row and sets the sqlite_sequence counter back to 0. The next AUTOINCREMENT
        // insert then gets _id 1, and the 1..n numbering starts over.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String deleteSQL = "DELETE FROM lately_city";
        String resetSQL = "UPDATE sqlite_sequence SET seq = 0 WHERE name = 'lately_city'";
        db.execSQL(deleteSQL);
        db.execSQL(resetSQL);
        Log.d(getClass(),"历史记录清除成功！");
    }
}
