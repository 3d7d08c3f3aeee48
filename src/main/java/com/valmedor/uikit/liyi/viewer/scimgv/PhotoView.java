/*
 * Shows a picture fitted inside the view and routes touches through a gesture detector. A double
 * tap toggles the view's own scale between 1 and 2, and confirmed single taps and long presses are
 * passed on as the view's click and long-click events.
 */
package com.valmedor.uikit.liyi.viewer.scimgv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture shown whole; a double tap zooms it to twice its size and back. */
public class PhotoView extends AppCompatImageView {

    private static final float ZOOM = 2f;

    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any scale above 1 goes back to 1, so repeated double taps alternate between 1
                // and 2. The view scales about its pivot, by default its centre.
                float scale = getScaleX() > 1f ? 1f : ZOOM;
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so the click listener never sees the
                // first tap of a double tap.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets every event first, and super only handles those it does not consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
