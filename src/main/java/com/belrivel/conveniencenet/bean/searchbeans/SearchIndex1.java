/*
 * Search-page row for one merchant, holding ten string fields shaped like the JSON sample above.
 * Nothing here parses or checks them. Both constructors fix the inherited type to
 * INDEX_SEARCH_TYPE1, so getType on any instance returns that code unless setType changes it
 * later. The full constructor takes values in the order sName, jid, phone, headimg, address,
 * sold_num, evaluate_star, evaluate_num, type_icon, distance, which differs from the field
 * declaration order. The no-argument constructor leaves every field null for the setters to fill.
 */
package com.belrivel.conveniencenet.bean.searchbeans;

/**
 * SearchSource: 搜索页数据源 </br>
 * SearchIndex1: 搜索首页列表1（收藏商户列表单条数据） </br>
 * SearchIndex2: 搜索首页列表2（标签列表单条数据） </br>
 * SearchIndex3: 搜索首页列表3（热销推荐列表单条数据） </br>
 * SearchIndex4: 搜索首页列表4（热门话题列表单条数据） </br>
 * SearchIndex5: 搜索首页列表5（免费领取优惠券列表单条数据） </br>
 * SearchIndex6: 搜索首页列表6（商户搜索列表单条数据） </br>
 * 
 *         "store":[
 *                      {
 *                          "sName":"商户名2",
 *                          "jid":"45",
 *                          "phone":"商户电话",
 *                          "address":"商户地址",
 *                          "headimg":"商户头像",
 *                          "sold_num":"交易量",
 *                          "evaluate_star":"评价星级",
 *                          "evaluate_num":"评价人数",
 *                          "type_icon":"商户类型",
 *                          "distance":"150m"
 *                       }
 *         ]...
 */
public class SearchIndex1 extends SearchSource {
    /**
     * Read and written through getsName and setsName, whose lower-case s follows the field name.
     */
    private String sName;         //商户名
    private String jid;
    private String phone;
    private String headimg;
    private String address;
    /**
     * The count and rating fields are plain strings, so any numeric use such as sorting by sales
     * needs conversion by the caller first.
     */
    private String sold_num;           //交易量
    private String evaluate_star;      //评价星级
    private String evaluate_num;       //评价人数
    private String type_icon;          //商户类型
    /**
     * Distance is display text with its unit, as in the sample value "150m", not a number of
     * metres.
     */
    private String distance;
    

    public String getHeadimg() {
		return headimg;
	}


	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getSold_num() {
		return sold_num;
	}


	public void setSold_num(String sold_num) {
		this.sold_num = sold_num;
	}


	public String getEvaluate_num() {
		return evaluate_num;
	}


	public void setEvaluate_num(String evaluate_num) {
		this.evaluate_num = evaluate_num;
	}


	public String getEvaluate_star() {
		return evaluate_star;
	}


	public void setEvaluate_star(String evaluate_star) {
		this.evaluate_star = evaluate_star;
	}


	public String getType_icon() {
		return type_icon;
	}


	public void setType_icon(String type_icon) {
		this.type_icon = type_icon;
	}


	public String getDistance() {
		return distance;
	}


	public void setDistance(String distance) {
		this.distance = distance;
	}


	public SearchIndex1(String sName, String jid, String phone, String headimg, String address, String sold_num,
			String evaluate_star, String evaluate_num, String type_icon, String distance) {
		// The type code is set first through super; the field assignments that follow do not touch
		// it.
		super(INDEX_SEARCH_TYPE1);
		this.sName = sName;
		this.jid = jid;
		this.phone = phone;
		this.headimg = headimg;
		this.address = address;
		this.sold_num = sold_num;
		this.evaluate_star = evaluate_star;
		this.evaluate_num = evaluate_num;
		this.type_icon = type_icon;
		this.distance = distance;
	}
    
	public SearchIndex1(){
		super(INDEX_SEARCH_TYPE1);
	}
	
	
    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Prints only sName, jid and phone, so two rows that differ in the other seven fields
        // print the same.
        return "SearchIndex1{" +
                "sName='" + sName + '\'' +
                ", jid='" + jid + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
