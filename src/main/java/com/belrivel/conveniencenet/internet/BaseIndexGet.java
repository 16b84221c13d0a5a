/*
 * Abstract GET request used on the home screen. It stores a city id and a query type in public
 * fields, and subclasses supply the path and the parser.
 */
package com.belrivel.conveniencenet.internet;

import com.zcx.helper.http.AsyCallBack;

public abstract class BaseIndexGet<T> extends BaseAsyGet<T> {


    /**
     * 只是会在首页使用的请求
     *
     * @param city_id 城市id
     * @param type    查询类型
     */
    public BaseIndexGet(String city_id, String type, AsyCallBack back) {
        super(back);
        this.city_id = city_id;
        this.type = type;
    }


    public String city_id;
    public String type;
}
