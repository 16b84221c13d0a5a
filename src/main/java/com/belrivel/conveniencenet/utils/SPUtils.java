/*
 * Stores app settings in one private SharedPreferences file named ConvenienceNet, with typed get
 * and put helpers and the key-name constants the app uses. The constructor opens the file and one
 * Editor once. Each put writes through that shared editor and calls commit, so the value is saved
 * synchronously before the method returns. Each read returns the caller's default when the key is
 * absent, which the login-time and uid accessors set to an empty string.
 */
package com.belrivel.conveniencenet.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private Context context;
    private String APP_NAME;
    private SharedPreferences sharedPreferences;
    /**
     * Single editor reused by every put method; initSP creates it in the constructor, so there is
     * never an instance without one.
     */
    private SharedPreferences.Editor edit;
    public static final String CUR_CITY_ID = "CUR_CITY_ID";
    public static final String CUR_CITY_NAME = "CUR_CITY_NAME";
    public static final String SAVE_AREAINFO_ID = "SAVE_AREAINFO_ID";
    public static final String SAVE_AREAINFO_NAME = "SAVE_AREAINFO_NAME";
    public static final String AREA_ID = "area_id";
    public static final String AREA_NAME = "area_name";
    public static final String CITY_ID = "city_id";
    public static final String CITY_NAME = "city_name";
    public static final String IS_OPEN = "IS_OPEN";
    public static final String SAVE_OPEN_PATH = "SAVE_OPEN_PATH";
    public static final String WEIDU = "weidu";
    public static final String JINGDU = "jingdu";
    public static final String UID = "uid";
    public static final String JID = "jid";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String ORDER_TYPE = "ORDER_TYPE";
    public  static final String IS_PROGRESS_SHOW = "IS_PROGRESS_SHOW";
    public static final String LOGIN_TIME = "LOGIN_TIME";
    public String getLoginTime(){
        // Returns an empty string until setLoginTime has stored a value.
        return getString(LOGIN_TIME,"");
    }
    public void setLoginTime(String loginTime){
        putString(LOGIN_TIME,loginTime);
    }

    public String getUID(){
        return getString(UID,"");
    }
    public static final String MAIN_DISCOUNT_FRAGMENT_STATE = "MAIN_DISCOUNT_FRAGMENT_STATE";

    public SPUtils(Context context) {
        this.context = context;
        // The file name is fixed, so every SPUtils instance, whatever Context built it, reads and
        // writes the same store.
        APP_NAME = "ConvenienceNet";
        initSP();
    }

    private void initSP() {
        sharedPreferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
    }

    public void putString(String key, String value) {
        edit.putString(key, value);
        // commit blocks until the change is written; its boolean result is not checked here.
        edit.commit();
    }

    public String getString(String key, String mDefault) {
        return sharedPreferences.getString(key, mDefault);
    }

    public void putBoolean(String key, boolean value) {
        edit.putBoolean(key, value);
        edit.commit();
    }

    public boolean getBoolean(String key, boolean mDefault) {
        return sharedPreferences.getBoolean(key, mDefault);
    }

    public void putInt(String key, int value) {
        edit.putInt(key, value);
        edit.commit();
    }

    public int getInt(String key, int mDefault) {
        return sharedPreferences.getInt(key, mDefault);
    }
}
