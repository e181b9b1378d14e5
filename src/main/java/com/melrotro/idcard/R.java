package com.melrotro.idcard;

public final class R {
    private R() {}

    public static final class attr {
        public static final int asv_circle_radius = 0x7f040041;
        public static final int asv_circle_text_size = 0x7f040042;
        public static final int asv_current_select_color = 0x7f040043;
        public static final int asv_current_select_step = 0x7f040044;
        public static final int asv_default_select_color = 0x7f040045;
        public static final int asv_height = 0x7f040046;
        public static final int asv_text_color = 0x7f040047;
        public static final int asv_text_margin_left = 0x7f040048;
        public static final int asv_title_size = 0x7f040049;
        public static final int asv_triangle_width = 0x7f04004a;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110022;

        private string() {}
    }

    public static final class styleable {
        public static final int[] ArrowStepView = {
            0x7f040041, 0x7f040042, 0x7f040043, 0x7f040044,
            0x7f040045, 0x7f040046, 0x7f040047, 0x7f040048,
            0x7f040049, 0x7f04004a
        };
        public static final int ArrowStepView_asv_circle_radius = 0;
        public static final int ArrowStepView_asv_circle_text_size = 1;
        public static final int ArrowStepView_asv_current_select_color = 2;
        public static final int ArrowStepView_asv_current_select_step = 3;
        public static final int ArrowStepView_asv_default_select_color = 4;
        public static final int ArrowStepView_asv_height = 5;
        public static final int ArrowStepView_asv_text_color = 6;
        public static final int ArrowStepView_asv_text_margin_left = 7;
        public static final int ArrowStepView_asv_title_size = 8;
        public static final int ArrowStepView_asv_triangle_width = 9;

        private styleable() {}
    }
}
