package com.renrafen.lib.weatherdata.geo;

public final class R {

    public static final class string {
        public static final int app_name = 2131886324;
        public static final int current_location = 2131886545;
    }
}
