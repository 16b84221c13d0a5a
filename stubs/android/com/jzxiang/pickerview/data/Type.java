package com.jzxiang.pickerview.data;

/**
 * Stand-in for jzxiang TimePickerDialog's Type (the library is not served by any Maven
 * repository): which wheels the picker shows. Only the year/month/day picker is used here.
 */
public enum Type {
    YEAR_MONTH_DAY
}
