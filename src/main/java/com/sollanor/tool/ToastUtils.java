/*
 * Shows centered toasts while keeping at most one Toast in a static field shared by all callers.
 * The text overloads cancel any current toast, create a new long toast and post a main-thread
 * Runnable that cancels it after the given milliseconds. The resource-id overloads go through
 * showText instead, which reuses an existing toast and schedules no cancel. Every toast is built
 * on the application context.
 */
package com.sollanor.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * <p>
 * Toast公共
 */
public class ToastUtils {

    private static Toast toast;
    /**
     * Bound to the main looper, so the cancel Runnable runs on the UI thread whichever thread
     * called show.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Toast默认时长为2500ms
     */
    public static void show(Context context, CharSequence text) {
        show(context, text, 2500);
    }

    public static void show(Context context, int resId) {
        show(context, resId, 2500);
    }

    public static void show(Context context, int resId, int duration) {
        if(context == null) {
            return;
        }
        // Resolves the string before showText. The duration is passed on as the toast length, not
        // as a cancel delay.
        showText(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Dropping the pending cancel first keeps an older schedule from cutting the new toast
        // short.
        handler.removeCallbacks(dismissRunnable);
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The toast is made with LENGTH_LONG and cancelled after duration ms, so how long it shows
        // is controlled by this cancel.
        handler.postDelayed(dismissRunnable, duration);
        toast.show();
    }

    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the shared field after cancelling makes the next text show create a new
            // toast.
            if (null != toast) {
                toast.cancel();
                toast = null;
            }
        }
    };

    private static void showText(Context context, String tips, int duration) {
        if(TextUtils.isEmpty(tips)){
            return;
        }
        // An existing toast only gets new text and keeps its original length. A new one is created
        // with duration passed to makeText.
        if (null != toast) {
            toast.setText(tips);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast = Toast.makeText(context.getApplicationContext(), tips, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

}
