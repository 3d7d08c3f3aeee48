/*
 * Filters out repeated taps on a View by storing the time of the last accepted click in the view's
 * own tag slot, so each view keeps its own timer and no static state is shared. Callers ask before
 * handling a click and drop it when the answer is true.
 */
package com.sollanor.tool;

import android.view.View;

/**
 * <p>
 * 点击触发
 */
public class ClickUtil {

    /**
     * 防晃动控制
     */
    public static boolean isFastClick(View view) {
        boolean isFastClick = false;
        Long lastClickTime = (Long) view.getTag(R.id.tools_fast_click);
        // A rejected click leaves the stored time alone, so the window counts from the last
        // accepted click: clicks at 0, 400 and 700 ms give false, true, false.
        if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < 600) {
            isFastClick = true;
        } else {
            view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
        }
        return isFastClick;
    }

    /**
     * 防晃动控制
     */
    public static boolean isFastClick(View view,int duration) {
        boolean isFastClick = false;
        Long lastClickTime = (Long) view.getTag(R.id.tools_fast_click);
        // Same rule as the 600 ms version, with the window given in milliseconds by the caller.
        if (lastClickTime != null && System.currentTimeMillis() - lastClickTime < duration) {
            isFastClick = true;
        } else {
            view.setTag(R.id.tools_fast_click, System.currentTimeMillis());
        }
        return isFastClick;
    }
}
