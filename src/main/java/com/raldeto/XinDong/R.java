package com.raldeto.XinDong;

public final class R {
    public static final class color {
        public static final int colorAccent = 2131099697;
        public static final int colorPrimary = 2131099698;
        public static final int colorPrimaryDark = 2131099699;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165343;
        public static final int activity_vertical_margin = 2131165344;
        public static final int ss_padding_large = 2131165345;
        public static final int ss_padding_medium = 2131165346;
        public static final int ss_padding_small = 2131165347;
    }
    public static final class drawable {
        public static final int ic_action_search = 2131230909;
        public static final int ic_launcher = 2131230910;
    }
    public static final class id {
        public static final int ss_menu_settings = 2131296558;
    }
    public static final class layout {
        public static final int activity_main = 2131492925;
        public static final int activity_splash = 2131492940;
    }
    public static final class menu {
        public static final int activity_splash = 2131820544;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131558401;
    }
    public static final class string {
        public static final int app_name = 2131689500;
        public static final int ss_app_name = 2131689568;
        public static final int ss_menu_settings = 2131689569;
        public static final int title_activity_splash = 2131689570;
    }
    public static final class style {
        public static final int AppTheme = 2131755401;
        public static final int UnityThemeSelector = 2131755403;
    }
}
