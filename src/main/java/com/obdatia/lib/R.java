package com.obdatia.lib;

public final class R {
    public static final class xml {
        public static final int analytics_app_tracker = 2131034112;
        public static final int analytics_app_tracker_h_en = 2131034113;
    }

    public static final class style {
        public static final int menu_logo = 2131296636;
        public static final int play_text = 2131296637;
        public static final int splash_logo = 2131296639;
        public static final int splash_logo_1 = 2131296640;
        public static final int splash_logo_1_top = 2131296641;
        public static final int splash_logo_2 = 2131296642;
        public static final int splash_logo_text = 2131296643;
    }

    public static final class string {
        public static final int app_language = 2131165244;
        public static final int app_name = 2131165245;
        public static final int banner_admob = 2131165247;
        public static final int banner_admob_intersticial = 2131165248;
        public static final int crittercism_id = 2131165251;
        public static final int custom_ads_link = 2131165252;
        public static final int dialog_accessing = 2131165253;
        public static final int dialog_cancel = 2131165254;
        public static final int dialog_error_title = 2131165255;
        public static final int dialog_exit_twice = 2131165256;
        public static final int dialog_ok = 2131165257;
        public static final int dialog_refresh = 2131165258;
        public static final int dialog_registration = 2131165259;
        public static final int dialog_retry = 2131165260;
        public static final int dialog_share = 2131165261;
        public static final int dialog_title_new_version = 2131165262;
        public static final int dialog_unregistration_ko = 2131165263;
        public static final int drawer_close = 2131165264;
        public static final int drawer_open = 2131165265;
        public static final int email = 2131165266;
        public static final int generic_error = 2131165268;
        public static final int login = 2131165272;
        public static final int login_bad_credentials = 2131165273;
        public static final int menu_blog = 2131165274;
        public static final int menu_calendar = 2131165275;
        public static final int menu_ecommerce = 2131165276;
        public static final int menu_leagues = 2131165277;
        public static final int menu_logout = 2131165278;
        public static final int menu_market = 2131165279;
        public static final int menu_notification_off = 2131165280;
        public static final int menu_notification_on = 2131165281;
        public static final int menu_registration = 2131165282;
        public static final int menu_rules = 2131165283;
        public static final int menu_team = 2131165284;
        public static final int password = 2131165285;
        public static final int presage_keyaaaaa = 2131165286;
        public static final int registration = 2131165287;
        public static final int registration_check = 2131165288;
        public static final int welcome = 2131165289;
        public static final int welcome2 = 2131165290;
    }

    public static final class drawable {
        public static final int banner_320_50 = 2130837587;
        public static final int banner_close = 2130837588;
        public static final int banner_intersticial_1 = 2130837589;
        public static final int header = 2130837613;
        public static final int ic_launcher = 2130837614;
        public static final int ic_logo = 2130837615;
        public static final int ic_notification = 2130837616;
        public static final int menu_logo_1 = 2130837618;
        public static final int splash_logo_1 = 2130837629;
        public static final int splash_logo_2 = 2130837630;
        public static final int splash_logo_text = 2130837631;
    }

    public static final class color {
        public static final int banner_background = 2131492875;
        public static final int color_primary = 2131492885;
        public static final int color_primary_dark = 2131492886;
        public static final int color_primary_light = 2131492887;
        public static final int splash_background = 2131492948;
    }

    public static final class bool {
        public static final int banner_admob = 2131361797;
        public static final int banner_doubleclick = 2131361798;
        public static final int blog_visible = 2131361799;
        public static final int custom_ads = 2131361800;
        public static final int ogury_ads = 2131361801;
    }
}
