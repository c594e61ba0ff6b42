package com.common.whatsapp;

public final class R {

    public static final class anim {
        public static final int no_animation = 2130968586;
        public static final int push_up_in = 2130968587;
        public static final int push_up_out = 2130968588;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771968;
        public static final int font = 2130772182;
        public static final int fontProviderAuthority = 2130772175;
        public static final int fontProviderCerts = 2130772178;
        public static final int fontProviderFetchStrategy = 2130772179;
        public static final int fontProviderFetchTimeout = 2130772180;
        public static final int fontProviderPackage = 2130772176;
        public static final int fontProviderQuery = 2130772177;
        public static final int fontStyle = 2130772181;
        public static final int fontWeight = 2130772183;
        public static final int indicatorColor = 2130771978;
        public static final int indicatorName = 2130771977;
        public static final int keylines = 2130772159;
        public static final int layout_anchor = 2130772162;
        public static final int layout_anchorGravity = 2130772164;
        public static final int layout_behavior = 2130772161;
        public static final int layout_dodgeInsetEdges = 2130772166;
        public static final int layout_insetEdge = 2130772165;
        public static final int layout_keyline = 2130772163;
        public static final int maxHeight = 2130771976;
        public static final int maxWidth = 2130771974;
        public static final int minHeight = 2130771975;
        public static final int minWidth = 2130771973;
        public static final int statusBarBackground = 2130772160;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131230720;
    }

    public static final class color {
        public static final int arena_title_btn_pressed = 2131296263;
        public static final int black = 2131296268;
        public static final int button_text_color = 2131296384;
        public static final int custom_red_text_color = 2131296390;
        public static final int dark_red = 2131296308;
        public static final int gray = 2131296316;
        public static final int notification_action_color_filter = 2131296256;
        public static final int notification_icon_bg_color = 2131296331;
        public static final int notification_material_background_media_default_color = 2131296332;
        public static final int pay_item_black = 2131296333;
        public static final int pay_item_gray = 2131296334;
        public static final int pay_item_light_green = 2131296335;
        public static final int primary_text_default_material_dark = 2131296340;
        public static final int red = 2131296344;
        public static final int ripple_material_light = 2131296346;
        public static final int secondary_text_default_material_dark = 2131296347;
        public static final int secondary_text_default_material_light = 2131296348;
        public static final int tc_default = 2131296355;
        public static final int title_bar_game = 2131296356;
        public static final int title_bar_red = 2131296357;
        public static final int title_btn_pressed = 2131296358;
        public static final int transparent = 2131296361;
        public static final int white = 2131296362;
        public static final int yellow = 2131296363;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099745;
        public static final int compat_button_inset_vertical_material = 2131099746;
        public static final int compat_button_padding_horizontal_material = 2131099747;
        public static final int compat_button_padding_vertical_material = 2131099748;
        public static final int compat_control_corner_material = 2131099749;
        public static final int notification_action_icon_size = 2131099759;
        public static final int notification_action_text_size = 2131099760;
        public static final int notification_big_circle_margin = 2131099761;
        public static final int notification_content_margin_start = 2131099666;
        public static final int notification_large_icon_height = 2131099762;
        public static final int notification_large_icon_width = 2131099763;
        public static final int notification_main_column_padding_top = 2131099667;
        public static final int notification_media_narrow_margin = 2131099668;
        public static final int notification_right_icon_size = 2131099764;
        public static final int notification_right_side_padding_top = 2131099664;
        public static final int notification_small_icon_background_padding = 2131099765;
        public static final int notification_small_icon_size_as_large = 2131099766;
        public static final int notification_subtext_size = 2131099767;
        public static final int notification_top_pad = 2131099768;
        public static final int notification_top_pad_large_text = 2131099769;
    }

    public static final class drawable {
        public static final int all_background = 2130837587;
        public static final int btn_custom_white = 2130837588;
        public static final int btn_white_normal = 2130837589;
        public static final int btn_white_pressed = 2130837590;
        public static final int camera_crop_height = 2130837591;
        public static final int camera_crop_width = 2130837592;
        public static final int circle_white = 2130837593;
        public static final int color_title_pressed = 2130837594;
        public static final int color_trans = 2130837595;
        public static final int ic_launcher = 2130837645;
        public static final int icon_activity = 2130837647;
        public static final int icon_title_msg = 2130837648;
        public static final int indicator_autocrop = 2130837649;
        public static final int kxqp_startup_logo = 2130837650;
        public static final int notification_action_background = 2130837651;
        public static final int notification_bg = 2130837652;
        public static final int notification_bg_low = 2130837653;
        public static final int notification_bg_low_normal = 2130837654;
        public static final int notification_bg_low_pressed = 2130837655;
        public static final int notification_bg_normal = 2130837656;
        public static final int notification_bg_normal_pressed = 2130837657;
        public static final int notification_icon_background = 2130837658;
        public static final int notification_template_icon_bg = 2130837694;
        public static final int notification_template_icon_low_bg = 2130837695;
        public static final int notification_tile_bg = 2130837659;
        public static final int notify_panel_notification_icon_bg = 2130837660;
        public static final int progress_horizontal = 2130837661;
        public static final int progress_large = 2130837662;
        public static final int progress_medium = 2130837663;
        public static final int progress_small = 2130837664;
        public static final int progress_title = 2130837665;
        public static final int right_arrow = 2130837666;
        public static final int safe_icon = 2130837667;
        public static final int safe_progress = 2130837668;
        public static final int sdk_startup_logo = 2130837669;
        public static final int spinner_medium = 2130837670;
        public static final int spinner_small = 2130837671;
        public static final int spinner_title = 2130837672;
        public static final int stat_sys_third_app_notify = 2130837673;
        public static final int tiled_background = 2130837674;
        public static final int title_back = 2130837675;
        public static final int title_btn_bg = 2130837676;
        public static final int title_diliver = 2130837677;
        public static final int toast_bg = 2130837678;
        public static final int transparent = 2130837696;
        public static final int triangle_yellow1 = 2130837681;
        public static final int wap_back_disable = 2130837682;
        public static final int wap_back_normal = 2130837683;
        public static final int wap_back_pressed = 2130837684;
        public static final int wap_btn_back = 2130837685;
        public static final int wap_btn_forward = 2130837686;
        public static final int wap_btn_refresh = 2130837687;
        public static final int wap_forward_disable = 2130837688;
        public static final int wap_forward_normal = 2130837689;
        public static final int wap_forward_pressed = 2130837690;
        public static final int wap_refresh_disable = 2130837691;
        public static final int wap_refresh_normal = 2130837692;
        public static final int wap_refresh_pressed = 2130837693;
        public static final int white = 2130837697;
    }

    public static final class id {
        public static final int action0 = 2131361957;
        public static final int action_container = 2131361954;
        public static final int action_divider = 2131361961;
        public static final int action_image = 2131361955;
        public static final int action_text = 2131361956;
        public static final int actions = 2131361970;
        public static final int all = 2131361839;
        public static final int async = 2131361840;
        public static final int blocking = 2131361841;
        public static final int bottom = 2131361825;
        public static final int btn_left = 2131361942;
        public static final int btn_right = 2131361949;
        public static final int cancel_action = 2131361958;
        public static final int center = 2131361826;
        public static final int center_horizontal = 2131361827;
        public static final int center_vertical = 2131361828;
        public static final int chronometer = 2131361966;
        public static final int clip_horizontal = 2131361829;
        public static final int clip_vertical = 2131361830;
        public static final int confirm = 2131361938;
        public static final int custom_title_panel = 2131361941;
        public static final int discard = 2131361939;
        public static final int end = 2131361831;
        public static final int end_padder = 2131361972;
        public static final int fill = 2131361832;
        public static final int fill_horizontal = 2131361833;
        public static final int fill_vertical = 2131361834;
        public static final int forever = 2131361842;
        public static final int icon = 2131361884;
        public static final int icon_group = 2131361971;
        public static final int id_webView_avi = 2131361996;
        public static final int id_webView_loading = 2131361995;
        public static final int image = 2131361881;
        public static final int img_activity = 2131361953;
        public static final int img_title_triangle = 2131361952;
        public static final int info = 2131361967;
        public static final int italic = 2131361843;
        public static final int left = 2131361835;
        public static final int left_divider = 2131361943;
        public static final int line1 = 2131361797;
        public static final int line3 = 2131361798;
        public static final int ll_filter = 2131361950;
        public static final int ll_title_msg = 2131361947;
        public static final int media_actions = 2131361960;
        public static final int none = 2131361812;
        public static final int normal = 2131361808;
        public static final int notification_background = 2131361969;
        public static final int notification_main_column = 2131361963;
        public static final int notification_main_column_container = 2131361962;
        public static final int progress_bar = 2131361927;
        public static final int progressline = 2131361994;
        public static final int push_big_bigtext_defaultView = 2131361982;
        public static final int push_big_bigview_defaultView = 2131361983;
        public static final int push_big_defaultView = 2131361974;
        public static final int push_big_notification = 2131361977;
        public static final int push_big_notification_content = 2131361980;
        public static final int push_big_notification_date = 2131361978;
        public static final int push_big_notification_icon = 2131361975;
        public static final int push_big_notification_icon2 = 2131361976;
        public static final int push_big_notification_title = 2131361979;
        public static final int push_big_pic_default_Content = 2131361973;
        public static final int push_big_text_notification_area = 2131361981;
        public static final int push_pure_bigview_banner = 2131361985;
        public static final int push_pure_bigview_expanded = 2131361984;
        public static final int right = 2131361836;
        public static final int right_icon = 2131361968;
        public static final int right_side = 2131361964;
        public static final int start = 2131361837;
        public static final int status_bar_latest_event_content = 2131361959;
        public static final int tag_transition_group = 2131361802;
        public static final int text = 2131361803;
        public static final int text2 = 2131361804;
        public static final int time = 2131361965;
        public static final int title = 2131361805;
        public static final int title_divider1 = 2131361948;
        public static final int title_filter = 2131361951;
        public static final int title_text = 2131361945;
        public static final int title_view = 2131361940;
        public static final int top = 2131361838;
        public static final int tv_close = 2131361944;
        public static final int view1 = 2131361946;
        public static final int web_btn_right = 2131361991;
        public static final int web_custom_title_panel = 2131361987;
        public static final int web_frameview = 2131361992;
        public static final int web_progress_bar = 2131361990;
        public static final int web_title_text = 2131361989;
        public static final int web_tv_close = 2131361988;
        public static final int webview = 2131361993;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427330;
        public static final int status_bar_notification_info_maxnum = 2131427333;
    }

    public static final class layout {
        public static final int cropimage = 2130903071;
        public static final int custom_title_view = 2130903072;
        public static final int notification_action = 2130903073;
        public static final int notification_action_tombstone = 2130903074;
        public static final int notification_media_action = 2130903075;
        public static final int notification_media_cancel_action = 2130903076;
        public static final int notification_template_big_media = 2130903077;
        public static final int notification_template_big_media_custom = 2130903078;
        public static final int notification_template_big_media_narrow = 2130903079;
        public static final int notification_template_big_media_narrow_custom = 2130903080;
        public static final int notification_template_custom_big = 2130903081;
        public static final int notification_template_icon_group = 2130903082;
        public static final int notification_template_lines_media = 2130903083;
        public static final int notification_template_media = 2130903084;
        public static final int notification_template_media_custom = 2130903085;
        public static final int notification_template_part_chronometer = 2130903086;
        public static final int notification_template_part_time = 2130903087;
        public static final int push_expandable_big_image_notification = 2130903088;
        public static final int push_expandable_big_text_notification = 2130903089;
        public static final int push_pure_pic_notification = 2130903090;
        public static final int web_view = 2130903096;
    }

    public static final class string {
        public static final int app_name = 2131034172;
        public static final int cancel = 2131034173;
        public static final int charge = 2131034174;
        public static final int client_install_check = 2131034175;
        public static final int close = 2131034176;
        public static final int continueWord = 2131034177;
        public static final int ngpush_flyme_appid = 2131034203;
        public static final int ngpush_flyme_appkey = 2131034204;
        public static final int ngpush_gcm_senderid = 2131034205;
        public static final int ngpush_huawei_appid = 2131034206;
        public static final int ngpush_miui_appid = 2131034207;
        public static final int ngpush_miui_appkey = 2131034208;
        public static final int ngpush_permission_alert_msg = 2131034209;
        public static final int ngpush_permission_alert_title = 2131034210;
        public static final int returnWord = 2131034178;
        public static final int sdcard_permission_need = 2131034179;
        public static final int ssl_cert_error = 2131034180;
        public static final int startCharge = 2131034181;
        public static final int status_bar_notification_info_overflow = 2131034171;
    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 2131165345;
        public static final int AVLoadingIndicatorView_Large = 2131165346;
        public static final int AVLoadingIndicatorView_Small = 2131165347;
        public static final int AlertDialogStyle = 2131165350;
        public static final int Animation_Activity_Push = 2131165351;
        public static final int AppBaseTheme = 2131165195;
        public static final int AppTheme = 2131165355;
        public static final int ButtonStyle = 2131165402;
        public static final int EditTextStyle = 2131165405;
        public static final int ListViewStyle = 2131165406;
        public static final int NoDimDialogStyle = 2131165407;
        public static final int ProgressBar_Horizontal = 2131165408;
        public static final int ProgressBar_Large = 2131165409;
        public static final int ProgressBar_Medium = 2131165410;
        public static final int ProgressBar_Small = 2131165411;
        public static final int ProgressBar_Title = 2131165412;
        public static final int RoundedListView = 2131165413;
        public static final int ScrollViewStyle = 2131165414;
        public static final int TextAppearance_Compat_Notification = 2131165317;
        public static final int TextAppearance_Compat_Notification_Info = 2131165318;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131165319;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131165463;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131165464;
        public static final int TextAppearance_Compat_Notification_Media = 2131165320;
        public static final int TextAppearance_Compat_Notification_Time = 2131165321;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131165322;
        public static final int TextAppearance_Compat_Notification_Title = 2131165323;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131165324;
        public static final int TextStyle = 2131165468;
        public static final int TextStyle_Inverse = 2131165469;
        public static final int TextStyle_Large = 2131165470;
        public static final int TextStyle_Large_Inverse = 2131165471;
        public static final int TextStyle_Medium = 2131165472;
        public static final int TextStyle_Medium_Inverse = 2131165473;
        public static final int TextStyle_Small = 2131165474;
        public static final int TextStyle_Small_Inverse = 2131165475;
        public static final int TextViewStyle = 2131165476;
        public static final int Text_Button = 2131165415;
        public static final int ToggleButtonStyle = 2131165498;
        public static final int Widget_Compat_NotificationActionContainer = 2131165325;
        public static final int Widget_Compat_NotificationActionText = 2131165326;
        public static final int Widget_Support_CoordinatorLayout = 2131165571;
        public static final int WindowTitleBackground = 2131165572;
        public static final int award_ll_style = 2131165573;
        public static final int award_toggle_style = 2131165574;
        public static final int award_tv_style = 2131165575;
        public static final int item_divider_view = 2131165585;
    }

    public static final class styleable {
        public static final int[] AVLoadingIndicatorView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978};
        public static final int AVLoadingIndicatorView_indicatorColor = 5;
        public static final int AVLoadingIndicatorView_indicatorName = 4;
        public static final int AVLoadingIndicatorView_maxHeight = 3;
        public static final int AVLoadingIndicatorView_maxWidth = 1;
        public static final int AVLoadingIndicatorView_minHeight = 2;
        public static final int AVLoadingIndicatorView_minWidth = 0;
        public static final int[] CoordinatorLayout = {2130772159, 2130772160};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int[] FontFamily = {2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772181, 2130772182, 2130772183};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
