/*
 * Clickable text span that draws a decoded background colour while pressed and none otherwise,
 * always with a decoded text colour and no underline. PressableLinkMovementMethod toggles the
 * pressed flag during touches, and subclasses supply onClick.
 */
package com.dalronor.privatemodule.widgit;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cymenia.ConfigStrings;

public abstract class TouchableSpan extends ClickableSpan implements View.OnClickListener {

    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        if (pressed) {
            String parsePress = ConfigStrings.decode("");
            drawState.bgColor = Color.parseColor(parsePress);
        } else {
            drawState.bgColor = 0;
        }
        String parseText = ConfigStrings.decode("");
        drawState.setColor(Color.parseColor(parseText));
        drawState.setUnderlineText(false);
    }
}
