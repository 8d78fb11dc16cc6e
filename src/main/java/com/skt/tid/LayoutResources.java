/*
 * Holds a flat table of named int values that all share the upper half 0x7f0b and rise strictly
 * from top to bottom, with no duplicates. Field names also run in ASCII order, so line order, name
 * order and value order agree. Callers read the fields through the class name, e.g.
 * LayoutResources.activity_main. The fields are static but not final, so each one is a single
 * mutable slot shared by all code in the process, not a compile-time constant, and a read returns
 * whatever value is current at that moment.
 */
package com.skt.tid;

/**
 * Being abstract, the class cannot be instantiated directly, and since every member is static,
 * nothing here needs an instance.
 */
public abstract class LayoutResources {

  /**
   * The first value, 0x7f0b0000, is 2131427328 in decimal, which is the form logs and debuggers
   * usually print; later entries add their low half to that base, e.g. 0x7f0b0005 is 2131427333.
   */
  public static int abc_action_bar_title_item = 0x7f0b0000;
  public static int abc_action_bar_up_container = 0x7f0b0001;
  public static int abc_action_menu_item_layout = 0x7f0b0002;
  public static int abc_action_menu_layout = 0x7f0b0003;
  public static int abc_action_mode_bar = 0x7f0b0004;
  public static int abc_action_mode_close_item_material = 0x7f0b0005;
  public static int abc_activity_chooser_view = 0x7f0b0006;
  public static int abc_activity_chooser_view_list_item = 0x7f0b0007;
  public static int abc_alert_dialog_button_bar_material = 0x7f0b0008;
  public static int abc_alert_dialog_material = 0x7f0b0009;
  public static int abc_alert_dialog_title_material = 0x7f0b000a;
  public static int abc_cascading_menu_item_layout = 0x7f0b000b;
  public static int abc_dialog_title_material = 0x7f0b000c;
  public static int abc_expanded_menu_layout = 0x7f0b000d;
  public static int abc_list_menu_item_checkbox = 0x7f0b000e;
  public static int abc_list_menu_item_icon = 0x7f0b000f;
  public static int abc_list_menu_item_layout = 0x7f0b0010;
  public static int abc_list_menu_item_radio = 0x7f0b0011;
  public static int abc_popup_menu_header_item_layout = 0x7f0b0012;
  public static int abc_popup_menu_item_layout = 0x7f0b0013;
  public static int abc_screen_content_include = 0x7f0b0014;
  public static int abc_screen_simple = 0x7f0b0015;
  public static int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
  public static int abc_screen_toolbar = 0x7f0b0017;
  public static int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
  public static int abc_search_view = 0x7f0b0019;
  public static int abc_select_dialog_material = 0x7f0b001a;
  public static int abc_tooltip = 0x7f0b001b;
  /**
   * The entries from the top through browser_actions_context_menu_row count up by one with no
   * hole, so these 34 fields fill low values 0x0000 to 0x0021.
   */
  public static int activity_in_web = 0x7f0b001c;
  public static int activity_main = 0x7f0b001d;
  public static int activity_receiver = 0x7f0b001e;
  public static int activity_tid_web_view = 0x7f0b001f;
  public static int browser_actions_context_menu_page = 0x7f0b0020;
  public static int browser_actions_context_menu_row = 0x7f0b0021;
  /**
   * The low half jumps from 0x0021 to 0x00a8 here, so no field in this class holds any of the 134
   * values from 0x0022 to 0x00a7; code that treats the table as one contiguous range would run
   * into that hole.
   */
  public static int custom_dialog = 0x7f0b00a8;
  public static int design_bottom_navigation_item = 0x7f0b00a9;
  public static int design_bottom_sheet_dialog = 0x7f0b00aa;
  public static int design_layout_snackbar = 0x7f0b00ab;
  public static int design_layout_snackbar_include = 0x7f0b00ac;
  public static int design_layout_tab_icon = 0x7f0b00ad;
  public static int design_layout_tab_text = 0x7f0b00ae;
  public static int design_menu_item_action_area = 0x7f0b00af;
  public static int design_navigation_item = 0x7f0b00b0;
  public static int design_navigation_item_header = 0x7f0b00b1;
  public static int design_navigation_item_separator = 0x7f0b00b2;
  public static int design_navigation_item_subheader = 0x7f0b00b3;
  public static int design_navigation_menu = 0x7f0b00b4;
  public static int design_navigation_menu_item = 0x7f0b00b5;
  public static int design_text_input_end_icon = 0x7f0b00b6;
  public static int design_text_input_start_icon = 0x7f0b00b7;
  public static int dialog_notification = 0x7f0b00b8;
  public static int fido_combo_activity_authenticator = 0x7f0b00b9;
  public static int fido_combo_activity_authenticator_selector = 0x7f0b00ba;
  public static int fido_combo_activity_main = 0x7f0b00bb;
  public static int fido_combo_authenticator_parent_selector_list = 0x7f0b00bc;
  public static int fido_combo_authenticator_selector_header = 0x7f0b00bd;
  public static int fido_combo_authenticator_selector_list = 0x7f0b00be;
  public static int fido_combo_fingerprint_dialog_container = 0x7f0b00bf;
  public static int fido_combo_pass_code_dialog_container = 0x7f0b00c0;
  public static int fido_combo_transaction_confirmation_dialog_container = 0x7f0b00c1;
  public static int fido_combo_transaction_confirmation_dialog_content = 0x7f0b00c2;
  public static int fido_combo_uaf_client_activity = 0x7f0b00c3;
  public static int fido_layout_title_bar = 0x7f0b00c4;
  /**
   * Because names and values rise together, a new entry placed in name order needs a value between
   * its neighbours, and none is free between consecutive ones such as material_chip_input_combo
   * (0x00c5) and material_clock_display (0x00c6).
   */
  public static int material_chip_input_combo = 0x7f0b00c5;
  public static int material_clock_display = 0x7f0b00c6;
  /**
   * StringResources has a field with this same name but the different value 0x7f100166, so if both
   * classes are static-imported on demand, the bare name is ambiguous and will not compile;
   * qualify it with the class name.
   */
  public static int material_clock_display_divider = 0x7f0b00c7;
  public static int material_clock_period_toggle = 0x7f0b00c8;
  public static int material_clock_period_toggle_land = 0x7f0b00c9;
  public static int material_clockface_textview = 0x7f0b00ca;
  public static int material_clockface_view = 0x7f0b00cb;
  public static int material_radial_view_group = 0x7f0b00cc;
  public static int material_textinput_timepicker = 0x7f0b00cd;
  public static int material_time_chip = 0x7f0b00ce;
  public static int material_time_input = 0x7f0b00cf;
  public static int material_timepicker = 0x7f0b00d0;
  public static int material_timepicker_dialog = 0x7f0b00d1;
  public static int material_timepicker_textinput_display = 0x7f0b00d2;
  /**
   * None of these fields is final, so none is a constant expression, and none can serve as a case
   * label in a switch; tests against them have to be written with if/else or a lookup.
   */
  public static int mtrl_alert_dialog = 0x7f0b00d3;
  public static int mtrl_alert_dialog_actions = 0x7f0b00d4;
  public static int mtrl_alert_dialog_title = 0x7f0b00d5;
  public static int mtrl_alert_select_dialog_item = 0x7f0b00d6;
  public static int mtrl_alert_select_dialog_multichoice = 0x7f0b00d7;
  public static int mtrl_alert_select_dialog_singlechoice = 0x7f0b00d8;
  public static int mtrl_calendar_day = 0x7f0b00d9;
  public static int mtrl_calendar_day_of_week = 0x7f0b00da;
  public static int mtrl_calendar_days_of_week = 0x7f0b00db;
  public static int mtrl_calendar_horizontal = 0x7f0b00dc;
  public static int mtrl_calendar_month = 0x7f0b00dd;
  public static int mtrl_calendar_month_labeled = 0x7f0b00de;
  public static int mtrl_calendar_month_navigation = 0x7f0b00df;
  public static int mtrl_calendar_months = 0x7f0b00e0;
  public static int mtrl_calendar_vertical = 0x7f0b00e1;
  public static int mtrl_calendar_year = 0x7f0b00e2;
  public static int mtrl_layout_snackbar = 0x7f0b00e3;
  public static int mtrl_layout_snackbar_include = 0x7f0b00e4;
  public static int mtrl_picker_actions = 0x7f0b00e5;
  public static int mtrl_picker_dialog = 0x7f0b00e6;
  public static int mtrl_picker_fullscreen = 0x7f0b00e7;
  public static int mtrl_picker_header_dialog = 0x7f0b00e8;
  public static int mtrl_picker_header_fullscreen = 0x7f0b00e9;
  public static int mtrl_picker_header_selection_text = 0x7f0b00ea;
  public static int mtrl_picker_header_title_text = 0x7f0b00eb;
  public static int mtrl_picker_header_toggle = 0x7f0b00ec;
  public static int mtrl_picker_text_input_date = 0x7f0b00ed;
  public static int mtrl_picker_text_input_date_range = 0x7f0b00ee;
  public static int notification_action = 0x7f0b00ef;
  public static int notification_action_tombstone = 0x7f0b00f0;
  /**
   * The low half skips from 0x00f0 to 0x00f3, so 0x00f1 and 0x00f2 belong to no field; this is the
   * second and last hole in the table.
   */
  public static int notification_template_custom_big = 0x7f0b00f3;
  public static int notification_template_icon_group = 0x7f0b00f4;
  public static int notification_template_part_chronometer = 0x7f0b00f5;
  public static int notification_template_part_time = 0x7f0b00f6;
  /**
   * Assigning to a field such as row_authenticator changes the value for every later reader in the
   * process, because there is one copy per loaded class and no final modifier prevents the write.
   */
  public static int row_authenticator = 0x7f0b00f7;
  public static int select_dialog_item_material = 0x7f0b00f8;
  public static int select_dialog_multichoice_material = 0x7f0b00f9;
  public static int select_dialog_singlechoice_material = 0x7f0b00fa;
  public static int support_simple_spinner_dropdown_item = 0x7f0b00fb;
  public static int test_action_chip = 0x7f0b00fc;
  public static int test_chip_zero_corner_radius = 0x7f0b00fd;
  public static int test_design_checkbox = 0x7f0b00fe;
  public static int test_design_radiobutton = 0x7f0b00ff;
  public static int test_reflow_chipgroup = 0x7f0b0100;
  public static int test_toolbar = 0x7f0b0101;
  public static int test_toolbar_custom_background = 0x7f0b0102;
  public static int test_toolbar_elevation = 0x7f0b0103;
  public static int test_toolbar_surface = 0x7f0b0104;
  public static int text_view_with_line_height_from_appearance = 0x7f0b0105;
  public static int text_view_with_line_height_from_layout = 0x7f0b0106;
  public static int text_view_with_line_height_from_style = 0x7f0b0107;
  public static int text_view_with_theme_line_height = 0x7f0b0108;
  /**
   * The last and highest entry is 0x7f0b0109 (2131427593 decimal). The 130 fields plus the holes
   * of 134 and 2 values add up to 266 slots, exactly low values 0x0000 to 0x0109.
   */
  public static int text_view_without_line_height = 0x7f0b0109;
}
