/*
 * Tracks which TouchableSpan a finger is on, marks it pressed so it draws highlighted, selects its
 * text while held, and fires its click on release. A down event picks the span under the touch
 * point and sets the isPressed flag; cancel clears the span without clicking. After each event it
 * hands off to Touch.onTouchEvent for scrolling instead of LinkMovementMethod's own handling.
 * isPressed lets a parent click listener tell a span tap from a tap elsewhere in the text.
 */
package com.dalronor.privatemodule.widgit;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class PressableLinkMovementMethod extends LinkMovementMethod {

    /**
     * Becomes true on a down event that hits a span, and only the next down event resets it. It
     * therefore stays true after the click fires.
     */
    private boolean hasPressedSpan;
    /**
     * Span hit by the last down event, held until an up, cancel or other non-move action clears
     * it.
     */
    private TouchableSpan pressedSpan;

    public boolean isPressed() {
        return hasPressedSpan;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            // Moves keep the pressed span even if the finger leaves it, so a click still fires on
            // release.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findClickableSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    setPressed(true);
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                } else {
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                }
                Selection.removeSelection(buffer);
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    pressedSpan.onClick(widget);
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                }
                Selection.removeSelection(buffer);
                break;
            // Any other action, such as a secondary pointer going down or up, is handled like
            // ACTION_UP and clicks the held span.
            default:
                if (pressedSpan != null) {
                    pressedSpan.onClick(widget);
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                }
                Selection.removeSelection(buffer);
                break;
        }
        // Returning Touch's result rather than super's skips LinkMovementMethod's own span
        // dispatch, so only this class clicks spans.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    public void setPressed(boolean b) {
        hasPressedSpan =b;
    }

    /**
     * Converts view coordinates to layout coordinates by removing padding and adding scroll. For
     * example, a touch at x 50 with 16 left padding and no scroll probes layout x 34. It then maps
     * the point to the character offset on that line and returns the first TouchableSpan covering
     * it, or null.
     */
    private TouchableSpan findClickableSpan(TextView textView, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        TouchableSpan[] link = buffer.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }
}
