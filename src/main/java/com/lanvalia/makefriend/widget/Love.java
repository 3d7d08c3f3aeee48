/*
 * A RelativeLayout that spawns a short-lived heart image wherever two touch-downs land within 300
 * ms, animates it with a batch of ObjectAnimators and removes it when the set ends. It can also
 * install one of two OnTouchListeners. These count touch-downs and decide after a 400 ms delay
 * whether to report a single click or a double click to a callback. Heart spawning happens in
 * dispatchTouchEvent, so it runs whether or not a listener is installed. Both listeners return
 * false, so touches keep flowing. Static helpers build linear ObjectAnimators with a start delay
 * and a duration.
 */
package com.lanvalia.makefriend.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cymenia.ConfigStrings;
import com.lanvalia.makefriend.R;
import com.sollanor.tool.LogUtils;

import java.util.Random;

public class Love extends RelativeLayout {

    private Context context;

    /**
     * Candidate values for the animator built by createRotateAnimator; each heart picks one at
     * random by index.
     */
    float[] rotationAngles = {-30, -20, 0, 20, 30};

    public Love(Context context) {
        super(context);
        initContext(context);
    }

    private void initContext(Context c) {
        context = c;
    }

    /**
     * Time of the previous ACTION_DOWN seen by dispatchTouchEvent. Starting at 0 makes the first
     * tap's interval huge, so the first tap never spawns a heart.
     */
    private long lastTapTime = 0;

    /**
     * Largest gap in milliseconds between two touch-downs that still spawns a heart.
     */
    private long doubleClickInterval = 300;

    /**
     * Stored so callers can read it back through getOneClickListener; the double-click listener is
     * not kept.
     */
    private OneClickTouchListener oneClickListener;

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every ACTION_DOWN updates lastTapTime, so with three quick taps both the second and the
        // third spawn a heart. Example: downs at 1000 and 1250 ms give an interval of 250, which
        // is under 300, so a heart appears.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            long clickInterval = curTime - lastTapTime;
            lastTapTime = curTime;

            if (clickInterval < doubleClickInterval) {
                final ImageView heartView = new ImageView(context);
                // The heart is 300 by 300 px, and margins of -150 and -300 put its bottom centre
                // at the touch point. For a touch at (400, 500), leftMargin is 250 and topMargin
                // is 200.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
                params.leftMargin = (int) ev.getX() - 150;
                params.topMargin = (int) ev.getY() - 300;
                heartView.setImageDrawable(getResources().getDrawable(R.mipmap.makefriend_ic_love));
                heartView.setLayoutParams(params);
                addView(heartView);

                // 出现时的放大
                AnimatorSet set = new AnimatorSet();
                // All animators join the set through with(), so their own start delays do the
                // staging. The first group runs from 0 to 100 ms, the next two from 150 to 200 ms,
                // and the last four start at 400 ms. The set ends at 1200 ms, when the 800 ms
                // animator finishes.
                set.play(createPropertyAnimator(heartView,ConfigStrings.getString(""), 2.0f, 0.9f, 100, 0))
                        .with(createPropertyAnimator(heartView,ConfigStrings.getString(""), 2.0f, 0.9f, 100, 0))//旋转
                        .with(createRotateAnimator(heartView, 0, 0
                                , rotationAngles[new Random().nextInt(rotationAngles.length - 1)]))//透明度
                        .with(createFloatPairAnimator(heartView, 0, 1f, 100, 0))
                        .with(createPropertyAnimator(heartView,ConfigStrings.getString(""), 0.9f, 1.0f, 50, 150))//抖动
                        .with(createPropertyAnimator(heartView,ConfigStrings.getString(""), 0.9f, 1.0f, 50, 150))
                        .with(createFloatAnimator(heartView, 0, -600f, 800, 400))
                        .with(createFloatPairAnimator(heartView, 1, 0, 300, 400))
                        .with(createPropertyAnimator(heartView,ConfigStrings.getString(""), 1, 3f, 700, 400))
                        .with(createPropertyAnimator(heartView,ConfigStrings.getString(""), 1, 3f, 700, 400));
                set.start();

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // removeViewInLayout removes the heart without the requestLayout call that
                        // removeView would make.
                        Love.this.removeViewInLayout(heartView);
                    }
                });

            }
        }

        // The event is always passed on, so children and any installed OnTouchListener still
        // receive it.
        return super.dispatchTouchEvent(ev);
    }

    public OneClickTouchListener getOneClickListener() {
        return oneClickListener;
    }

    /**
     * 设置触屏的双击响应监听
     */
    public void setOnDoubleClickListener(DoubleClickCallback clickCallback) {
        // 创建触屏监听类
        DoubleClickTouchListener onTouchListener = new DoubleClickTouchListener(clickCallback);
        // A view holds only one OnTouchListener, so this replaces any single-click listener set
        // earlier, and the reverse is also true.
        this.setOnTouchListener(onTouchListener);
    }

    /**
     * 设置触屏的单击响应监听
     */
    public void setOnOneClickListener(OneClickCallback clickCallback) {
        // 创建触屏监听类
        oneClickListener = new OneClickTouchListener(clickCallback);
        this.setOnTouchListener(oneClickListener);
    }


    /**
     * Counts touch-downs; 400 ms after a down, a posted runnable reads the count. A count of 1
     * reports a single click unless a double click was reported in the last 600 ms, and a count of
     * 2 or more reports a double click. The runnable then clears pending runnables and resets the
     * count.
     */
    class DoubleClickTouchListener implements OnTouchListener {

        private int lastRawX;
        private int lastRawY;

        private int deltaX;
        private int deltaY;

        private int downRawX;
        private int downRawY;

        // 点击多少毫秒后无下次点击，则响应单击事件
        private int clickTimeout = 400;
        /**
         * Touch-downs since the last runnable fired or since a move reset the count.
         */
        private int clickCount = 0;
        /**
         * Time of the last reported double click. Starting at 0 means the first single click is
         * never suppressed.
         */
        private long lastClickTime;
        private Handler handler;

        private DoubleClickCallback callback;

        /**
         * 构造方法
         *
         * @param callback 回调函数
         */
        public DoubleClickTouchListener(DoubleClickCallback callback) {
            this.callback = callback;
            // The no-argument Handler binds to the Looper of the thread that builds this listener,
            // and the delayed runnables run there.
            handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            LogUtils.logInfo(ConfigStrings.getString("") + ev.getAction());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:// 点击
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    try {
                        downRawX = (int) ev.getRawX();
                        downRawY = (int) ev.getRawY();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clickCount++;
                    // Example: downs at 0 and 200 ms post runnables for 400 and 600 ms. The one at
                    // 400 ms sees a count of 2, reports a double click and removes the one due at
                    // 600 ms.
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // 在设定时间内达到单击次数，响应单击事件
                                    if (clickCount == 1
                                            && (System.currentTimeMillis() - lastClickTime) > 600) {
                                        callback.onSingleClick();
                                    } else if (clickCount >= 2) {// 在设定时间内达到双击次数，响应双击事件
                                        lastClickTime = System.currentTimeMillis();
                                        callback.onDoubleClick();
                                    }
                                    // Drops the runnables posted by later downs in the same burst,
                                    // so each burst yields at most one callback.
                                    handler.removeCallbacksAndMessages(null);
                                    clickCount = 0;
                                }
                            }, clickTimeout);
                    break;

                case MotionEvent.ACTION_MOVE:
                    try {
                        lastRawX = (int) ev.getRawX();
                        lastRawY = (int) ev.getRawY();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Deltas are measured from the down point in raw screen pixels. Example: a
                    // down at (100, 100) and a move to (125, 110) give deltaX -25; its absolute
                    // value exceeds 20, so the count resets and the pending runnable reports
                    // nothing.
                    deltaX = downRawX - lastRawX;
                    deltaY = downRawY - lastRawY;
                    LogUtils.logInfo(ConfigStrings.getString("") + deltaX);
                    LogUtils.logInfo(ConfigStrings.getString("") + deltaY);
                    if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20) {
                        clickCount = 0;
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's normal touch handling
            // continues.
            return false;
        }
    }

    /**
     * Uses the same delayed counting as the double-click listener but reports only single clicks.
     * A lone down fires onClick after 400 ms if total movement stayed under 0.1 px and no double
     * tap was seen in the past 600 ms. A double tap only records its time, which suppresses single
     * clicks for the next 600 ms.
     */
    public static class OneClickTouchListener implements OnTouchListener {

        private int clickCount = 0;
        private long lastClickTime;
        private Handler handler;

        /**
         * Largest sum of horizontal and vertical raw distance from the down point seen during
         * moves. Example: a move 3 px right and 4 px up gives 7, which blocks the click.
         */
        private float moveDistance = 0;
        private float downRawX, downRawY;

        private OneClickCallback callback;

        /**
         * 构造方法
         *
         * @param callback 回调函数
         */
        public OneClickTouchListener(OneClickCallback callback) {
            this.callback = callback;
            handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            LogUtils.logInfo(ConfigStrings.getString("") + ev.getAction());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:// 点击
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    try {
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset on each down so that movement from an earlier gesture cannot block
                    // this one.
                    moveDistance = 0;
                    clickCount++;
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.logInfo(ConfigStrings.getString(""), "" + moveDistance);
                                    LogUtils.logInfo(ConfigStrings.getString(""), "" + clickCount);
                                    // 在设定时间内达到单击次数，响应单击事件
                                    if (clickCount == 1
                                            && moveDistance < 0.1
                                            && (System.currentTimeMillis() - lastClickTime) > 600) {
                                        callback.onClick();
                                    } else if (clickCount >= 2) {// 在设定时间内达到双击次数，记录时间
                                        lastClickTime = System.currentTimeMillis();
                                    }
                                    // Resetting here means a later down starts a fresh count, and
                                    // the removal below cancels any runnables still pending from
                                    // this burst.
                                    clickCount = 0;
                                    handler.removeCallbacksAndMessages(null);
                                }
                            }, 400);
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveDistance = Math.max(moveDistance, Math.abs(ev.getRawX() - downRawX) + Math.abs(ev.getRawY() - downRawY));
                    break;
            }
            return false;
        }
    }

    /**
     * 双击回调接口
     */
    public interface DoubleClickCallback {

        /**
         * 单击事件
         */
        void onSingleClick();

        /**
         * 双击事件
         */
        void onDoubleClick();
    }

    /**
     * 单击回调接口
     */
    public interface OneClickCallback {

        /**
         * 单击事件
         */
        void onClick();
    }

    /**
     * Builds a linear two-value float animator on a property named through ConfigStrings.
     * createFloatAnimator and createPropertyAnimator build the same kind; the latter takes the
     * property name from the caller.
     */
    public static ObjectAnimator createFloatPairAnimator(View view, float start, float end, long duration, long delay) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, ConfigStrings.getString(""), new float[]{start, end});
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(delay);
        a.setDuration(duration);
        return a;
    }

    public static ObjectAnimator createFloatAnimator(View view, float start, float end, long duration, long delay) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, ConfigStrings.getString(""), new float[]{start, end});
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(delay);
        a.setDuration(duration);
        return a;
    }

    public static ObjectAnimator createPropertyAnimator(View view, String path, float start, float end, long duration, long delay) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, path, new float[]{start, end});
        a.setInterpolator(new LinearInterpolator());
        a.setStartDelay(delay);
        a.setDuration(duration);
        return a;
    }

    /**
     * Unlike the other helpers, this one takes any number of values and uses an identity
     * interpolator, which behaves like LinearInterpolator. The heart passes a duration of 0 and a
     * single value.
     */
    static public ObjectAnimator createRotateAnimator(View view, long duration, long startDelay, float... a) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, ConfigStrings.getString(""), a);
        oa.setDuration(duration);
        oa.setStartDelay(startDelay);
        oa.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float x) {
                return x;
            }
        });
        return oa;
    }


}
