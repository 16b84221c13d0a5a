package com.belrivel.conveniencenet.gaode;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0800a1;
    }

    public static final class array {
        public static final int coupontab = 0x7f0e0001;
        public static final int poi = 0x7f0e0007;
        public static final int publishtab = 0x7f0e0008;
    }
}
