package com.lanvelor.fnsdk.tool.privacy_policy;

public final class R {
    public static final class xml {
        public static final int fn_file_paths = 0x7f100002;
    }

    public static final class string {
        public static final int fnsdk_demo_app_name = 0x7f050061;
    }

    public static final class id {
        public static final int fn_panel_layout = 0x7f0200c4;

        public static final int fn_panel_layout_title = 0x7f0200c6;

        public static final int fn_panel_layout_title_tab = 0x7f0200c8;

        public static final int fn_panel_layout_title_extra = 0x7f0200c7;

        public static final int fn_panel_layout_content = 0x7f0200c5;

        public static final int fn_panel_tab_btn = 0x7f0200c9;

        public static final int fn_panel_tab_btn_bg = 0x7f0200ca;

        public static final int fn_layout_all = 0x7f0200be;

        public static final int fn_layout_trace = 0x7f0200c0;

        public static final int fn_line_for_horizontal = 0x7f0200c1;

        public static final int fn_title = 0x7f0200cd;

        public static final int fn_trace_tv_expand = 0x7f0200ce;

        public static final int fn_trace_tv_msg = 0x7f0200cf;

        public static final int fn_layout_custom = 0x7f0200bf;

        public static final int fn_line_for_vertical = 0x7f0200c2;

        public static final int fn_list = 0x7f0200c3;

        public static final int fn_btn_clear = 0x7f0200af;

        public static final int fn_div_line_title = 0x7f0200ba;
    }

    public static final class layout {
        public static final int activity_policy = 0x7f03001e;
    }

    public static final class drawable {
        public static final int fnsdk_demo_app_icon = 0x7f010000;

        private drawable() {}
    }
}
