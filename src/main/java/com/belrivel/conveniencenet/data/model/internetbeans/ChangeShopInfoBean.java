/*
 * Holds the editable details of a shop as strings in one value object: id, name, type id, address,
 * phone, logo image and main business. The constructor sets every field, each field has a plain
 * getter and setter, and toString gives a text form for logging.
 */
package com.belrivel.conveniencenet.data.model.internetbeans;

public class ChangeShopInfoBean {
    private String jid; //商家id
    private String sname; //商家名称
    /**
     * Shop type id, kept as a string like the other fields.
     */
    private String stype_id;
    private String address; //详细地址
    private String phone; //电话号码
    private String image; //商家logo
    private String main_business;//主营业务

    /**
     * Arguments are taken in field order, so swapping two neighbouring strings such as address and
     * phone still compiles but stores each in the wrong field.
     */
    public ChangeShopInfoBean(String jid, String sname, String stype_id, String address, String phone, String image, String main_business) {
        this.jid = jid;
        this.sname = sname;
        this.stype_id = stype_id;
        this.address = address;
        this.phone = phone;
        this.image = image;
        this.main_business = main_business;
    }

    public String getMain_business() {
        return main_business;
    }

    public void setMain_business(String main_business) {
        this.main_business = main_business;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getStype_id() {
        return stype_id;
    }

    public void setStype_id(String stype_id) {
        this.stype_id = stype_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        // Builds one line such as ChangeShopInfoBean{jid='1', sname='A', ...}, with each value in
        // single quotes; a null field prints as 'null'.
        return "ChangeShopInfoBean{" +
                "jid='" + jid + '\'' +
                ", sname='" + sname + '\'' +
                ", stype_id='" + stype_id + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
