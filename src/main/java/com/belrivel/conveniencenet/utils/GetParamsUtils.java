/*
 * Returns the stored SAVE_AREAINFO_ID, or area_id when that is empty, with ",1" appended; area_id
 * 7 alone gives "7,1".
 */
package com.belrivel.conveniencenet.utils;

import com.belrivel.conveniencenet.BaseApplication;

/**
 * @describe 获取参数
 */
public class GetParamsUtils {
    public static final String getParams(){
        String saveAreaInfoId = BaseApplication.spUtils.getString("SAVE_AREAINFO_ID","");
        String areaId = BaseApplication.spUtils.getString("area_id","");
        return ((saveAreaInfoId.equals(""))?areaId+",1":saveAreaInfoId+",1");
    }
}
