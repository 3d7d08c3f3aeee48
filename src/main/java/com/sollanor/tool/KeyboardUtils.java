/*
 * Shows, hides and toggles the soft keyboard through the InputMethodManager system service, whose
 * name comes from ConfigStrings. Each method looks the service up again and does nothing when it
 * is absent. The toggle and the delayed show run 300 ms later, on different threads: a Timer
 * thread for toggling and the view's UI thread for showing.
 */
package com.sollanor.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cymenia.ConfigStrings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 键盘
 */
public class KeyboardUtils {

    public static boolean hideKeyboard(Activity activity) {
        boolean result = false;
        final Application appContext = activity.getApplication();
        InputMethodManager inputMethodManager = (InputMethodManager) appContext.getSystemService(ConfigStrings.getString(""));
        if (inputMethodManager != null) {
            // The decor view's token identifies the whole window, so the keyboard hides no matter
            // which child view holds focus.
            View currentFocusedView = activity.getWindow().getDecorView();
            IBinder binder = currentFocusedView.getWindowToken();
            // The result is whatever hideSoftInputFromWindow reports. It stays false when no
            // manager is available.
            result = inputMethodManager.hideSoftInputFromWindow(binder, 0);
        }
        return result;
    }

    /**
     * 隐藏输入法
     * @param view 用于获取InputMethodManager和窗口令牌
     */
    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(ConfigStrings.getString(""));
        // The view's window token is used, so the view should be attached to a window when this is
        // called.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换输入法展开与隐藏 ，就是软键盘
     * @param activity 当前 Activity
     */
    public static void toggleKeyboard(Activity activity) {
        // Each call creates its own Timer. Its task runs once on that Timer's thread, not the main
        // thread, and holds the activity until it runs.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            public void run() {
                final Application appContext = activity.getApplication();
                InputMethodManager inputMethodManager = (InputMethodManager) appContext.getSystemService(ConfigStrings.getString(""));
                if (inputMethodManager != null) {
                    View currentFocusedView = activity.getWindow().getDecorView();
                    IBinder binder = currentFocusedView.getWindowToken();
                    // The show flags are 0 and the hide flags are HIDE_NOT_ALWAYS.
                    inputMethodManager.toggleSoftInputFromWindow(binder, 0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 300);

    }

    //展示软键盘,用于解决自动聚焦Edittext 不会触发软键盘的问题
    public static void showKeyboardDelayed(View view) {
        // postDelayed runs the task on the view's UI thread after 300 ms, giving an auto-focused
        // EditText time to take focus first.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Context context = view.getContext();
                Context appContext = context.getApplicationContext();
                InputMethodManager inputMethodManager = (InputMethodManager) appContext.getSystemService(ConfigStrings.getString(""));
                if (inputMethodManager != null) {
                    // SHOW_FORCED asks for the keyboard even when the system would not show it on
                    // its own.
                    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 300);
    }

}
