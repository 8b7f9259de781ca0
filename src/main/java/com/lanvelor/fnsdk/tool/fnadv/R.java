package com.lanvelor.fnsdk.tool.fnadv;

/**
 * 自定义资源
 */
public final class R {
    public static final class id {
        public static final int fn_btn_show_splash_ad = 0x7f0200b8;

        public static final int fn_btn_show_interstitial_ad = 0x7f0200b6;

        public static final int fn_et_interstitial_ad_id = 0x7f0200bb;

        public static final int fn_btn_load_video_ad = 0x7f0200b3;

        public static final int fn_et_video_ad_id = 0x7f0200bd;

        public static final int fn_btn_had_loaded_video = 0x7f0200b2;

        public static final int fn_btn_show_video_ad = 0x7f0200b9;

        public static final int fn_btn_show_banner_ad = 0x7f0200b4;

        public static final int fn_btn_close_banner_ad = 0x7f0200b0;

        public static final int fn_et_native_ad_id = 0x7f0200bc;

        public static final int fn_btn_show_native_ad = 0x7f0200b7;

        public static final int fn_btn_close_native_ad = 0x7f0200b1;

        public static final int fn_btn_show_full_screen_ad = 0x7f0200b5;
    }

    public static final class drawable {
        public static int fnsdk_demo_app_icon = 0x7f0600bf;

        private drawable() {}
    }

    public static final class layout {
        public static int fnsdk_demo_activity_main = 0x7f0a001f;

        private layout() {}
    }
}
