package com.renrafen.lib.weatherdata.impl;

public final class R {

    public static final class string {
        public static final int app_name = 2131886324;
        public static final int current_location = 2131886545;
        public static final int dialog_searching = 2131886590;
        public static final int weather_widget_wait_for_location = 2131888286;
        public static final int smart_report_setting_weather_tomorrow_title = 2131887834;
        public static final int smart_report_setting_weather_tomorrow_description = 2131887833;
        public static final int smart_report_setting_weather_today_description = 2131887831;
        public static final int smart_report_setting_weather_today_title = 2131887832;
        public static final int smart_report_smarthi_content_default_tomorrow = 2131887838;
        public static final int smart_report_smarthi_content_default_today = 2131887837;
        public static final int smart_report_smarthi_content_cloudy_tomorrow = 2131887836;
        public static final int smart_report_smarthi_content_cloudy_today = 2131887835;
        public static final int smart_report_smarthi_content_hail_tomorrow = 2131887844;
        public static final int smart_report_smarthi_content_hail_today = 2131887843;
        public static final int smart_report_smarthi_content_foggy_tomorrow = 2131887840;
        public static final int smart_report_smarthi_content_foggy_today = 2131887839;
        public static final int smart_report_smarthi_content_sweltering_today = 2131887853;
        public static final int smart_report_smarthi_content_sweltering_tomorrow = 2131887854;
        public static final int smart_report_smarthi_content_freezing_tomorrow = 2131887842;
        public static final int smart_report_smarthi_content_freezing_today = 2131887841;
        public static final int smart_report_smarthi_content_rain_tomorrow = 2131887846;
        public static final int smart_report_smarthi_content_rain_today = 2131887845;
        public static final int smart_report_smarthi_content_sleet_tomorrow = 2131887848;
        public static final int smart_report_smarthi_content_sleet_today = 2131887847;
        public static final int smart_report_smarthi_content_snow_tomorrow = 2131887850;
        public static final int smart_report_smarthi_content_snow_today = 2131887849;
        public static final int smart_report_smarthi_content_storm_tomorrow = 2131887852;
        public static final int smart_report_smarthi_content_storm_today = 2131887851;
        public static final int smart_report_smarthi_content_thunder_tomorrow = 2131887856;
        public static final int smart_report_smarthi_content_thunder_today = 2131887855;
        public static final int smart_report_smarthi_content_wind_tomorrow = 2131887858;
        public static final int smart_report_smarthi_content_wind_today = 2131887857;
        public static final int wind_direction_e = 2131888336;
        public static final int wind_direction_ene = 2131888340;
        public static final int wind_direction_ese = 2131888341;
        public static final int wind_direction_n = 2131888342;
        public static final int wind_direction_ne = 2131888343;
        public static final int wind_direction_nne = 2131888344;
        public static final int wind_direction_nnw = 2131888345;
        public static final int wind_direction_nw = 2131888351;
        public static final int wind_direction_s = 2131888352;
        public static final int wind_direction_se = 2131888353;
        public static final int wind_direction_sse = 2131888359;
        public static final int wind_direction_ssw = 2131888360;
        public static final int wind_direction_sw = 2131888361;
        public static final int wind_direction_w = 2131888362;
        public static final int wind_direction_wnw = 2131888366;
        public static final int wind_direction_wsw = 2131888367;
        public static final int marning_no_data = 2131887152;
        public static final int _lib_weatherdata_refresh_time_1h = 2131886159;
        public static final int _lib_weatherdata_refresh_time_30m = 2131886160;
        public static final int _lib_weatherdata_refresh_time_3h = 2131886161;
        public static final int _lib_weatherdata_refresh_time_6h = 2131886162;
    }
}
