package no.nordicsemi.android.meshprovisioner;

public final class R {

    public static final class attr {
        public static final int font = 2130903256;
        public static final int fontProviderAuthority = 2130903258;
        public static final int fontProviderCerts = 2130903259;
        public static final int fontProviderFetchStrategy = 2130903260;
        public static final int fontProviderFetchTimeout = 2130903261;
        public static final int fontProviderPackage = 2130903262;
        public static final int fontProviderQuery = 2130903263;
        public static final int fontStyle = 2130903264;
        public static final int fontWeight = 2130903266;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034337;
        public static final int notification_icon_bg_color = 2131034338;
        public static final int ripple_material_light = 2131034375;
        public static final int secondary_text_default_material_light = 2131034384;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131099848;
        public static final int notification_action_text_size = 2131099849;
        public static final int notification_big_circle_margin = 2131099850;
        public static final int notification_content_margin_start = 2131099851;
        public static final int notification_large_icon_height = 2131099852;
        public static final int notification_large_icon_width = 2131099853;
        public static final int notification_main_column_padding_top = 2131099854;
        public static final int notification_media_narrow_margin = 2131099855;
        public static final int notification_right_icon_size = 2131099856;
        public static final int notification_right_side_padding_top = 2131099857;
        public static final int notification_small_icon_background_padding = 2131099858;
        public static final int notification_small_icon_size_as_large = 2131099859;
        public static final int notification_subtext_size = 2131099860;
        public static final int notification_top_pad = 2131099861;
        public static final int notification_top_pad_large_text = 2131099862;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165319;
        public static final int notification_bg = 2131165320;
        public static final int notification_bg_low = 2131165321;
        public static final int notification_bg_low_normal = 2131165322;
        public static final int notification_bg_low_pressed = 2131165323;
        public static final int notification_bg_normal = 2131165324;
        public static final int notification_bg_normal_pressed = 2131165325;
        public static final int notification_icon_background = 2131165326;
        public static final int notification_template_icon_bg = 2131165327;
        public static final int notification_template_icon_low_bg = 2131165328;
        public static final int notification_tile_bg = 2131165329;
        public static final int notify_panel_notification_icon_bg = 2131165330;
    }

    public static final class id {
        public static final int action_container = 2131230737;
        public static final int action_divider = 2131230739;
        public static final int action_image = 2131230740;
        public static final int action_text = 2131230746;
        public static final int actions = 2131230747;
        public static final int async = 2131230753;
        public static final int blocking = 2131230757;
        public static final int chronometer = 2131230768;
        public static final int forever = 2131230802;
        public static final int icon = 2131230812;
        public static final int icon_group = 2131230813;
        public static final int info = 2131230964;
        public static final int italic = 2131230966;
        public static final int line1 = 2131230971;
        public static final int line3 = 2131230972;
        public static final int normal = 2131230992;
        public static final int notification_background = 2131230993;
        public static final int notification_main_column = 2131230994;
        public static final int notification_main_column_container = 2131230995;
        public static final int right_icon = 2131231014;
        public static final int right_side = 2131231015;
        public static final int text = 2131231064;
        public static final int text2 = 2131231065;
        public static final int time = 2131231073;
        public static final int title = 2131231075;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296271;
    }

    public static final class layout {
        public static final int notification_action = 2131427431;
        public static final int notification_action_tombstone = 2131427432;
        public static final int notification_template_custom_big = 2131427433;
        public static final int notification_template_icon_group = 2131427434;
        public static final int notification_template_part_chronometer = 2131427435;
        public static final int notification_template_part_time = 2131427436;
    }

    public static final class string {
        public static final int app_key_bind_status_success = 2131624025;
        public static final int app_key_status_rfu = 2131624026;
        public static final int app_name = 2131624027;
        public static final int default_network_name = 2131624036;
        public static final int error_cannot_assign_addresses = 2131624052;
        public static final int error_confirmation_failed = 2131624053;
        public static final int error_confirmations_dont_match = 2131624054;
        public static final int error_decryption_failed = 2131624055;
        public static final int error_empty_app_key = 2131624056;
        public static final int error_empty_global_ttl = 2131624057;
        public static final int error_empty_iv_index = 2131624058;
        public static final int error_empty_key_index = 2131624059;
        public static final int error_empty_network_key = 2131624060;
        public static final int error_empty_network_name = 2131624061;
        public static final int error_empty_pin = 2131624062;
        public static final int error_empty_unicast_address = 2131624063;
        public static final int error_invalid_app_key = 2131624064;
        public static final int error_invalid_format = 2131624065;
        public static final int error_invalid_global_ttl = 2131624066;
        public static final int error_invalid_iv_index = 2131624067;
        public static final int error_invalid_key = 2131624068;
        public static final int error_invalid_key_index = 2131624069;
        public static final int error_invalid_network_key = 2131624070;
        public static final int error_invalid_pdu = 2131624071;
        public static final int error_invalid_uint8 = 2131624072;
        public static final int error_invalid_unicast_address = 2131624073;
        public static final int error_mesh_node_null = 2131624074;
        public static final int error_null_key = 2131624075;
        public static final int error_out_of_resources = 2131624076;
        public static final int error_prohibited = 2131624077;
        public static final int error_rfu = 2131624078;
        public static final int error_unexpected_error = 2131624079;
        public static final int error_unexpected_pdu = 2131624080;
        public static final int invalid_bluetooth_address = 2131624086;
        public static final int invalid_provisioning_capabilities = 2131624087;
        public static final int provisionee_capabilities_received = 2131624102;
        public static final int provisionee_confirmation_received = 2131624103;
        public static final int provisionee_public_key_xy = 2131624104;
        public static final int provisionee_public_key_xy_parts = 2131624105;
        public static final int provisionee_random_received = 2131624106;
        public static final int provisioner_public_key_xy_sent = 2131624107;
        public static final int provisioning_complete = 2131624108;
        public static final int provisioning_failed = 2131624109;
        public static final int provisioning_invite_sent = 2131624110;
        public static final int publish_address_status_success = 2131624111;
        public static final int sending_provision_confirmation = 2131624113;
        public static final int sending_provisioner_public_key_xy = 2131624114;
        public static final int sending_provisioner_public_key_xy_parts = 2131624115;
        public static final int sending_provisioning_data = 2131624116;
        public static final int sending_provisioning_data_parts = 2131624117;
        public static final int sending_provisioning_invite = 2131624118;
        public static final int sending_provisioning_random = 2131624119;
        public static final int sending_start_provisioning_pdu = 2131624120;
        public static final int start_provisioning_pdu_sent = 2131624121;
        public static final int status_bar_notification_info_overflow = 2131624122;
        public static final int status_cannot_bind = 2131624123;
        public static final int status_cannot_remove = 2131624124;
        public static final int status_cannot_set = 2131624125;
        public static final int status_cannot_update = 2131624126;
        public static final int status_feature_not_supported = 2131624127;
        public static final int status_insufficient_resources = 2131624128;
        public static final int status_invalid_address = 2131624129;
        public static final int status_invalid_appkey_index = 2131624130;
        public static final int status_invalid_model = 2131624131;
        public static final int status_invalid_netkey_index = 2131624132;
        public static final int status_invalid_publish_parameters = 2131624133;
        public static final int status_key_index_already_stored = 2131624134;
        public static final int status_not_a_subscribe_model = 2131624135;
        public static final int status_storage_failure = 2131624136;
        public static final int status_success = 2131624137;
        public static final int status_success_invalid_binding = 2131624138;
        public static final int status_temporarily_unable_to_change_state = 2131624139;
        public static final int status_unspecified_error = 2131624140;
        public static final int success = 2131624165;
        public static final int success_confirmations_match = 2131624166;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689750;
        public static final int TextAppearance_Compat_Notification_Info = 2131689751;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689752;
        public static final int TextAppearance_Compat_Notification_Time = 2131689753;
        public static final int TextAppearance_Compat_Notification_Title = 2131689754;
        public static final int Widget_Compat_NotificationActionContainer = 2131689920;
        public static final int Widget_Compat_NotificationActionText = 2131689921;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903263};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903256, 2130903264, 2130903265, 2130903266, 2130903609};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
