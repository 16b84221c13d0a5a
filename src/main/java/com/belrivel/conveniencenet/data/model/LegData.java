/*
 * Serializable holder for a status code and message plus a legname and three phone strings, each
 * with a plain getter and setter. Unset strings read null and code reads 0. Implementing
 * Serializable lets an instance be written with standard Java serialization.
 */
package com.belrivel.conveniencenet.data.model;

import java.io.Serializable;

/**
 * Only one name and at most three phone numbers fit, since each number has its own fixed field.
 */
public class LegData implements Serializable{

    private int code;
    private String message;
    private String legname;
    private String legphone1;
    private String legphone2;
    private String legphone3;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLegname() {
        return legname;
    }

    public void setLegname(String legname) {
        this.legname = legname;
    }

    public String getLegphone1() {
        return legphone1;
    }

    public void setLegphone1(String legphone1) {
        this.legphone1 = legphone1;
    }

    public String getLegphone2() {
        return legphone2;
    }

    public void setLegphone2(String legphone2) {
        this.legphone2 = legphone2;
    }

    public String getLegphone3() {
        return legphone3;
    }

    public void setLegphone3(String legphone3) {
        this.legphone3 = legphone3;
    }
}
