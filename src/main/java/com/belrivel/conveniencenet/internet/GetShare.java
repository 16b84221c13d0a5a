/*
 * Builds a share request whose fields depend on which constructor is used, and maps the reply into
 * ShareDatas. Fields that a constructor leaves unset stay null.
 */
package com.belrivel.conveniencenet.internet;

import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 微信分享
 */
@HttpInlet("/index.php/api/module/wx_share")
public class GetShare extends BaseAsyGet<ShareDatas> {


    /**
     * Every constructor sets type, but only some set id and mtype.
     */
    public String type,id,mtype;


    /**
     * Only the two-argument id constructor fills this, and only when the id prefix is not "1".
     */
    public String city_id;//城市分享；


    public GetShare(String type,AsyCallBack<ShareDatas> back){
        super(back);
        this.type = type;

    }


    /**
     * Treats id as a tagged pair "prefix,value". For example, "1,25" sets id to "25", while "2,8"
     * or any other prefix sets city_id to "8". An id with no comma throws
     * ArrayIndexOutOfBoundsException at split[1], and a null id throws NullPointerException.
     */
    public GetShare(String type,String id,AsyCallBack<ShareDatas> back){
        super(back);
        this.type = type;
        //判断类型
        String s = id;
        String[] split = s.split(",");
        if(split[0].equals("1")){
            this.id = split[1];
        }else{
            city_id = split[1];
        }


    }

    /**
     * Stores id and mtype exactly as given, with no prefix parsing.
     */
    public GetShare(String type,String id,String mtype,AsyCallBack<ShareDatas> back){
        super(back);
        this.type = type;
        this.id = id;
        this.mtype = mtype;
    }



    @Override
    protected ShareDatas parser(JSONObject jsonObject) throws Exception {
        ShareDatas share = GsonUtils.parseJSON(jsonObject,ShareDatas.class);
        return share;
    }
}
