/*
 * Holds int constants named after player layouts. As compile-time constants they are inlined at
 * each use, so changing one requires recompiling every class that reads it.
 */
package com.prilefen.player;

public final class R$layout {
    public static final int video_control_super_player_view = 2131559165;
    public static final int video_controller_bottom = 2131559166;
    public static final int video_controller_error = 2131559167;
    public static final int video_controller_loading = 2131559168;
    public static final int video_overlay_progress = 2131559169;
    public static final int video_overlay_system = 2131559170;
    public static final int video_player_video_media_controller = 2131559171;
    public static final int video_super_player_view = 2131559172;

    private R$layout() {
    }
}
