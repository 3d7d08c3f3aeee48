/*
 * Decides from the current foreground activity whether calls and message banners may be shown.
 */
package com.raldalio.messagecenter.util;

import android.app.Activity;

import com.mivomex.base.mvp.ActivityTracker;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

/**
 * 当前页面能否被来电、消息通知打断
 */
public class ActivityStatusHelper {
    /** package of the call and live-room screens, which nothing may interrupt */
    private static final String CALL_AND_LIVE_PACKAGE = "com.zenrivio.agora.";

    public static Activity getCurrentShowActivity() {
        Activity activity = ActivityTracker.getCurrentActivity();
        // A finishing activity counts as no activity, which makes both checks below return false.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /**
     * 不在通话、直播页面时才可以接听音视频
     */
    public static boolean currentActivityIfAllowCallVideoChat(String accid) {
        Activity activity = getCurrentShowActivity();
        // Matches by class-name prefix, so any activity in that package or its subpackages blocks
        // calls.
        return activity != null && !activity.getClass().getName().startsWith(CALL_AND_LIVE_PACKAGE);
    }

    /**
     * 不在通话、直播页面，也不在与该用户的聊天页面时才显示消息通知
     */
    public static boolean currentActivityIfAllowShowMsgNotification(String sessionId) {
        if (!currentActivityIfAllowCallVideoChat(sessionId)) {
            return false;
        }
        Activity activity = getCurrentShowActivity();
        // Hides the banner only when the open chat screen's account equals sessionId; a null
        // sessionId never matches.
        return !(activity instanceof P2PMessageActivity && sessionId != null
                && sessionId.equals(((P2PMessageActivity) activity).getAccount()));
    }
}
