/*
 * Serializable holder for a status code and message plus a carname and three phone strings, each
 * with a plain getter and setter. Unset strings read null and code reads 0, so callers should
 * check for null before dialing or displaying a number.
 */
package com.belrivel.conveniencenet.data.model;

import java.io.Serializable;

/**
 * Only one name and at most three phones fit, since each number has its own fixed field.
 */
public class TaxiAndData implements Serializable{

    private int code;
    private String message;
    private String carname;
    private String carphone1;
    private String carphone2;
    private String carphone3;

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

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getCarphone1() {
        return carphone1;
    }

    public void setCarphone1(String carphone1) {
        this.carphone1 = carphone1;
    }

    public String getCarphone2() {
        return carphone2;
    }

    public void setCarphone2(String carphone2) {
        this.carphone2 = carphone2;
    }

    public String getCarphone3() {
        return carphone3;
    }

    public void setCarphone3(String carphone3) {
        this.carphone3 = carphone3;
    }
}
