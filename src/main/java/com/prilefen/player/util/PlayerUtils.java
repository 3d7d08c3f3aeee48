/*
 * Static helpers for the player screens: screen size class, orientation checks and switching, and
 * the login state read from UserManager.
 */
package com.prilefen.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.zalvotix.usermanager.UserManager;

/**
 * 播放器工具：屏幕方向、平板判断、登录状态
 */
public class PlayerUtils {

    public static boolean isTablet(Context context) {
        // Masks the size class out of screenLayout; LARGE and XLARGE both count as tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPortrait(Activity activity) {
        // Anything but landscape, including an undefined orientation, counts as portrait, so
        // toggleOrientation then requests landscape.
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 竖屏 ↔ 横屏（全屏播放）
     */
    public static void toggleOrientation(Activity activity) {
        if (isPortrait(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isLogin(Context context) {
        return UserManager.getInstance(context).isLogin();
    }
}
