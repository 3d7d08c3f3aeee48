/*
 * Stores one string, the title of the gift banner the user dismissed, in the private
 * msgcenter_cache preferences file; reads fall back to the empty default.
 */
package com.raldalio.messagecenter.util;

import android.content.Context;

/**
 * 消息模块的本地缓存
 */
public class CacheHelper {
    private static final String PREFS_NAME = "msgcenter_cache";
    private static final String KEY_GIFT_BANNER_TITLE = "gift_banner_title";

    /**
     * 用户关掉的礼物横幅的标题（同一标题不再显示）
     */
    public static String getGiftBannerTitle(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_GIFT_BANNER_TITLE, "");
    }

    public static void setGiftBannerTitle(Context context, String title) {
        // apply writes to disk asynchronously, while the next read sees the new value at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_GIFT_BANNER_TITLE, title).apply();
    }
}
