/*
 * Holds 148 named int values that all share the upper half 0x7f10 and appear in strictly rising
 * order with no duplicates. Names also run in ASCII order, so line order and value order agree.
 * Callers read the fields through the class name, e.g. StringResources.app_name. Being static but
 * not final, each field is one mutable slot visible to all code in the process, not a compile-time
 * constant, so it cannot be a switch case label and a write changes it for every later reader.
 */
package com.skt.tid;

/**
 * The shared upper half 0x7f10 differs from the 0x7f0b used throughout LayoutResources, so no
 * value here can equal one there, even where field names match.
 */
public abstract class StringResources {

  /**
   * The first value, 0x7f100000, is 2131755008 in decimal; each later entry adds its low half to
   * that, e.g. 0x7f10001a is 2131755034.
   */
  public static int abc_action_bar_home_description = 0x7f100000;
  public static int abc_action_bar_up_description = 0x7f100001;
  public static int abc_action_menu_overflow_description = 0x7f100002;
  public static int abc_action_mode_done = 0x7f100003;
  public static int abc_activity_chooser_view_see_all = 0x7f100004;
  public static int abc_activitychooserview_choose_application = 0x7f100005;
  public static int abc_capital_off = 0x7f100006;
  public static int abc_capital_on = 0x7f100007;
  public static int abc_menu_alt_shortcut_label = 0x7f100008;
  public static int abc_menu_ctrl_shortcut_label = 0x7f100009;
  public static int abc_menu_delete_shortcut_label = 0x7f10000a;
  public static int abc_menu_enter_shortcut_label = 0x7f10000b;
  public static int abc_menu_function_shortcut_label = 0x7f10000c;
  public static int abc_menu_meta_shortcut_label = 0x7f10000d;
  public static int abc_menu_shift_shortcut_label = 0x7f10000e;
  public static int abc_menu_space_shortcut_label = 0x7f10000f;
  public static int abc_menu_sym_shortcut_label = 0x7f100010;
  public static int abc_prepend_shortcut_label = 0x7f100011;
  public static int abc_search_hint = 0x7f100012;
  public static int abc_searchview_description_clear = 0x7f100013;
  public static int abc_searchview_description_query = 0x7f100014;
  public static int abc_searchview_description_search = 0x7f100015;
  public static int abc_searchview_description_submit = 0x7f100016;
  public static int abc_searchview_description_voice = 0x7f100017;
  public static int abc_shareactionprovider_share_with = 0x7f100018;
  public static int abc_shareactionprovider_share_with_application = 0x7f100019;
  /**
   * The 27 entries from the top through this one fill low values 0x0000 to 0x001a with no hole.
   */
  public static int abc_toolbar_collapse_description = 0x7f10001a;
  /**
   * The sequence skips 0x001b and 0x001c and resumes at 0x001d.
   */
  public static int app_name = 0x7f10001d;
  public static int appbar_scrolling_view_behavior = 0x7f10001e;
  public static int bottom_sheet_behavior = 0x7f10001f;
  public static int bottomsheet_action_expand_halfway = 0x7f100020;
  /**
   * This is the largest jump in the table: after 0x0020 the next value is 0x011f, so the 254
   * values 0x0021 to 0x011e belong to no field in this class.
   */
  public static int character_counter_content_description = 0x7f10011f;
  public static int character_counter_overflowed_content_description = 0x7f100120;
  public static int character_counter_pattern = 0x7f100121;
  public static int chip_text = 0x7f100122;
  public static int clear_text_end_icon_content_description = 0x7f100123;
  /**
   * 0x0124 is skipped between clear_text_end_icon_content_description and this entry.
   */
  public static int common_google_play_services_enable_button = 0x7f100125;
  public static int common_google_play_services_enable_text = 0x7f100126;
  public static int common_google_play_services_enable_title = 0x7f100127;
  public static int common_google_play_services_install_button = 0x7f100128;
  public static int common_google_play_services_install_text = 0x7f100129;
  public static int common_google_play_services_install_title = 0x7f10012a;
  public static int common_google_play_services_notification_channel_name = 0x7f10012b;
  public static int common_google_play_services_notification_ticker = 0x7f10012c;
  public static int common_google_play_services_unknown_issue = 0x7f10012d;
  public static int common_google_play_services_unsupported_text = 0x7f10012e;
  public static int common_google_play_services_update_button = 0x7f10012f;
  public static int common_google_play_services_update_text = 0x7f100130;
  public static int common_google_play_services_update_title = 0x7f100131;
  public static int common_google_play_services_updating_text = 0x7f100132;
  public static int common_google_play_services_wear_update_text = 0x7f100133;
  public static int common_open_on_phone = 0x7f100134;
  public static int common_signin_button_text = 0x7f100135;
  public static int common_signin_button_text_long = 0x7f100136;
  public static int copy_toast_msg = 0x7f100137;
  /**
   * 0x0138 and 0x0139 are skipped between copy_toast_msg and this entry.
   */
  public static int error_icon_content_description = 0x7f10013a;
  public static int error_over_pass_code_input_content = 0x7f10013b;
  public static int error_over_pass_code_input_title = 0x7f10013c;
  public static int exposed_dropdown_menu_content_description = 0x7f10013d;
  public static int fab_transformation_scrim_behavior = 0x7f10013e;
  public static int fab_transformation_sheet_behavior = 0x7f10013f;
  public static int fallback_menu_item_copy_link = 0x7f100140;
  public static int fallback_menu_item_open_in_browser = 0x7f100141;
  public static int fallback_menu_item_share_link = 0x7f100142;
  /**
   * 0x0143 is skipped between fallback_menu_item_share_link and this entry.
   */
  public static int fido_combo_action_settings = 0x7f100144;
  public static int fido_combo_app_name = 0x7f100145;
  public static int fido_combo_authenticator_app_name = 0x7f100146;
  public static int fido_combo_authenticator_description = 0x7f100147;
  public static int fido_combo_authenticator_selector_dialog_title = 0x7f100148;
  public static int fido_combo_authenticator_title = 0x7f100149;
  public static int fido_combo_cancel = 0x7f10014a;
  public static int fido_combo_client_app_name = 0x7f10014b;
  public static int fido_combo_client_description = 0x7f10014c;
  public static int fido_combo_client_version = 0x7f10014d;
  public static int fido_combo_confirm = 0x7f10014e;
  public static int fido_combo_fingerprint_description = 0x7f10014f;
  public static int fido_combo_fingerprint_description_error = 0x7f100150;
  public static int fido_combo_fingerprint_hint = 0x7f100151;
  public static int fido_combo_fingerprint_not_recognized = 0x7f100152;
  public static int fido_combo_fingerprint_success = 0x7f100153;
  public static int fido_combo_list_header = 0x7f100154;
  public static int fido_combo_make_selection = 0x7f100155;
  public static int fido_combo_ok = 0x7f100156;
  public static int fido_combo_time_out = 0x7f100157;
  public static int fido_combo_title_activity_authenticator = 0x7f100158;
  /**
   * Seven values, 0x0159 to 0x015f, are skipped between fido_combo_title_activity_authenticator
   * and this entry.
   */
  public static int hide_bottom_view_on_scroll_behavior = 0x7f100160;
  public static int icon_content_description = 0x7f100161;
  public static int input_pass_code_guide = 0x7f100162;
  public static int item_view_role_description = 0x7f100163;
  /**
   * 0x0164 and 0x0165 are skipped before this entry. LayoutResources declares a field with this
   * same name but the value 0x7f0b00c7, so static-importing both classes on demand makes the bare
   * name ambiguous; always qualify it.
   */
  public static int material_clock_display_divider = 0x7f100166;
  public static int material_clock_toggle_content_description = 0x7f100167;
  public static int material_hour_selection = 0x7f100168;
  public static int material_hour_suffix = 0x7f100169;
  public static int material_minute_selection = 0x7f10016a;
  public static int material_minute_suffix = 0x7f10016b;
  public static int material_slider_range_end = 0x7f10016c;
  public static int material_slider_range_start = 0x7f10016d;
  public static int material_timepicker_am = 0x7f10016e;
  public static int material_timepicker_clock_mode_description = 0x7f10016f;
  public static int material_timepicker_hour = 0x7f100170;
  public static int material_timepicker_minute = 0x7f100171;
  public static int material_timepicker_pm = 0x7f100172;
  public static int material_timepicker_select_time = 0x7f100173;
  public static int material_timepicker_text_input_mode_description = 0x7f100174;
  /**
   * Values from material_clock_display_divider through mtrl_picker_toggle_to_year_selection rise
   * by one with no hole, 50 entries from 0x0166 to 0x0197.
   */
  public static int mtrl_badge_numberless_content_description = 0x7f100175;
  public static int mtrl_chip_close_icon_content_description = 0x7f100176;
  public static int mtrl_exceed_max_badge_number_content_description = 0x7f100177;
  public static int mtrl_exceed_max_badge_number_suffix = 0x7f100178;
  public static int mtrl_picker_a11y_next_month = 0x7f100179;
  public static int mtrl_picker_a11y_prev_month = 0x7f10017a;
  public static int mtrl_picker_announce_current_selection = 0x7f10017b;
  public static int mtrl_picker_cancel = 0x7f10017c;
  public static int mtrl_picker_confirm = 0x7f10017d;
  public static int mtrl_picker_date_header_selected = 0x7f10017e;
  public static int mtrl_picker_date_header_title = 0x7f10017f;
  public static int mtrl_picker_date_header_unselected = 0x7f100180;
  public static int mtrl_picker_day_of_week_column_header = 0x7f100181;
  public static int mtrl_picker_invalid_format = 0x7f100182;
  public static int mtrl_picker_invalid_format_example = 0x7f100183;
  public static int mtrl_picker_invalid_format_use = 0x7f100184;
  public static int mtrl_picker_invalid_range = 0x7f100185;
  public static int mtrl_picker_navigate_to_year_description = 0x7f100186;
  public static int mtrl_picker_out_of_range = 0x7f100187;
  public static int mtrl_picker_range_header_only_end_selected = 0x7f100188;
  public static int mtrl_picker_range_header_only_start_selected = 0x7f100189;
  public static int mtrl_picker_range_header_selected = 0x7f10018a;
  public static int mtrl_picker_range_header_title = 0x7f10018b;
  public static int mtrl_picker_range_header_unselected = 0x7f10018c;
  public static int mtrl_picker_save = 0x7f10018d;
  public static int mtrl_picker_text_input_date_hint = 0x7f10018e;
  public static int mtrl_picker_text_input_date_range_end_hint = 0x7f10018f;
  public static int mtrl_picker_text_input_date_range_start_hint = 0x7f100190;
  public static int mtrl_picker_text_input_day_abbr = 0x7f100191;
  public static int mtrl_picker_text_input_month_abbr = 0x7f100192;
  public static int mtrl_picker_text_input_year_abbr = 0x7f100193;
  public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f100194;
  public static int mtrl_picker_toggle_to_day_selection = 0x7f100195;
  public static int mtrl_picker_toggle_to_text_input_mode = 0x7f100196;
  public static int mtrl_picker_toggle_to_year_selection = 0x7f100197;
  /**
   * 0x0198 and 0x0199 are skipped between mtrl_picker_toggle_to_year_selection and this entry.
   */
  public static int password_toggle_content_description = 0x7f10019a;
  public static int path_password_eye = 0x7f10019b;
  public static int path_password_eye_mask_strike_through = 0x7f10019c;
  public static int path_password_eye_mask_visible = 0x7f10019d;
  public static int path_password_strike_through = 0x7f10019e;
  /**
   * 0x019f is skipped between path_password_strike_through and this entry.
   */
  public static int rp_cancel = 0x7f1001a0;
  public static int rp_submit = 0x7f1001a1;
  public static int search_menu_title = 0x7f1001a2;
  /**
   * 0x01a3 and 0x01a4 are skipped before this last and highest entry, 0x7f1001a5 (2131755429
   * decimal). The 148 fields plus the 274 skipped values fill exactly the 422 slots from 0x0000 to
   * 0x01a5.
   */
  public static int status_bar_notification_info_overflow = 0x7f1001a5;
}
