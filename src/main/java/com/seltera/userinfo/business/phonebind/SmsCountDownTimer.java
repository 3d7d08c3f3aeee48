/*
 * Drives the SMS button's countdown. Each tick disables the button and shows the seconds left with
 * a suffix and a color, and onFinish makes it clickable again with its idle text and color.
 */
package com.seltera.userinfo.business.phonebind;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.cymenia.ConfigStrings;

public class SmsCountDownTimer extends CountDownTimer {

    private Button button;

    public SmsCountDownTimer(Button button, long millis, long countDownInterval) {
        super(millis, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText(ConfigStrings.getString(""));
        int color = Color.parseColor(ConfigStrings.getString(""));
        button.setTextColor(color);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division drops the remainder, so 59999 ms left shows as 59.
        button.setText(millisUntilFinished / 1000 + ConfigStrings.getString(""));
        button.setTextColor(Color.parseColor(ConfigStrings.getString("")));
    }
}
