/*
 * On each broadcast it registers the device with JPush, using the stored uid as alias and a single
 * area tag. The tag is SAVE_AREAINFO_ID when that value is non-empty, otherwise area_id. E.g. an
 * empty SAVE_AREAINFO_ID and area_id "21" give tags {"21"}.
 */
package com.belrivel.conveniencenet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.utils.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 用于极光推送设置别名和标签广播接收器
 */


public class JPushReceiver2 extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        String alias = BaseApplication.spUtils.getString("uid", "");


        Set<String> set = new HashSet<>();

        set.add(BaseApplication.spUtils.getString("SAVE_AREAINFO_ID", "").equals("") ?
                BaseApplication.spUtils.getString("area_id", "") :
                BaseApplication.spUtils.getString("SAVE_AREAINFO_ID", ""));

        // Alias and tags are replaced in one call, so any earlier tag set is overwritten.
        JPushInterface.setAliasAndTags(context, alias, set);

        Log.d(getClass(), "--> onReceive");

    }
}
