package com.renrafen.lib.update.impl.channel;

public final class R {

    public static final class string {
        public static final int app_name = 2131886324;
        public static final int _lib_update_btn_update_cancle = 2131886156;
        public static final int _lib_update_btn_update_now = 2131886157;
        public static final int _lib_update_btn_update_skip = 2131886158;
    }

    public static final class layout {
        public static final int dialog_update_inapp = 2131558594;
    }

    public static final class id {
        public static final int update_title = 2131363887;
        public static final int update_info = 2131363886;
        public static final int btn_update = 2131362092;
        public static final int btn_skip = 2131362088;
        public static final int btn_cancel = 2131362061;
        public static final int ll_dialog_layout = 2131362767;
    }

    public static final class drawable {
        public static final int bg_update_dialog = 2131231040;
    }
}
