/*
 * Maps drawable image names to fixed integer IDs, one public static final int constant per image,
 * with names listed in character-code order and values rising in the same order. Nothing here runs
 * at call time; callers only read the constants. Because each field is a static final int set from
 * a constant expression, Java inlines its value into every class that reads it, so a changed value
 * reaches other classes only after they are recompiled too. The final class and private
 * constructor leave the constants as the only usable part.
 */
package com.zenrivio.agora;

/**
 * Holds nothing but constants. There is no instance state and no method, so reading any field from
 * any thread gives the same value with no setup or call order.
 */
public final class R$mipmap {
  /**
   * The first value is 0x7f0f0000, and the values after it rise one step at a time through the
   * agora_ and base_ names. So offsets within one name group work by subtraction:
   * agora_banner_guide minus agora_back_dialog_shadow is 0x7f0f0001 - 0x7f0f0000 = 1.
   */
  public static final int agora_back_dialog_shadow=0x7f0f0000;
  public static final int agora_banner_guide=0x7f0f0001;
  public static final int agora_beauty_ic_beauty_camera_disable=0x7f0f0002;
  public static final int agora_beauty_ic_beauty_camera_enable=0x7f0f0003;
  public static final int agora_beauty_ic_open_beauty_options=0x7f0f0004;
  public static final int agora_beauty_ic_save_beauty_options=0x7f0f0005;
  public static final int agora_beauty_ic_switch_camera_front_and_back=0x7f0f0006;
  public static final int agora_bg_calling_bg=0x7f0f0007;
  public static final int agora_bg_live_small_tv=0x7f0f0008;
  public static final int agora_bg_sweet_breakthrough_dialog=0x7f0f0009;
  public static final int agora_bg_wait_bg=0x7f0f000a;
  /**
   * Names such as this are used as they stand: the constant is an image ID, and its value depends
   * only on where the name falls in the sorted list. Renaming one image in a sorted list shifts
   * the values of the names between its old and new places.
   */
  public static final int agora_btn_charge_b_sumit=0x7f0f000b;
  public static final int agora_btn_czmb=0x7f0f000c;
  public static final int agora_btn_kszb=0x7f0f000d;
  public static final int agora_btn_rtga=0x7f0f000e;
  public static final int agora_call_wjt_back=0x7f0f000f;
  public static final int agora_call_wjt_chat=0x7f0f0010;
  public static final int agora_call_wjt_gift=0x7f0f0011;
  public static final int agora_card_marquee_png=0x7f0f0012;
  public static final int agora_chat_manager_icon=0x7f0f0013;
  public static final int agora_close_white=0x7f0f0014;
  public static final int agora_closing_live_icon=0x7f0f0015;
  /**
   * The plain count_down entry takes 0x7f0f0016, just before the numbered frames. count_down_00 is
   * therefore base + 1 and not base + 0, and any code that builds a frame ID from this entry has
   * to allow for that offset of one.
   */
  public static final int agora_common_activity_count_down=0x7f0f0016;
  /**
   * The eleven numbered count_down frames run with no gaps from 0x7f0f0017 (_00) to 0x7f0f0021
   * (_10). Frame n is count_down_00 + n; for n = 10 that gives 0x7f0f0017 + 0xa = 0x7f0f0021. Any
   * n outside 0..10 lands on an unrelated image.
   */
  public static final int agora_common_activity_count_down_00=0x7f0f0017;
  public static final int agora_common_activity_count_down_01=0x7f0f0018;
  public static final int agora_common_activity_count_down_02=0x7f0f0019;
  public static final int agora_common_activity_count_down_03=0x7f0f001a;
  public static final int agora_common_activity_count_down_04=0x7f0f001b;
  public static final int agora_common_activity_count_down_05=0x7f0f001c;
  public static final int agora_common_activity_count_down_06=0x7f0f001d;
  public static final int agora_common_activity_count_down_07=0x7f0f001e;
  public static final int agora_common_activity_count_down_08=0x7f0f001f;
  public static final int agora_common_activity_count_down_09=0x7f0f0020;
  /**
   * This is the last count_down frame. The next value, 0x7f0f0022, belongs to an unrelated
   * daycharge image, so stepping one past _10 silently yields the wrong drawable instead of an
   * error.
   */
  public static final int agora_common_activity_count_down_10=0x7f0f0021;
  public static final int agora_daycharge_btn_ljcz=0x7f0f0022;
  public static final int agora_default_user=0x7f0f0023;
  public static final int agora_dialog_new_chest=0x7f0f0024;
  public static final int agora_dialog_news_welfare_bg=0x7f0f0025;
  public static final int agora_dialog_select_gift_corner=0x7f0f0026;
  public static final int agora_dialog_select_number_corner=0x7f0f0027;
  public static final int agora_fans_icon_with_text=0x7f0f0028;
  public static final int agora_fans_member_avatar_bg=0x7f0f0029;
  public static final int agora_fighting_anchor_text=0x7f0f002a;
  public static final int agora_fighting_user_text=0x7f0f002b;
  public static final int agora_first_recharge_icon=0x7f0f002c;
  public static final int agora_game_box_bg=0x7f0f002d;
  public static final int agora_game_card_guide1=0x7f0f002e;
  public static final int agora_game_card_guide2=0x7f0f002f;
  public static final int agora_game_card_guide3=0x7f0f0030;
  public static final int agora_game_card_price_add=0x7f0f0031;
  public static final int agora_game_card_recharge=0x7f0f0032;
  public static final int agora_game_card_right_bg=0x7f0f0033;
  public static final int agora_game_finger_guide=0x7f0f0034;
  public static final int agora_game_magic_card_bg=0x7f0f0035;
  public static final int agora_game_magic_card_black=0x7f0f0036;
  public static final int agora_game_magic_card_help=0x7f0f0037;
  public static final int agora_game_magic_card_pop=0x7f0f0038;
  public static final int agora_game_magic_card_pop_ok=0x7f0f0039;
  public static final int agora_game_magic_card_refresh=0x7f0f003a;
  public static final int agora_game_magic_card_rule=0x7f0f003b;
  public static final int agora_game_mzbx_btn_bg=0x7f0f003c;
  public static final int agora_game_mzbx_rule=0x7f0f003d;
  public static final int agora_game_treasure_box=0x7f0f003e;
  public static final int agora_games_bg=0x7f0f003f;
  public static final int agora_gift_lucky_big_prize=0x7f0f0040;
  public static final int agora_guard_dialog_bg=0x7f0f0041;
  /**
   * Guard flag backgrounds run from level2 at 0x7f0f0042 to level4 at 0x7f0f0044. Level n maps to
   * level2 + (n - 2); level 3 gives 0x7f0f0042 + 1 = 0x7f0f0043. Levels below 2 or above 4 fall
   * outside this run onto neighbouring images.
   */
  public static final int agora_guard_flag_bg_level2=0x7f0f0042;
  public static final int agora_guard_flag_bg_level3=0x7f0f0043;
  public static final int agora_guard_flag_bg_level4=0x7f0f0044;
  public static final int agora_guard_question=0x7f0f0045;
  /**
   * The three guard rank images are consecutive, so rank r in 1..3 is guard_rank_no1 + (r - 1).
   * The next value, 0x7f0f0049, is the self_bg image and not a fourth rank.
   */
  public static final int agora_guard_rank_no1=0x7f0f0046;
  public static final int agora_guard_rank_no2=0x7f0f0047;
  public static final int agora_guard_rank_no3=0x7f0f0048;
  public static final int agora_guard_rank_self_bg=0x7f0f0049;
  public static final int agora_guard_select_icon=0x7f0f004a;
  public static final int agora_gurad_center_power_tip=0x7f0f004b;
  public static final int agora_headview_member_top=0x7f0f004c;
  public static final int agora_headview_member_top_tip=0x7f0f004d;
  public static final int agora_honour_night_icon=0x7f0f004e;
  public static final int agora_ic_all_room_gift_avatar=0x7f0f004f;
  /**
   * top1 and top1_bg sit side by side because the name with the _bg suffix sorts straight after
   * its stem. The same pairing interleaves the userlist rank images further down.
   */
  public static final int agora_ic_avatar_top1=0x7f0f0050;
  public static final int agora_ic_avatar_top1_bg=0x7f0f0051;
  public static final int agora_ic_back_g=0x7f0f0052;
  public static final int agora_ic_beauty_closed=0x7f0f0053;
  public static final int agora_ic_beauty_open=0x7f0f0054;
  /**
   * Sorting puts closed_v1, closed_v2, open_v1 and open_v2 in that order, so one version's closed
   * and open icons are two steps apart, not one. For example, closed_v1 0x7f0f0055 to open_v1
   * 0x7f0f0057 is +2.
   */
  public static final int agora_ic_camera_closed_v1=0x7f0f0055;
  public static final int agora_ic_camera_closed_v2=0x7f0f0056;
  public static final int agora_ic_camera_open_v1=0x7f0f0057;
  public static final int agora_ic_camera_open_v2=0x7f0f0058;
  public static final int agora_ic_cameraround=0x7f0f0059;
  public static final int agora_ic_guide_gift=0x7f0f005a;
  public static final int agora_ic_hang_up=0x7f0f005b;
  public static final int agora_ic_live_icon_beauty=0x7f0f005c;
  public static final int agora_ic_liveroom_userinfo_copy=0x7f0f005d;
  public static final int agora_ic_mute_on=0x7f0f005e;
  /**
   * The three no1..no3 icons are consecutive from 0x7f0f005f. pick_up follows at 0x7f0f0062, so
   * index 4 by offset would reach that image.
   */
  public static final int agora_ic_no1=0x7f0f005f;
  public static final int agora_ic_no2=0x7f0f0060;
  public static final int agora_ic_no3=0x7f0f0061;
  public static final int agora_ic_pick_up=0x7f0f0062;
  public static final int agora_ic_pk_appoint=0x7f0f0063;
  public static final int agora_ic_pk_random=0x7f0f0064;
  public static final int agora_ic_pk_rank=0x7f0f0065;
  public static final int agora_ic_room_message_sweet_breakthrough=0x7f0f0066;
  public static final int agora_ic_sound=0x7f0f0067;
  public static final int agora_ic_sound_closed=0x7f0f0068;
  public static final int agora_ic_speaker_on=0x7f0f0069;
  public static final int agora_ic_sweet_breakthrough_arrow=0x7f0f006a;
  public static final int agora_ic_sweet_breakthrough_best_assist=0x7f0f006b;
  public static final int agora_ic_sweet_breakthrough_heart=0x7f0f006c;
  public static final int agora_ic_sweet_breakthrough_love=0x7f0f006d;
  public static final int agora_ic_trumpet_normal=0x7f0f006e;
  public static final int agora_ic_video_follow=0x7f0f006f;
  public static final int agora_ic_video_followed=0x7f0f0070;
  public static final int agora_ic_video_gift_ds=0x7f0f0071;
  public static final int agora_ic_video_gift_qs=0x7f0f0072;
  public static final int agora_ic_video_heart=0x7f0f0073;
  public static final int agora_ic_voice_closed=0x7f0f0074;
  public static final int agora_ic_voice_open=0x7f0f0075;
  public static final int agora_ic_white_back=0x7f0f0076;
  public static final int agora_ic_zb_anchor_wish=0x7f0f0077;
  public static final int agora_ic_zb_beauty=0x7f0f0078;
  public static final int agora_ic_zb_daycharge=0x7f0f0079;
  public static final int agora_ic_zb_pkset=0x7f0f007a;
  public static final int agora_icon_check_n=0x7f0f007b;
  public static final int agora_icon_check_y=0x7f0f007c;
  public static final int agora_icon_close=0x7f0f007d;
  public static final int agora_icon_ring_off=0x7f0f007e;
  public static final int agora_icon_tj_close=0x7f0f007f;
  public static final int agora_img_live_bg=0x7f0f0080;
  public static final int agora_join_fans_success_team_tip=0x7f0f0081;
  public static final int agora_join_fans_team_tip=0x7f0f0082;
  public static final int agora_jzb_topbg=0x7f0f0083;
  public static final int agora_level_bg_anchor=0x7f0f0084;
  public static final int agora_level_bg_user=0x7f0f0085;
  public static final int agora_live_banner_rank_anchor=0x7f0f0086;
  public static final int agora_live_banner_rank_star=0x7f0f0087;
  public static final int agora_live_banner_rank_wstar=0x7f0f0088;
  public static final int agora_live_banner_right_icon=0x7f0f0089;
  public static final int agora_live_chat_lottery_icon=0x7f0f008a;
  public static final int agora_live_chat_moon_icon=0x7f0f008b;
  public static final int agora_live_game=0x7f0f008c;
  public static final int agora_live_lottery_icon=0x7f0f008d;
  public static final int agora_live_lottery_notime_icon=0x7f0f008e;
  public static final int agora_live_room_finger_icon=0x7f0f008f;
  public static final int agora_live_room_firework_icon=0x7f0f0090;
  public static final int agora_live_room_flower_icon=0x7f0f0091;
  public static final int agora_live_room_followed=0x7f0f0092;
  public static final int agora_live_room_like_icon=0x7f0f0093;
  public static final int agora_live_room_love_button=0x7f0f0094;
  public static final int agora_live_room_love_icon=0x7f0f0095;
  public static final int agora_live_room_rampage_flag=0x7f0f0096;
  public static final int agora_live_tip=0x7f0f0097;
  public static final int agora_liveroom__closed=0x7f0f0098;
  public static final int agora_liveroom_close_back=0x7f0f0099;
  public static final int agora_liveroom_close_bg=0x7f0f009a;
  /**
   * The three close_no images (0x7f0f009b..0x7f0f009d) are followed at once by the four
   * close_small_no images (0x7f0f009e..0x7f0f00a1). Adding 3 to close_no_1 therefore lands on
   * close_small_no_1, not on an error.
   */
  public static final int agora_liveroom_close_no_1=0x7f0f009b;
  public static final int agora_liveroom_close_no_2=0x7f0f009c;
  public static final int agora_liveroom_close_no_3=0x7f0f009d;
  /**
   * The four small_no entries are consecutive. small_no_1 + 3 = 0x7f0f009e + 3 = 0x7f0f00a1 is
   * small_no_4, and the next value starts the game images.
   */
  public static final int agora_liveroom_close_small_no_1=0x7f0f009e;
  public static final int agora_liveroom_close_small_no_2=0x7f0f009f;
  public static final int agora_liveroom_close_small_no_3=0x7f0f00a0;
  public static final int agora_liveroom_close_small_no_4=0x7f0f00a1;
  public static final int agora_liveroom_game=0x7f0f00a2;
  public static final int agora_liveroom_game_mzbx=0x7f0f00a3;
  public static final int agora_liveroom_ic_gift=0x7f0f00a4;
  public static final int agora_liveroom_ic_gift_dashang=0x7f0f00a5;
  public static final int agora_liveroom_ic_gift_qiushang=0x7f0f00a6;
  public static final int agora_liveroom_ic_pet=0x7f0f00a7;
  public static final int agora_liveroom_ic_zb_pk=0x7f0f00a8;
  public static final int agora_liveroom_ic_zhuanpan=0x7f0f00a9;
  public static final int agora_liveroom_mz_icon=0x7f0f00aa;
  public static final int agora_liveroom_pk_bg=0x7f0f00ab;
  public static final int agora_liveroom_recover=0x7f0f00ac;
  public static final int agora_liveroom_right=0x7f0f00ad;
  public static final int agora_liveroom_setting=0x7f0f00ae;
  public static final int agora_liveroom_vip_icon=0x7f0f00af;
  public static final int agora_liveroom_zb_ic_more=0x7f0f00b0;
  public static final int agora_magic_card_bg_blue_left=0x7f0f00b1;
  public static final int agora_magic_card_bg_blue_right=0x7f0f00b2;
  public static final int agora_magic_card_open_bg=0x7f0f00b3;
  public static final int agora_medal_bg=0x7f0f00b4;
  public static final int agora_medal_get_popup_bg=0x7f0f00b5;
  public static final int agora_medal_get_popup_btn=0x7f0f00b6;
  public static final int agora_medal_get_popup_title=0x7f0f00b7;
  public static final int agora_medal_icon=0x7f0f00b8;
  public static final int agora_medal_popup_back=0x7f0f00b9;
  public static final int agora_medal_popup_bg=0x7f0f00ba;
  public static final int agora_medal_popup_detail_arrowrt=0x7f0f00bb;
  public static final int agora_medal_popup_detail_bg=0x7f0f00bc;
  public static final int agora_medal_popup_detail_footbg=0x7f0f00bd;
  public static final int agora_medal_popup_detail_itembg=0x7f0f00be;
  public static final int agora_medal_popup_detail_title=0x7f0f00bf;
  public static final int agora_medal_popup_empty=0x7f0f00c0;
  public static final int agora_medal_popup_item_bg=0x7f0f00c1;
  public static final int agora_medal_popup_title=0x7f0f00c2;
  public static final int agora_medal_popup_wear_tag=0x7f0f00c3;
  public static final int agora_medalget_popup_arrowlf=0x7f0f00c4;
  public static final int agora_member_empty_bg=0x7f0f00c5;
  public static final int agora_member_top_avatar_empty_bg=0x7f0f00c6;
  public static final int agora_mid_autumn_anchor_dialog=0x7f0f00c7;
  public static final int agora_mid_autumn_button_bg=0x7f0f00c8;
  public static final int agora_mid_autumn_user_dialog=0x7f0f00c9;
  public static final int agora_mid_autumn_user_icon=0x7f0f00ca;
  public static final int agora_new_user_guide_1=0x7f0f00cb;
  /**
   * Red digit images 0 to 9 fill 0x7f0f00cc to 0x7f0f00d5 in digit order. A digit d maps to
   * num_red_0 + d; for d = 7 that is 0x7f0f00cc + 7 = 0x7f0f00d3, matching num_red_7. A value of
   * 10 or more reaches open_liveroom_cameraround at 0x7f0f00d6.
   */
  public static final int agora_num_red_0=0x7f0f00cc;
  public static final int agora_num_red_1=0x7f0f00cd;
  public static final int agora_num_red_2=0x7f0f00ce;
  public static final int agora_num_red_3=0x7f0f00cf;
  public static final int agora_num_red_4=0x7f0f00d0;
  public static final int agora_num_red_5=0x7f0f00d1;
  public static final int agora_num_red_6=0x7f0f00d2;
  public static final int agora_num_red_7=0x7f0f00d3;
  public static final int agora_num_red_8=0x7f0f00d4;
  public static final int agora_num_red_9=0x7f0f00d5;
  public static final int agora_open_liveroom_cameraround=0x7f0f00d6;
  public static final int agora_open_liveroom_ic_beauty=0x7f0f00d7;
  public static final int agora_open_liveroom_ic_kb_closed=0x7f0f00d8;
  /**
   * pet_0 to pet_9 are consecutive from 0x7f0f00d9 to 0x7f0f00e2, so pet_0 + i works for i in
   * 0..9. Pet images with word suffixes start at 0x7f0f00e3, so an index of 10 resolves to
   * pet_add_icon.
   */
  public static final int agora_pet_0=0x7f0f00d9;
  public static final int agora_pet_1=0x7f0f00da;
  public static final int agora_pet_2=0x7f0f00db;
  public static final int agora_pet_3=0x7f0f00dc;
  public static final int agora_pet_4=0x7f0f00dd;
  public static final int agora_pet_5=0x7f0f00de;
  public static final int agora_pet_6=0x7f0f00df;
  public static final int agora_pet_7=0x7f0f00e0;
  public static final int agora_pet_8=0x7f0f00e1;
  public static final int agora_pet_9=0x7f0f00e2;
  public static final int agora_pet_add_icon=0x7f0f00e3;
  public static final int agora_pet_bg=0x7f0f00e4;
  public static final int agora_pet_bottom_shadow=0x7f0f00e5;
  public static final int agora_pet_coin_icon=0x7f0f00e6;
  public static final int agora_pet_feed=0x7f0f00e7;
  public static final int agora_pet_feed_button=0x7f0f00e8;
  public static final int agora_pet_fighting_bg=0x7f0f00e9;
  public static final int agora_pet_food_rampage_icon=0x7f0f00ea;
  public static final int agora_pet_ic_giftbg=0x7f0f00eb;
  public static final int agora_pet_index=0x7f0f00ec;
  public static final int agora_pet_level_bg=0x7f0f00ed;
  public static final int agora_pet_level_text_bg=0x7f0f00ee;
  public static final int agora_pet_list=0x7f0f00ef;
  public static final int agora_pet_radish_icon=0x7f0f00f0;
  public static final int agora_pet_rampage_icon=0x7f0f00f1;
  public static final int agora_pet_rampage_index=0x7f0f00f2;
  public static final int agora_pet_rule_confirm_button=0x7f0f00f3;
  public static final int agora_pet_rule_tip=0x7f0f00f4;
  public static final int agora_pet_small_coin_icon=0x7f0f00f5;
  public static final int agora_pet_switch=0x7f0f00f6;
  public static final int agora_pet_up_flag_icon=0x7f0f00f7;
  /**
   * pet_x sorts after every other pet_ name (for example pet_up_flag_icon), so its value
   * 0x7f0f00f8 ends the pet group. The pk_ images begin at the next value.
   */
  public static final int agora_pet_x=0x7f0f00f8;
  public static final int agora_pk_anchor_level_bg=0x7f0f00f9;
  public static final int agora_pk_buff_bg=0x7f0f00fa;
  public static final int agora_pk_help_anchor_prompt=0x7f0f00fb;
  public static final int agora_pk_help_prompt=0x7f0f00fc;
  public static final int agora_pk_ic_draw=0x7f0f00fd;
  public static final int agora_pk_ic_drawtxt=0x7f0f00fe;
  public static final int agora_pk_ic_loose=0x7f0f00ff;
  public static final int agora_pk_ic_loosetxt=0x7f0f0100;
  public static final int agora_pk_ic_mvp=0x7f0f0101;
  public static final int agora_pk_ic_revenge=0x7f0f0102;
  public static final int agora_pk_ic_sofablue=0x7f0f0103;
  public static final int agora_pk_ic_sofagray=0x7f0f0104;
  public static final int agora_pk_ic_sofared=0x7f0f0105;
  public static final int agora_pk_ic_txpk=0x7f0f0106;
  public static final int agora_pk_ic_win=0x7f0f0107;
  public static final int agora_pk_icon_lose=0x7f0f0108;
  public static final int agora_pk_icon_win=0x7f0f0109;
  public static final int agora_pk_left_redbg=0x7f0f010a;
  public static final int agora_pk_more_win=0x7f0f010b;
  public static final int agora_pk_other_anchor_level_bg=0x7f0f010c;
  public static final int agora_pk_right_bluebg=0x7f0f010d;
  public static final int agora_pk_seatbg=0x7f0f010e;
  public static final int agora_pk_sticker_select_bg=0x7f0f010f;
  public static final int agora_pk_sticker_select_line_icon=0x7f0f0110;
  public static final int agora_pk_sticker_select_send_icon=0x7f0f0111;
  public static final int agora_pk_sticker_select_vs_icon=0x7f0f0112;
  public static final int agora_pk_text_hittime=0x7f0f0113;
  /**
   * The pk text digits run from 0x7f0f0114 (_0) to 0x7f0f011d (_9). A score can be drawn digit by
   * digit as pk_text_num_0 + d: for 42 that is +4 → 0x7f0f0118, then +2 → 0x7f0f0116.
   */
  public static final int agora_pk_text_num_0=0x7f0f0114;
  public static final int agora_pk_text_num_1=0x7f0f0115;
  public static final int agora_pk_text_num_2=0x7f0f0116;
  public static final int agora_pk_text_num_3=0x7f0f0117;
  public static final int agora_pk_text_num_4=0x7f0f0118;
  public static final int agora_pk_text_num_5=0x7f0f0119;
  public static final int agora_pk_text_num_6=0x7f0f011a;
  public static final int agora_pk_text_num_7=0x7f0f011b;
  public static final int agora_pk_text_num_8=0x7f0f011c;
  public static final int agora_pk_text_num_9=0x7f0f011d;
  public static final int agora_pk_time_bg=0x7f0f011e;
  public static final int agora_pk_tx_draw=0x7f0f011f;
  public static final int agora_pk_tx_win=0x7f0f0120;
  public static final int agora_pkrecord_ic_vs=0x7f0f0121;
  public static final int agora_prop_exchange_bt=0x7f0f0122;
  public static final int agora_prop_exchange_dialog_bg=0x7f0f0123;
  public static final int agora_public_trend_icon_rz_add=0x7f0f0124;
  public static final int agora_qix_dialog_avatar_bg=0x7f0f0125;
  public static final int agora_qix_dialog_center_love=0x7f0f0126;
  public static final int agora_qixi_dialog_bg=0x7f0f0127;
  public static final int agora_qixi_last_kill_hover=0x7f0f0128;
  public static final int agora_rank_pk_center_icon=0x7f0f0129;
  public static final int agora_rank_pk_rule=0x7f0f012a;
  public static final int agora_recommend_bg=0x7f0f012b;
  public static final int agora_recommend_btn_back=0x7f0f012c;
  public static final int agora_recommend_btn_quit=0x7f0f012d;
  public static final int agora_recommend_ic_hot=0x7f0f012e;
  public static final int agora_room_message_pet_icon=0x7f0f012f;
  public static final int agora_small_micoin=0x7f0f0130;
  public static final int agora_studio_bubbles=0x7f0f0131;
  public static final int agora_studio_icon_wurao=0x7f0f0132;
  public static final int agora_studio_top_bg=0x7f0f0133;
  public static final int agora_switch_close=0x7f0f0134;
  public static final int agora_switch_open=0x7f0f0135;
  public static final int agora_tag_imitbg=0x7f0f0136;
  public static final int agora_tc_ic_close=0x7f0f0137;
  public static final int agora_tc_ic_close_white=0x7f0f0138;
  public static final int agora_thank_editor_icon=0x7f0f0139;
  public static final int agora_thank_icon_choose=0x7f0f013a;
  public static final int agora_thank_icon_choose_default=0x7f0f013b;
  public static final int agora_user_list_shadow=0x7f0f013c;
  /**
   * Each userlist rank image is followed by its _bg, so no1, no1_bg, no2, no2_bg, no3, no3_bg take
   * 0x7f0f013d..0x7f0f0142. Rank r's image is no1 + 2·(r - 1), and its background is one more;
   * rank 3 gives 0x7f0f013d + 4 = 0x7f0f0141.
   */
  public static final int agora_userlist_rank_no1=0x7f0f013d;
  public static final int agora_userlist_rank_no1_bg=0x7f0f013e;
  public static final int agora_userlist_rank_no2=0x7f0f013f;
  public static final int agora_userlist_rank_no2_bg=0x7f0f0140;
  public static final int agora_userlist_rank_no3=0x7f0f0141;
  public static final int agora_userlist_rank_no3_bg=0x7f0f0142;
  public static final int agora_welfare_reward_bg=0x7f0f0143;
  public static final int agora_welfare_reward_confirm=0x7f0f0144;
  public static final int agora_white_ic_arrow_up=0x7f0f0145;
  public static final int agora_zb_ic_more=0x7f0f0146;
  public static final int agora_zb_ic_task=0x7f0f0147;
  public static final int agora_zb_ic_task_emtpy=0x7f0f0148;
  public static final int agora_zp_bigbg=0x7f0f0149;
  public static final int agora_zp_pointer=0x7f0f014a;
  /**
   * The base_ entries continue the one-step run from the agora_ group: 0x7f0f014b, 0x7f0f014c,
   * 0x7f0f014d. Offsets taken across the two prefixes still hold up to base_ic_img_download.
   */
  public static final int base_honor_notice_headframe=0x7f0f014b;
  public static final int base_ic_img_delete=0x7f0f014c;
  public static final int base_ic_img_download=0x7f0f014d;
  /**
   * From here the values stop being consecutive: base_ic_img_download is 0x7f0f014d, but this is
   * 0x7f0f015b, and the next discover entries jump by 3 and 3. Only order holds across such jumps,
   * so differences between constants must not be read as positions in this list.
   */
  public static final int discover_ic_follow=0x7f0f015b;
  public static final int discover_ic_unfollow=0x7f0f015e;
  public static final int discover_icon_comment=0x7f0f0161;
  public static final int discover_icon_hi=0x7f0f0162;
  public static final int discover_icon_img_place=0x7f0f0163;
  /**
   * Loading frames 00 to 30 run with no gaps from 0x7f0f0180 to 0x7f0f019e, 31 frames in all.
   * Frame i is loading_00 + i; for i = 30 that is 0x7f0f0180 + 0x1e = 0x7f0f019e. The frame count
   * is 30 - 0 + 1 = 31, not 30.
   */
  public static final int loading_00=0x7f0f0180;
  public static final int loading_01=0x7f0f0181;
  public static final int loading_02=0x7f0f0182;
  public static final int loading_03=0x7f0f0183;
  public static final int loading_04=0x7f0f0184;
  public static final int loading_05=0x7f0f0185;
  public static final int loading_06=0x7f0f0186;
  public static final int loading_07=0x7f0f0187;
  public static final int loading_08=0x7f0f0188;
  public static final int loading_09=0x7f0f0189;
  public static final int loading_10=0x7f0f018a;
  public static final int loading_11=0x7f0f018b;
  public static final int loading_12=0x7f0f018c;
  public static final int loading_13=0x7f0f018d;
  public static final int loading_14=0x7f0f018e;
  public static final int loading_15=0x7f0f018f;
  public static final int loading_16=0x7f0f0190;
  public static final int loading_17=0x7f0f0191;
  public static final int loading_18=0x7f0f0192;
  public static final int loading_19=0x7f0f0193;
  public static final int loading_20=0x7f0f0194;
  public static final int loading_21=0x7f0f0195;
  public static final int loading_22=0x7f0f0196;
  public static final int loading_23=0x7f0f0197;
  public static final int loading_24=0x7f0f0198;
  public static final int loading_25=0x7f0f0199;
  public static final int loading_26=0x7f0f019a;
  public static final int loading_27=0x7f0f019b;
  public static final int loading_28=0x7f0f019c;
  public static final int loading_29=0x7f0f019d;
  /**
   * This is the last loading frame. The next constant, logo, is 0x7f0f01ae, sixteen steps later,
   * so loading_00 + 31 gives a number that matches no constant here.
   */
  public static final int loading_30=0x7f0f019e;
  /**
   * logo stands apart between the loading and msgcenter groups, with jumps on both sides:
   * 0x7f0f019e → 0x7f0f01ae → 0x7f0f01d7.
   */
  public static final int logo=0x7f0f01ae;
  /**
   * The msgcenter images run one step at a time from 0x7f0f01d7 to 0x7f0f020c. Within that span,
   * position-based arithmetic works the same way as in the agora_ group.
   */
  public static final int msgcenter_balance_btn_qcz=0x7f0f01d7;
  public static final int msgcenter_balance_btn_zxx=0x7f0f01d8;
  public static final int msgcenter_balance_ic_close=0x7f0f01d9;
  public static final int msgcenter_btn_ktmzbg=0x7f0f01da;
  public static final int msgcenter_chat_ic_msgvideo=0x7f0f01db;
  public static final int msgcenter_chat_ic_msgvoice=0x7f0f01dc;
  public static final int msgcenter_clear_icon=0x7f0f01dd;
  public static final int msgcenter_fj_ic_boy=0x7f0f01de;
  public static final int msgcenter_fj_ic_girl=0x7f0f01df;
  public static final int msgcenter_fj_tag_keliao=0x7f0f01e0;
  public static final int msgcenter_fj_tag_living=0x7f0f01e1;
  public static final int msgcenter_gif_btn_giving=0x7f0f01e2;
  public static final int msgcenter_gif_btn_giving_selected=0x7f0f01e3;
  public static final int msgcenter_gif_btn_receiver=0x7f0f01e4;
  public static final int msgcenter_gif_btn_receiver_selected=0x7f0f01e5;
  public static final int msgcenter_gift_anim_icon=0x7f0f01e6;
  public static final int msgcenter_gift_recharge_icon=0x7f0f01e7;
  public static final int msgcenter_giftdetail_bg_left=0x7f0f01e8;
  public static final int msgcenter_giftdetail_bg_mid=0x7f0f01e9;
  public static final int msgcenter_giftdetail_bg_right=0x7f0f01ea;
  public static final int msgcenter_ic_bag_guide=0x7f0f01eb;
  public static final int msgcenter_ic_boy=0x7f0f01ec;
  public static final int msgcenter_ic_chat_sending_flag=0x7f0f01ed;
  public static final int msgcenter_ic_gifttag_box=0x7f0f01ee;
  public static final int msgcenter_ic_girl=0x7f0f01ef;
  public static final int msgcenter_ic_hd_msg=0x7f0f01f0;
  public static final int msgcenter_ic_liveroom_coin=0x7f0f01f1;
  public static final int msgcenter_ic_micoin=0x7f0f01f2;
  public static final int msgcenter_ic_next_yellow=0x7f0f01f3;
  public static final int msgcenter_ic_online_service=0x7f0f01f4;
  public static final int msgcenter_ic_open_float_window_bg=0x7f0f01f5;
  public static final int msgcenter_ic_send_gift_corner=0x7f0f01f6;
  public static final int msgcenter_ic_sendgift_guide=0x7f0f01f7;
  public static final int msgcenter_ic_system_msg=0x7f0f01f8;
  public static final int msgcenter_ic_vip=0x7f0f01f9;
  public static final int msgcenter_icon_chatmore=0x7f0f01fa;
  public static final int msgcenter_icon_close=0x7f0f01fb;
  public static final int msgcenter_icon_gift_close=0x7f0f01fc;
  public static final int msgcenter_icon_tj_close=0x7f0f01fd;
  public static final int msgcenter_img_destroy=0x7f0f01fe;
  public static final int msgcenter_join_live_newuser=0x7f0f01ff;
  public static final int msgcenter_new_user_guide_2=0x7f0f0200;
  public static final int msgcenter_new_user_guide_3=0x7f0f0201;
  public static final int msgcenter_new_user_guide_4=0x7f0f0202;
  public static final int msgcenter_news_empty=0x7f0f0203;
  public static final int msgcenter_news_homepage=0x7f0f0204;
  public static final int msgcenter_news_record=0x7f0f0205;
  public static final int msgcenter_news_search=0x7f0f0206;
  public static final int msgcenter_plus_audio_chat_normal=0x7f0f0207;
  public static final int msgcenter_plus_audio_chat_pressed=0x7f0f0208;
  public static final int msgcenter_ss_chat=0x7f0f0209;
  public static final int msgcenter_ss_videocall=0x7f0f020a;
  public static final int msgcenter_studio_top_bg=0x7f0f020b;
  public static final int msgcenter_tc_coin=0x7f0f020c;
  public static final int tools_loading_progress=0x7f0f0265;
  /**
   * After msgcenter_tc_coin at 0x7f0f020c, the next value is tools_loading_progress at 0x7f0f0265,
   * one line above. Consecutive numbering resumes from there and runs through the last uikit
   * constant.
   */
  public static final int uikit_anchor_lv1_10=0x7f0f0266;
  public static final int uikit_bg_lv_numbg=0x7f0f0267;
  public static final int uikit_btn_jsyq=0x7f0f0268;
  public static final int uikit_btn_live_bg=0x7f0f0269;
  public static final int uikit_btn_video_04=0x7f0f026a;
  public static final int uikit_btn_voice_05=0x7f0f026b;
  public static final int uikit_circle_dot_busy=0x7f0f026c;
  public static final int uikit_circle_dot_on_line=0x7f0f026d;
  /**
   * Level-range names sort as text, not by level: "11_15" and "16_20" come before "1_5", because
   * the character '1' sorts below '_'. So anchor_level_1_5 is 0x7f0f0270, two steps after 11_15,
   * and 6_10 is last at 0x7f0f0274. Code that picks an image by level must map each range by name
   * rather than add an offset to the first entry.
   */
  public static final int uikit_ic_anchor_level_11_15=0x7f0f026e;
  public static final int uikit_ic_anchor_level_16_20=0x7f0f026f;
  public static final int uikit_ic_anchor_level_1_5=0x7f0f0270;
  public static final int uikit_ic_anchor_level_21_25=0x7f0f0271;
  public static final int uikit_ic_anchor_level_26_30=0x7f0f0272;
  public static final int uikit_ic_anchor_level_31_35=0x7f0f0273;
  public static final int uikit_ic_anchor_level_6_10=0x7f0f0274;
  public static final int uikit_ic_arrow_up=0x7f0f0275;
  public static final int uikit_ic_back_black=0x7f0f0276;
  public static final int uikit_ic_back_white=0x7f0f0277;
  public static final int uikit_ic_check_box_01_select=0x7f0f0278;
  public static final int uikit_ic_check_box_01_unselect=0x7f0f0279;
  public static final int uikit_ic_check_box_02_select=0x7f0f027a;
  public static final int uikit_ic_check_box_02_unselect=0x7f0f027b;
  public static final int uikit_ic_close_black=0x7f0f027c;
  public static final int uikit_ic_close_white=0x7f0f027d;
  public static final int uikit_ic_default_user_header_01=0x7f0f027e;
  public static final int uikit_ic_default_user_header_02=0x7f0f027f;
  public static final int uikit_ic_dialog_closed_gray=0x7f0f0280;
  public static final int uikit_ic_dialog_closed_withe=0x7f0f0281;
  public static final int uikit_ic_eye_closed=0x7f0f0282;
  public static final int uikit_ic_eye_open=0x7f0f0283;
  public static final int uikit_ic_gift_bag_empty=0x7f0f0284;
  public static final int uikit_ic_good_mobile_bg=0x7f0f0285;
  public static final int uikit_ic_good_mobile_bg_unused=0x7f0f0286;
  /**
   * The host level ranges follow the same text order as the anchor ones: 11_15, 16_20, 1_5, 21_25,
   * 26_30, 31_35, 6_10, at 0x7f0f0287..0x7f0f028d. Level 7 belongs to 6_10, which is the seventh
   * and last entry, not the second.
   */
  public static final int uikit_ic_host_level_11_15=0x7f0f0287;
  public static final int uikit_ic_host_level_16_20=0x7f0f0288;
  public static final int uikit_ic_host_level_1_5=0x7f0f0289;
  public static final int uikit_ic_host_level_21_25=0x7f0f028a;
  public static final int uikit_ic_host_level_26_30=0x7f0f028b;
  public static final int uikit_ic_host_level_31_35=0x7f0f028c;
  public static final int uikit_ic_host_level_6_10=0x7f0f028d;
  public static final int uikit_ic_load_data_empty=0x7f0f028e;
  public static final int uikit_ic_load_data_failed=0x7f0f028f;
  public static final int uikit_ic_location=0x7f0f0290;
  public static final int uikit_ic_mizu_flag=0x7f0f0291;
  /**
   * mizu levels 1 to 4 are consecutive from 0x7f0f0292, so level n is mizu_level_1 + (n - 1).
   * mizu_flag sorts before them at 0x7f0f0291, so level 0 computed this way would give the flag
   * image.
   */
  public static final int uikit_ic_mizu_level_1=0x7f0f0292;
  public static final int uikit_ic_mizu_level_2=0x7f0f0293;
  public static final int uikit_ic_mizu_level_3=0x7f0f0294;
  public static final int uikit_ic_mizu_level_4=0x7f0f0295;
  public static final int uikit_ic_sex_man=0x7f0f0296;
  public static final int uikit_ic_sex_wuman=0x7f0f0297;
  public static final int uikit_ic_wave_play=0x7f0f0298;
  public static final int uikit_ic_wave_wihte=0x7f0f0299;
  public static final int uikit_icon_video=0x7f0f029a;
  public static final int uikit_icon_voice=0x7f0f029b;
  public static final int uikit_studio_top_bg=0x7f0f029c;
  public static final int uikit_tc_ic_close_w=0x7f0f029d;
  /**
   * The private constructor blocks instantiation from outside the class. Together with the final
   * modifier on the class, this leaves static field access as the only way to use it.
   */
  private R$mipmap() {}
}
