/*
 * Stores and loads two lookup tables, effective_time and type, through one DBHelper held by a
 * lazily created singleton. getEffectiveDatas and getTypeDatas run on a single-thread executor, so
 * they execute one at a time in submission order, and their callbacks run on that background
 * thread. Saves run synchronously on the caller's thread, insert one row per list element and
 * close the database afterward. Each save casts its elements to the matching model class, so
 * callers must pass lists of TypeDatas or EffectiveTimdDatas respectively.
 */
package com.belrivel.conveniencenet.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrivel.conveniencenet.bean.indexbeans.transmit.EffectiveTimdDatas;
import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.interfaces.DataSource;
import com.belrivel.conveniencenet.data.model.TypeDatas;
import com.belrivel.conveniencenet.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBController implements DataSource{

    private DBHelper dbHelper;
    private static DBController dbController;
    /**
     * One static worker thread shared by the loading methods, so their queries never run at the
     * same time.
     */
    private static ExecutorService singleThreadExecutor;

    private DBController(Context context){
        if (context == null){
            throw new NullPointerException("context can't be null!");
        }
        // Only the application context is kept, which ties the helper to the process rather than
        // to the caller.
        dbHelper = new DBHelper(context.getApplicationContext());
    }

    public static DBController newInstance(Context context){
        // Only the first call builds the instance and its executor. Later calls return the same
        // object and ignore their context.
        if (dbController == null){
            dbController =  new DBController(context);
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return dbController;
    }

    @Override
    public void getDatas(LoadDatasCallBack callBack) {
        List<EffectiveTimdDatas> list = new ArrayList<>();

    }
    /**
     * 获取收有效时间
     * */
    public void getEffectiveDatas(final LoadDatasCallBack callBack){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final List<EffectiveTimdDatas> list = new ArrayList<>();
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.query("effective_time",null,null,null,null,null,null);

                if (cursor == null && cursor.getColumnCount() <= 0){
                    callBack.onError("没找到相关记录");
                }else {
                    while (cursor.moveToNext()){
                        // The integer id is converted back to a String for EffectiveTimdDatas.
                        // saveEffective writes getId() into this same column.
                        int id = cursor.getInt(cursor.getColumnIndex("effective_time_id"));
                        String time = cursor.getString(cursor.getColumnIndex("effective_time_time"));
                        list.add(new EffectiveTimdDatas(String.valueOf(id),time));
                    }
                    Log.d(getClass().getSimpleName(),list.toString());
                    callBack.onSuccess(list);
                    cursor.close();
                }
                db.close();
            }
        };
        // execute returns at once. The callback runs later on the executor thread, so any UI work
        // in it must be moved to the main thread.
        singleThreadExecutor.execute(runnable);
    }
    /**
     * 获取类型数据
     * */
    public void getTypeDatas(final LoadDatasCallBack callBack){
        // The database is opened on the calling thread before the task is queued. The task closes
        // it once it finishes.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    List<TypeDatas> list = new ArrayList<>();
                    Cursor cursor = db.query("type",null,null,null,null,null,null);
                    if (cursor != null && cursor.getColumnCount() > 0){
                        int firstStageId;
                        String firstStageName;
                        int isHaveSecone;

                        int secondStageId;
                        String secondStageName;

                        while (cursor.moveToNext()){
                            firstStageId = cursor.getInt(cursor.getColumnIndex("first_stage_id"));
                            firstStageName = cursor.getString(cursor.getColumnIndex("first_stage_name"));
                            // The flag is stored as an integer, and only 1 counts as having a
                            // second stage. This matches the boolean that saveTypeDatas writes.
                            isHaveSecone = cursor.getInt(cursor.getColumnIndex("is_have_secone_stage"));
                            secondStageId = cursor.getInt(cursor.getColumnIndex("second_stage_id"));
                            secondStageName = cursor.getString(cursor.getColumnIndex("second_stage_name"));
                            list.add(new TypeDatas(String.valueOf(firstStageId),firstStageName,isHaveSecone == 1,String.valueOf(secondStageId),secondStageName));
                        }
                        Log.d(getClass().getSimpleName(),list.toString());
                        callBack.onSuccess(list);
                        cursor.close();
                    }else {
                        callBack.onError("未找到相关信息");
                    }
                    db.close();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    db.close();
                }
            }
        };
        singleThreadExecutor.execute(runnable);
    }

    @Override
    public void getData(DataInterface data) {

    }

    @Override
    public void saveDatas(List<? extends DataInterface> data) {}

    /**
     * 存储类型信息
     * */
    public void saveTypeDatas(List<? extends DataInterface> data){
        // A null list is rejected at once with NullPointerException. An empty list just opens and
        // closes the database.
        if (data == null){
            throw new NullPointerException("list can't be null");
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = data.size();
        TypeDatas datas;
        ContentValues values;
        for (int i = 0; i < count; i++){
            datas = (TypeDatas)data.get(i);
            values = new ContentValues();
            values.put("first_stage_id",datas.getFirstStageId());
            values.put("first_stage_name",datas.getFirstStageName());
            values.put("is_have_secone_stage",datas.isHaveSecond());
            // Second-stage columns are written only when the entry has a second stage. Otherwise
            // they stay unset for that row.
            if (datas.isHaveSecond()){
                values.put("second_stage_id",datas.getSecondStageId());
                values.put("second_stage_name",datas.getSecondStageName());
            }
            long id = db.insert("type",null,values);
            Log.d(getClass().getSimpleName(),"-->成功添加"+id +"条分类信息");
        }
        db.close();
    }

    /**
     * 存储有效时间
     * */
    public void saveEffective(List<? extends DataInterface> data){
        // Works like saveTypeDatas: a null list throws, and each element is cast to
        // EffectiveTimdDatas.
        if (data == null){
            throw new NullPointerException("list can't be null");
        }
        int count = data.size();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        EffectiveTimdDatas datas;
        for (int i = 0; i < count; i++){
            datas = (EffectiveTimdDatas)data.get(i);
            values = new ContentValues();
            values.put("effective_time_id",datas.getId());
            values.put("effective_time_time",datas.getTime());
            // insert returns the new row id, or -1 on failure, and that value is what gets logged.
            long id = db.insert("effective_time",null,values);
            Log.d(getClass().getSimpleName(),"-->成功添加"+id +"条时间记录");
        }

        db.close();
    }

    @Override
    public void clearDatas() {

    }
}
