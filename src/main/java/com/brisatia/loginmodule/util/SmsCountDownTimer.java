/*
 * Drives a countdown on an SMS-code button. On each tick it disables the button and shows the
 * remaining seconds, and on finish it re-enables the button with fixed text. Text colours come
 * from ConfigStrings.
 */
package com.brisatia.loginmodule.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.cymenia.ConfigStrings;

public class SmsCountDownTimer extends CountDownTimer {
    private static final String tickColor = ConfigStrings.getString("");
    private static final String finishColor = ConfigStrings.getString("");
    private static final String finishText = ConfigStrings.getString("");
    private Button button;

    public SmsCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        //计时完毕时触发
        button.setClickable(true);
        button.setText(finishText);
        // An empty colour string leaves the current text colour unchanged.
        if (!TextUtils.isEmpty(finishColor)) {
            int color = Color.parseColor(finishColor);
            button.setTextColor(color);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onTick(long millisUntilFinished) {
        //计时过程显示
        button.setClickable(false);
        // Integer division floors to whole seconds. For example, 59,400 ms shows as 59 followed by
        // the configured suffix.
        button.setText(millisUntilFinished / 1000 + ConfigStrings.getString(""));
        if (!TextUtils.isEmpty(tickColor)) {
            int color = Color.parseColor(tickColor);
            button.setTextColor(color);
        }
    }


}
