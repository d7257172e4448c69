package com.huawei.hms.baselegacyapi;

public final class R {
    public static final class color {
        public static final int emui_color_gray_1 = 2131099834;
        public static final int emui_color_gray_10 = 2131099835;
        public static final int emui_color_gray_7 = 2131099836;
    }

    public static final class id {
        public static final int enable_service_text = 2131296585;
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492902;
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131755155;
        public static final int hms_bindfaildlg_message = 2131755156;
        public static final int hms_bindfaildlg_title = 2131755157;
        public static final int hms_confirm = 2131755158;
        public static final int hms_is_spoof = 2131755159;
        public static final int hms_spoof_hints = 2131755161;
    }

    public static final class style {
        public static final int Base_Translucent = 2131820780;
    }
}
