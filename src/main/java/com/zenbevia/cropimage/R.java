package com.zenbevia.cropimage;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968625;
        public static int coordinatorLayoutStyle = 2130968949;
        public static int font = 2130969157;
        public static int fontProviderAuthority = 2130969159;
        public static int fontProviderCerts = 2130969160;
        public static int fontProviderFetchStrategy = 2130969161;
        public static int fontProviderFetchTimeout = 2130969162;
        public static int fontProviderPackage = 2130969163;
        public static int fontProviderQuery = 2130969164;
        public static int fontStyle = 2130969167;
        public static int fontVariationSettings = 2130969168;
        public static int fontWeight = 2130969169;
        public static int gpuimage_show_loading = 2130969179;
        public static int gpuimage_surface_type = 2130969180;
        public static int keylines = 2130969308;
        public static int layout_anchor = 2130969321;
        public static int layout_anchorGravity = 2130969322;
        public static int layout_behavior = 2130969323;
        public static int layout_dodgeInsetEdges = 2130969372;
        public static int layout_insetEdge = 2130969382;
        public static int layout_keyline = 2130969383;
        public static int statusBarBackground = 2130969939;
        public static int ttcIndex = 2130970174;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100479;
        public static int notification_icon_bg_color = 2131100480;
        public static int notification_material_background_media_default_color = 2131100481;
        public static int primary_text_default_material_dark = 2131100497;
        public static int ripple_material_light = 2131100509;
        public static int secondary_text_default_material_dark = 2131100510;
        public static int secondary_text_default_material_light = 2131100511;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165284;
        public static int compat_button_inset_vertical_material = 2131165285;
        public static int compat_button_padding_horizontal_material = 2131165286;
        public static int compat_button_padding_vertical_material = 2131165287;
        public static int compat_control_corner_material = 2131165288;
        public static int compat_notification_large_icon_max_height = 2131165289;
        public static int compat_notification_large_icon_max_width = 2131165290;
        public static int image_size = 2131165402;
        public static int notification_action_icon_size = 2131166022;
        public static int notification_action_text_size = 2131166023;
        public static int notification_big_circle_margin = 2131166024;
        public static int notification_content_margin_start = 2131166025;
        public static int notification_large_icon_height = 2131166026;
        public static int notification_large_icon_width = 2131166027;
        public static int notification_main_column_padding_top = 2131166028;
        public static int notification_media_narrow_margin = 2131166029;
        public static int notification_right_icon_size = 2131166030;
        public static int notification_right_side_padding_top = 2131166031;
        public static int notification_small_icon_background_padding = 2131166032;
        public static int notification_small_icon_size_as_large = 2131166033;
        public static int notification_subtext_size = 2131166034;
        public static int notification_top_pad = 2131166035;
        public static int notification_top_pad_large_text = 2131166036;
        public static int subtitle_corner_radius = 2131166048;
        public static int subtitle_outline_width = 2131166049;
        public static int subtitle_shadow_offset = 2131166050;
        public static int subtitle_shadow_radius = 2131166051;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int c_iamge_bg = 2131230860;
        public static int c_next_bt_bg = 2131230861;
        public static int c_rrotate_button = 2131230862;
        public static int c_scale_button = 2131230863;
        public static int c_width_btton = 2131230864;
        public static int notification_action_background = 2131231896;
        public static int notification_bg = 2131231897;
        public static int notification_bg_low = 2131231898;
        public static int notification_bg_low_normal = 2131231899;
        public static int notification_bg_low_pressed = 2131231900;
        public static int notification_bg_normal = 2131231901;
        public static int notification_bg_normal_pressed = 2131231902;
        public static int notification_icon_background = 2131231903;
        public static int notification_template_icon_bg = 2131231904;
        public static int notification_template_icon_low_bg = 2131231905;
        public static int notification_tile_bg = 2131231906;
        public static int notify_panel_notification_icon_bg = 2131231907;

        private drawable() {
        }
    }

    public static final class id {
        public static int action0 = 2131296312;
        public static int action_container = 2131296342;
        public static int action_divider = 2131296346;
        public static int action_image = 2131296353;
        public static int action_text = 2131296374;
        public static int actions = 2131296377;
        public static int async = 2131296412;
        public static int blocking = 2131296433;
        public static int bottom = 2131296440;
        public static int bt_next = 2131296448;
        public static int cancel_action = 2131296470;
        public static int chronometer = 2131296491;
        public static int end = 2131296645;
        public static int end_padder = 2131296647;
        public static int fl_bw_bg = 2131296676;
        public static int fl_ori_bg = 2131296679;
        public static int forever = 2131296689;
        public static int free_draw_preview_minimap = 2131296694;
        public static int hor_list = 2131296724;
        public static int icon = 2131296740;
        public static int icon_group = 2131296742;
        public static int image_bw = 2131296759;
        public static int image_ori = 2131296762;
        public static int info = 2131296775;
        public static int italic = 2131296789;
        public static int left = 2131296832;
        public static int line1 = 2131296851;
        public static int line3 = 2131296852;
        public static int media_actions = 2131296918;
        public static int none = 2131296974;
        public static int normal = 2131296975;
        public static int notification_background = 2131296977;
        public static int notification_main_column = 2131296978;
        public static int notification_main_column_container = 2131296979;
        public static int photo_stamp_image = 2131297049;
        public static int right = 2131297111;
        public static int right_icon = 2131297113;
        public static int right_side = 2131297115;
        public static int seek_bar = 2131297166;
        public static int shape_crop_thumb_image = 2131297175;
        public static int shape_crop_thumb_indicator = 2131297176;
        public static int shape_crop_thumb_layout = 2131297177;
        public static int start = 2131297229;
        public static int status_bar_latest_event_content = 2131297240;
        public static int surface_view = 2131297254;
        public static int tag_transition_group = 2131297277;
        public static int tag_unhandled_key_event_manager = 2131297278;
        public static int tag_unhandled_key_listeners = 2131297279;
        public static int text = 2131297288;
        public static int text2 = 2131297290;
        public static int texture_view = 2131297311;
        public static int time = 2131297317;
        public static int title = 2131297319;
        public static int title_container = 2131297323;
        public static int top = 2131297333;
        public static int tv_bw = 2131297383;
        public static int tv_ori = 2131297411;
        public static int view_line = 2131297469;

        private id() {
        }
    }

    public static final class integer {
        public static int cancel_button_image_alpha = 2131361797;
        public static int status_bar_notification_info_maxnum = 2131361862;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_bw_layout = 2131492896;
        public static int activity_crop = 2131492900;
        public static int crop_thumb_item = 2131492935;
        public static int notification_action = 2131493184;
        public static int notification_action_tombstone = 2131493185;
        public static int notification_media_action = 2131493186;
        public static int notification_media_cancel_action = 2131493187;
        public static int notification_template_big_media = 2131493188;
        public static int notification_template_big_media_custom = 2131493189;
        public static int notification_template_big_media_narrow = 2131493190;
        public static int notification_template_big_media_narrow_custom = 2131493191;
        public static int notification_template_custom_big = 2131493192;
        public static int notification_template_icon_group = 2131493193;
        public static int notification_template_lines_media = 2131493194;
        public static int notification_template_media = 2131493195;
        public static int notification_template_media_custom = 2131493196;
        public static int notification_template_part_chronometer = 2131493197;
        public static int notification_template_part_time = 2131493198;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int c_camera_album_btn_bg_layer00_skin_flat = 2131623957;
        public static int c_camera_album_btn_bg_layer01_skin_flat = 2131623958;
        public static int c_camera_album_btn_bg_layer02_skin_flat = 2131623959;
        public static int c_camera_album_btn_bg_layer03_skin_flat = 2131623960;
        public static int c_camera_album_btn_bg_layer04_skin_flat = 2131623961;
        public static int c_camera_album_btn_scale02_layer01_skin_flat = 2131623962;
        public static int c_crop_handle_h_layer00_skin_flat = 2131623963;
        public static int c_crop_handle_h_layer01_skin_flat = 2131623964;
        public static int c_crop_handle_v_layer00_skin_flat = 2131623965;
        public static int c_crop_handle_v_layer01_skin_flat = 2131623966;
        public static int c_draw_icon_layer00_skin_flat = 2131623967;
        public static int c_effect_icon_select_skin_flat = 2131623968;
        public static int c_point_bg = 2131623969;
        public static int c_rotate_icon = 2131623970;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int c_shapes = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131820668;
        public static int black_white = 2131820699;
        public static int complete = 2131820779;
        public static int dark = 2131820840;
        public static int get_image_error = 2131820936;
        public static int image_load_fail = 2131820992;
        public static int image_save_fail = 2131820993;
        public static int light = 2131821023;
        public static int next = 2131821192;
        public static int ori_color = 2131821220;
        public static int status_bar_notification_info_overflow = 2131821435;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131886585;
        public static int TextAppearance_Compat_Notification_Info = 2131886586;
        public static int TextAppearance_Compat_Notification_Info_Media = 2131886587;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886588;
        public static int TextAppearance_Compat_Notification_Line2_Media = 2131886589;
        public static int TextAppearance_Compat_Notification_Media = 2131886590;
        public static int TextAppearance_Compat_Notification_Time = 2131886591;
        public static int TextAppearance_Compat_Notification_Time_Media = 2131886592;
        public static int TextAppearance_Compat_Notification_Title = 2131886593;
        public static int TextAppearance_Compat_Notification_Title_Media = 2131886594;
        public static int Widget_Compat_NotificationActionContainer = 2131886962;
        public static int Widget_Compat_NotificationActionText = 2131886963;
        public static int Widget_Support_CoordinatorLayout = 2131887264;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;
        public static int GPUImageView_gpuimage_show_loading = 0;
        public static int GPUImageView_gpuimage_surface_type = 1;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969310};
        public static int[] CoordinatorLayout = new int[]{2130969308, 2130969939};
        public static int[] CoordinatorLayout_Layout = new int[]{16842931, 2130969321, 2130969322, 2130969323, 2130969372, 2130969382, 2130969383};
        public static int[] FontFamily = new int[]{2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165};
        public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969157, 2130969167, 2130969168, 2130969169, 2130970174};
        public static int[] GPUImageView = new int[]{2130969179, 2130969180};
        public static int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
