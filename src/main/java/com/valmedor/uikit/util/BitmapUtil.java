package com.valmedor.uikit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.valmedor.uikit.R;

/**
 * Level and grade art, and the bitmap helpers the chat badges are built with.
 *
 * Levels come in bands of five (1-5, 6-10, ... 31-35); a level above 35 keeps the top band and a
 * level below 1 shows the new-user art. The boolean picks the anchor (goddess) set over the set for
 * ordinary users.
 */
public class BitmapUtil {

    private static final int[] USER_LEVEL_BACKGROUNDS = {
            R.drawable.uikit_shape_bg_level_1_5, R.drawable.uikit_shape_bg_level_6_10,
            R.drawable.uikit_shape_bg_level_11_15, R.drawable.uikit_shape_bg_level_16_20,
            R.drawable.uikit_shape_bg_level_21_25, R.drawable.uikit_shape_bg_level_26_30,
            R.drawable.uikit_shape_bg_level_31_35};

    private static final int[] ANCHOR_LEVEL_BACKGROUNDS = {
            R.drawable.uikit_shape_bg_anchor_level_1_5, R.drawable.uikit_shape_bg_anchor_level_6_10,
            R.drawable.uikit_shape_bg_anchor_level_11_15, R.drawable.uikit_shape_bg_anchor_level_16_20,
            R.drawable.uikit_shape_bg_anchor_level_21_25, R.drawable.uikit_shape_bg_anchor_level_26_30,
            R.drawable.uikit_shape_bg_anchor_level_31_35};

    private static final int[] USER_LEVEL_ICONS = {
            R.mipmap.uikit_ic_host_level_1_5, R.mipmap.uikit_ic_host_level_6_10,
            R.mipmap.uikit_ic_host_level_11_15, R.mipmap.uikit_ic_host_level_16_20,
            R.mipmap.uikit_ic_host_level_21_25, R.mipmap.uikit_ic_host_level_26_30,
            R.mipmap.uikit_ic_host_level_31_35};

    private static final int[] ANCHOR_LEVEL_ICONS = {
            R.mipmap.uikit_ic_anchor_level_1_5, R.mipmap.uikit_ic_anchor_level_6_10,
            R.mipmap.uikit_ic_anchor_level_11_15, R.mipmap.uikit_ic_anchor_level_16_20,
            R.mipmap.uikit_ic_anchor_level_21_25, R.mipmap.uikit_ic_anchor_level_26_30,
            R.mipmap.uikit_ic_anchor_level_31_35};

    private static final int[] VIP_LEVEL_ICONS = {
            R.mipmap.uikit_ic_mizu_level_1, R.mipmap.uikit_ic_mizu_level_2,
            R.mipmap.uikit_ic_mizu_level_3, R.mipmap.uikit_ic_mizu_level_4};

    /** The band a level falls in: 0 for 1-5 up to 6 for 31 and above; -1 below level 1. */
    static int band(int level) {
        if (level < 1) {
            return -1;
        }
        return Math.min((level - 1) / 5, USER_LEVEL_BACKGROUNDS.length - 1);
    }

    /** Background (a rounded shape) behind a level number. */
    public static int getLevelBackground(int level, boolean isAnchor) {
        int band = band(level);
        if (band < 0) {
            return isAnchor ? R.drawable.uikit_shape_bg_level_fans_join : R.drawable.uikit_shape_bg_level_new_user;
        }
        return isAnchor ? ANCHOR_LEVEL_BACKGROUNDS[band] : USER_LEVEL_BACKGROUNDS[band];
    }

    public static int getLevelBackground(int level, Boolean isAnchor) {
        return getLevelBackground(level, isAnchor != null && isAnchor);
    }

    public static int getLevelBackgroundRes(int level, boolean isAnchor) {
        return getLevelBackground(level, isAnchor);
    }

    public static int getLvBackgroundRes(int level, boolean isAnchor) {
        return getLevelBackground(level, isAnchor);
    }

    public static int getGradeBackground(int grade, boolean isAnchor) {
        return getLevelBackground(grade, isAnchor);
    }

    public static int getGradeBackgroundRes(int grade, boolean isAnchor) {
        return getLevelBackground(grade, isAnchor);
    }

    /** Level badge art (a bitmap, so it can also be decoded for text spans). */
    public static int getIconResId(int level, boolean isAnchor) {
        int band = Math.max(band(level), 0);
        return isAnchor ? ANCHOR_LEVEL_ICONS[band] : USER_LEVEL_ICONS[band];
    }

    public static int getGradeIcon(int grade, boolean isAnchor) {
        return getIconResId(grade, isAnchor);
    }

    public static int getLevelResource(int level, boolean isAnchor) {
        return getIconResId(level, isAnchor);
    }

    public static int getLevelDrawable(int level, boolean isAnchor) {
        return getIconResId(level, isAnchor);
    }

    public static int getLevelResId(int level, boolean isAnchor) {
        return getIconResId(level, isAnchor);
    }

    /**
     * Clan (VIP) level badge, levels 1 to 4; 0 or less shows the clan flag, above 4 the top badge.
     * Users and anchors share the clan badges.
     */
    public static int getVipLevelIcon(int vipLevel, boolean isAnchor) {
        if (vipLevel < 1) {
            return R.mipmap.uikit_ic_mizu_flag;
        }
        return VIP_LEVEL_ICONS[Math.min(vipLevel, VIP_LEVEL_ICONS.length) - 1];
    }

    /** The bitmap scaled to exactly width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The foreground drawn centred over a copy of the background. */
    public static Bitmap overlay(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (foreground != null) {
            canvas.drawBitmap(foreground, (background.getWidth() - foreground.getWidth()) / 2f,
                    (background.getHeight() - foreground.getHeight()) / 2f, null);
        }
        return result;
    }
}
