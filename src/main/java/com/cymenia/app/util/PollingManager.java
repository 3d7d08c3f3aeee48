/*
 * Lazily created singleton that, once started for a MainActivity, checks about once a second
 * whether the user has recharged and whether the stored date flag has changed. While the user has
 * not recharged and the date has changed, it reschedules itself; when the counter reaches 300 it
 * calls showNetworkError instead and stops rescheduling.
 */
package com.cymenia.app.util;

import android.annotation.SuppressLint;
import android.os.Message;

import com.cymenia.ConfigStrings;
import com.cymenia.MainActivity;
import com.mivomex.base.ui.PrefsFlags;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.handler.WeakHandler;

/**
 * @desc: 触发
 */
public class PollingManager {
    private static PollingManager instance;
    /**
     * The counter is static and shared by every caller; start resets it to zero.
     */
    private static int maxAttempts = 300; // 最大尝试次数
    private static int attemptCount;
    private WeakHandler<MainActivity> handler;

    private PollingManager() {
    }

    public static PollingManager getInstance() {
        if (instance == null) {
            instance = new PollingManager();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    public void start(MainActivity activity) {
        attemptCount = 0; // 重置尝试次数
        // The handler and its first message are created only on the first start; later calls just
        // reset the counter.
        if (handler == null) {
            handler = new WeakHandler<MainActivity>(activity) {
                @Override
                public void handleMessage(Message msg) {
                    MainActivity activity1 = mWeakReferenceObject.get();
                    attemptCount++;

                    LogUtils.logInfo(ConfigStrings.getString("") + attemptCount);

                    // The counter is bumped and logged even when the activity is gone; a null
                    // reference then ends polling with no reschedule.
                    if (activity1 == null) {
                        return;
                    }
                    boolean recharged = UserManager.getInstance(activity).getUserInfo().getIsRecharge();
                    boolean isDateChanged = PrefsFlags.isDateChanged(activity);

                    // Polling stops quietly as soon as the user has recharged or the date flag
                    // reports no change.
                    if (!recharged && isDateChanged) {
                        // 检查是否达到最大尝试次数
                        if (attemptCount == maxAttempts) {
                            activity.showNetworkError();
                        } else {
                            // 延迟1秒钟再次触发
                            handler.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
            };

            // 延迟1秒钟后触发
            handler.sendEmptyMessageDelayed(100, 1000);
        }
    }
}
