package com.quanotro;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f11027d;
        public static final int app_name = 0x7f110022;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {0x7f0401c9, 0x7f0401ca,
                0x7f0401cb,
                0x7f0401cc, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamilyFont = {0x01010532, 0x01010533,
                0x0101053f, 0x0101056f, 0x01010570,
                0x7f0401c7, 0x7f0401d0, 0x7f0401d1, 0x7f0401d2, 0x7f04049d};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f1201a2;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1201a3;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1201a5;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1201a8;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1201aa;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f120292;
        public static final int Widget_Compat_NotificationActionText = 0x7f120293;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0c0079;
        public static final int notification_action_tombstone = 0x7f0c007a;
        public static final int notification_template_custom_big = 0x7f0c0081;
        public static final int notification_template_icon_group = 0x7f0c0082;
        public static final int notification_template_part_chronometer = 0x7f0c0086;
        public static final int notification_template_part_time = 0x7f0c0087;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a001b;
    }

    public static final class id {
        private id() {}

        public static final int async = 0x7f09005c;
        public static final int blocking = 0x7f09006f;
        public static final int chronometer = 0x7f09009c;
        public static final int forever = 0x7f09010a;
        public static final int icon_group = 0x7f09012b;
        public static final int info = 0x7f090147;
        public static final int italic = 0x7f09014b;
        public static final int line1 = 0x7f090169;
        public static final int line3 = 0x7f09016a;
        public static final int right_side = 0x7f090216;
        public static final int normal = 0x7f0901c9;
        public static final int notification_background = 0x7f0901cb;
        public static final int notification_main_column = 0x7f0901cc;
        public static final int notification_main_column_container = 0x7f0901cd;
        public static final int right_icon = 0x7f090215;
        public static final int text = 0x7f090283;
        public static final int text2 = 0x7f090284;
        public static final int time = 0x7f09029b;
        public static final int title = 0x7f09029e;

        public static final int icon = 0x7f090129;
        public static final int action_container = 0x7f09003c;
        public static final int action_text = 0x7f090047;
        public static final int action_image = 0x7f090040;
        public static final int action_divider = 0x7f09003f;
        public static final int actions = 0x7f090048;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f0800e5;
        public static final int notification_bg = 0x7f0800e6;
        public static final int notification_bg_normal = 0x7f0800ea;
        public static final int notification_bg_normal_pressed = 0x7f0800eb;
        public static final int notification_bg_low_pressed = 0x7f0800e9;
        public static final int notification_icon_background = 0x7f0800ec;
        public static final int notification_template_icon_bg = 0x7f0800ed;
        public static final int notification_template_icon_low_bg = 0x7f0800ee;
        public static final int notification_tile_bg = 0x7f0800ef;
        public static final int notify_panel_notification_icon_bg = 0x7f0800f0;
        public static final int notification_bg_low = 0x7f0800e7;
        public static final int notification_bg_low_normal = 0x7f0800e8;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f070059;
        public static final int compat_button_inset_vertical_material = 0x7f07005a;
        public static final int compat_button_padding_horizontal_material = 0x7f07005b;
        public static final int compat_button_padding_vertical_material = 0x7f07005c;
        public static final int compat_control_corner_material = 0x7f07005d;
        public static final int notification_action_icon_size = 0x7f07030d;
        public static final int notification_action_text_size = 0x7f07030e;
        public static final int notification_big_circle_margin = 0x7f07030f;
        public static final int notification_content_margin_start = 0x7f070310;
        public static final int notification_large_icon_height = 0x7f070311;
        public static final int notification_large_icon_width = 0x7f070312;
        public static final int notification_main_column_padding_top = 0x7f070313;
        public static final int notification_right_icon_size = 0x7f070315;
        public static final int notification_right_side_padding_top = 0x7f070316;
        public static final int notification_small_icon_background_padding = 0x7f070317;
        public static final int notification_small_icon_size_as_large = 0x7f070318;
        public static final int notification_subtext_size = 0x7f070319;
        public static final int notification_top_pad = 0x7f07031a;
        public static final int notification_top_pad_large_text = 0x7f07031b;
        public static final int notification_media_narrow_margin = 0x7f070314;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f0600e3;
        public static final int notification_icon_bg_color = 0x7f0600e4;
        public static final int ripple_material_light = 0x7f060126;
        public static final int secondary_text_default_material_light = 0x7f060129;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class attr {
        private attr() {}

        public static final int fontProviderAuthority = 0x7f0401c9;
        public static final int fontProviderCerts = 0x7f0401ca;
        public static final int fontProviderFetchStrategy = 0x7f0401cb;
        public static final int fontProviderFetchTimeout = 0x7f0401cc;
        public static final int fontProviderPackage = 0x7f0401cd;
        public static final int fontProviderQuery = 0x7f0401ce;
        public static final int font = 0x7f0401c7;
        public static final int fontStyle = 0x7f0401d0;
        public static final int fontWeight = 0x7f0401d2;
    }
}
