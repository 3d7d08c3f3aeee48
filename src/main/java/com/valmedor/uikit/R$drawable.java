/*
 * Holds int constants for drawable entries of this package, read only by static access since the
 * class is final and its constructor private. Each field is public static final with a literal
 * initializer, so Java treats it as a constant variable and any class compiled against it keeps
 * the number itself; a changed value reaches such a class only after it is recompiled. Values rise
 * strictly in declaration order and no two fields share one, so each value picks out exactly one
 * name.
 */
package com.valmedor.uikit;

/**
 * Final with no instance state: every member is a static constant, so nothing here changes at run
 * time and no call order matters.
 */
public final class R$drawable {
  /**
   * From here to abc_vector_test the values run without a gap, one above the field before:
   * 2131230726 through 2131230809 covers 84 fields, matching 84 consecutive integers.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  /**
   * Dark and light variants are separate constants with neighbouring values, 2131230764 and
   * 2131230765; nothing here links them, so code choosing one must name it directly.
   */
  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  /**
   * Last of the first unbroken run; the next field jumps from 2131230809 to 2131231008, a gap of
   * 199, so adding one to a value reaches the next name only inside a run.
   */
  public static final int abc_vector_test = 2131230809;

  public static final int avd_hide_password = 2131231008;

  public static final int avd_show_password = 2131231009;

  /**
   * From here the values come in short runs split by gaps: 2131231054 to 2131231055, then
   * 2131231066 to 2131231071 for the design_ group, then 2131231091 to 2131231093.
   */
  public static final int brvah_sample_footer_loading = 2131231054;

  public static final int brvah_sample_footer_loading_progress = 2131231055;

  public static final int design_bottom_navigation_item_background = 2131231066;

  public static final int design_fab_background = 2131231067;

  public static final int design_ic_visibility = 2131231068;

  public static final int design_ic_visibility_off = 2131231069;

  public static final int design_password_eye = 2131231070;

  public static final int design_snackbar_background = 2131231071;

  public static final int ic_mtrl_chip_checked_black = 2131231091;

  public static final int ic_mtrl_chip_checked_circle = 2131231092;

  public static final int ic_mtrl_chip_close_circle = 2131231093;

  /**
   * Jump from 2131231093 to 2131231486; mtrl_snackbar_background, mtrl_tabs_default_indicator and
   * navigation_empty_icon then take three consecutive values.
   */
  public static final int mtrl_snackbar_background = 2131231486;

  public static final int mtrl_tabs_default_indicator = 2131231487;

  public static final int navigation_empty_icon = 2131231488;

  /**
   * The notification_ fields and notify_panel_notification_icon_bg form one run of twelve values,
   * 2131231710 through 2131231721, in name order.
   */
  public static final int notification_action_background = 2131231710;

  public static final int notification_bg = 2131231711;

  public static final int notification_bg_low = 2131231712;

  public static final int notification_bg_low_normal = 2131231713;

  public static final int notification_bg_low_pressed = 2131231714;

  public static final int notification_bg_normal = 2131231715;

  public static final int notification_bg_normal_pressed = 2131231716;

  public static final int notification_icon_background = 2131231717;

  public static final int notification_template_icon_bg = 2131231718;

  public static final int notification_template_icon_low_bg = 2131231719;

  public static final int notification_tile_bg = 2131231720;

  public static final int notify_panel_notification_icon_bg = 2131231721;

  /**
   * Another run opens after a gap from 2131231721 to 2131231904 and ends with shape_point_select
   * at 2131231906.
   */
  public static final int selector_pickerview_btn = 2131231904;

  public static final int shape_point_normal = 2131231905;

  public static final int shape_point_select = 2131231906;

  /**
   * The two tooltip_frame_ fields take 2131231922 and 2131231923, dark before light as their names
   * sort.
   */
  public static final int tooltip_frame_dark = 2131231922;

  public static final int tooltip_frame_light = 2131231923;

  /**
   * All uikit_ fields share one unbroken run, 2131231937 through 2131231975, 39 values in
   * character order of their names.
   */
  public static final int uikit_agora_shape_commom_dialog_right_btn = 2131231937;

  public static final int uikit_agora_shape_common_dialog_left_btn = 2131231938;

  public static final int uikit_banner_black_background = 2131231939;

  public static final int uikit_bg_action_sheet_list_item = 2131231940;

  public static final int uikit_bg_alert_dialog = 2131231941;

  public static final int uikit_bg_live = 2131231942;

  public static final int uikit_bg_live_item_status_tag_view = 2131231943;

  public static final int uikit_bg_red_dot_view = 2131231944;

  public static final int uikit_bg_refresh_loading = 2131231945;

  public static final int uikit_bg_tab_item_default_background = 2131231946;

  public static final int uikit_circle_dot_busy = 2131231947;

  public static final int uikit_circle_dot_off_line = 2131231948;

  public static final int uikit_circle_dot_on_line = 2131231949;

  public static final int uikit_circle_dot_party = 2131231950;

  public static final int uikit_circle_indicator_radius_color_black = 2131231951;

  public static final int uikit_circle_indicator_radius_color_gray = 2131231952;

  public static final int uikit_circle_indicator_radius_color_white = 2131231953;

  public static final int uikit_common_divider_gray = 2131231954;

  public static final int uikit_corner_8_white = 2131231955;

  public static final int uikit_cursor = 2131231956;

  public static final int uikit_gray_radius = 2131231957;

  public static final int uikit_no_banner = 2131231958;

  public static final int uikit_selector_btn_dialog_main = 2131231959;

  public static final int uikit_selector_btn_dialog_secondary = 2131231960;

  public static final int uikit_selector_check_box_01 = 2131231961;

  public static final int uikit_selector_check_box_02 = 2131231962;

  public static final int uikit_selector_neg_btn_dialog_common_tip = 2131231963;

  public static final int uikit_selector_pos_btn_dialog_common_tip = 2131231964;

  public static final int uikit_shape_bg_level_11_15 = 2131231965;

  public static final int uikit_shape_bg_level_16_20 = 2131231966;

  /**
   * Placed by character order, not by the numbers in the names: the 1_5 field gets 2131231967,
   * after 16_20 at 2131231966, and 6_10 comes last at 2131231971 because '6' sorts after '3';
   * stepping through these values does not visit the ranges in numeric order.
   */
  public static final int uikit_shape_bg_level_1_5 = 2131231967;

  public static final int uikit_shape_bg_level_21_25 = 2131231968;

  public static final int uikit_shape_bg_level_26_30 = 2131231969;

  public static final int uikit_shape_bg_level_31_35 = 2131231970;

  public static final int uikit_shape_bg_level_6_10 = 2131231971;

  public static final int uikit_shape_bg_level_fans_join = 2131231972;

  public static final int uikit_shape_bg_level_new_user = 2131231973;

  public static final int uikit_shape_corner_14_solid_white = 2131231974;

  public static final int uikit_white_radius = 2131231975;

  /**
   * Last constant and the largest value in the class, standing alone after a jump of 147 from
   * 2131231975 to 2131232122.
   */
  public static final int userinfo_studio_gift_empty = 2131232122;

  /**
   * Private constructor stops instantiation from outside, so every read goes through the class
   * name, as in R$drawable.uikit_cursor.
   */
  private R$drawable() {}
}
