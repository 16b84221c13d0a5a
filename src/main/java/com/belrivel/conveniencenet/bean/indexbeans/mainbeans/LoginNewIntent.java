/*
 * Fixes type 8198 through NewIntentType and carries one int, location, which a receiver reads with
 * getLocation.
 */
package com.belrivel.conveniencenet.bean.indexbeans.mainbeans;

/**
 * 登录成功后回到 MainActivity；location 是要选中的底部标签
 */
public class LoginNewIntent extends NewIntentType {

    private int location;

    public LoginNewIntent(int location) {
        super(8198);
        this.location = location;
    }

    public int getLocation() {
        return location;
    }
}
