/*
 * Groups int constants named after drawables. Every field is a static final int set to a literal,
 * so the compiler inlines the value wherever it is read, and editing a number here does not reach
 * classes compiled earlier. The values rise in the same alphabetical order as the field names but
 * leave gaps, so no field's value can be worked out from its neighbour's.
 */
package com.prilefen.player;

public final class R$drawable {
    public static final int bg_bottom_shadow = 2131231050;
    public static final int bg_top_shadow = 2131231052;
    public static final int bg_video_progress_dialog = 2131231053;
    public static final int correct_bg_video_controller = 2131231064;
    public static final int correct_white_stroke = 2131231065;
    public static final int ic_back_white = 2131231089;
    public static final int ic_launcher = 2131231090;
    public static final int ic_music_close = 2131231094;
    public static final int ic_video_back = 2131231095;
    public static final int ic_video_fullscreen = 2131231096;
    public static final int ic_video_pause = 2131231097;
    public static final int ic_video_play = 2131231098;
    public static final int ic_video_speed = 2131231099;
    public static final int media_thumb = 2131231400;
    public static final int oval_gray_solid = 2131231722;
    public static final int oval_lightred_solid = 2131231723;
    public static final int oval_red_stroke = 2131231724;
    public static final int oval_white_stroke = 2131231725;
    public static final int player_system_ui_progressbar = 2131231809;
    public static final int system_ui_brightness = 2131231911;
    public static final int system_ui_no_volume = 2131231912;
    public static final int system_ui_volume = 2131231913;
    public static final int video_locked = 2131232136;
    public static final int video_progressbar = 2131232137;
    public static final int video_unlock = 2131232138;

    /**
     * Private and empty, so no instance can ever be made and callers only read the static fields.
     */
    private R$drawable() {
    }
}
