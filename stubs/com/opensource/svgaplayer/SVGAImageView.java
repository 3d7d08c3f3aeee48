/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAImageView), a vector-animation renderer
 * that can't run here. Plain: an ImageView that steps through its animation's frames on a timer and
 * reports them to its SVGACallback (steps, repeats, the finish after the set number of loops;
 * 0 loops plays until stopped) without drawing them.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {

    public enum FillMode {
        Backward,
        Forward
    }

    private int loops;
    private SVGACallback callback;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private FillMode fillMode = FillMode.Forward;
    private boolean animating;
    private int frame;
    private int loopsDone;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        removeCallbacks(ticker);
        animating = true;
        loopsDone = 0;
        postDelayed(ticker, frameDuration(drawable));
    }

    /** Shows the given frame; with andPlay the animation goes on from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        removeCallbacks(ticker);
        this.frame = Math.max(0, Math.min(frame, drawable.getVideoItem().getFrames() - 1));
        drawable.setCurrentFrame(this.frame);
        if (andPlay) {
            animating = true;
            loopsDone = 0;
            postDelayed(ticker, frameDuration(drawable));
        } else if (animating) {
            animating = false;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    public void stopAnimation() {
        removeCallbacks(ticker);
        animating = false;
        frame = 0;
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
    }

    /**
     * Frames here are timed by Handler delays of whole milliseconds (30 fps gives 1000 / 30 = 33
     * ms; an fps of 0 counts as 1, so 1000 ms), whereas SVGAPlayer's own view drives its frames
     * from a ValueAnimator.
     */
    private static long frameDuration(SVGADrawable drawable) {
        return 1000L / Math.max(1, drawable.getVideoItem().getFPS());
    }

    private void tick() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null || !animating) {
            animating = false;
            return;
        }
        int frames = drawable.getVideoItem().getFrames();
        frame++;
        if (frame >= frames) {
            frame = 0;
            loopsDone++;
            if (loops > 0 && loopsDone >= loops) {
                animating = false;
                if (fillMode == FillMode.Forward) {
                    drawable.setCurrentFrame(frames - 1);
                }
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
        }
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
        }
        postDelayed(ticker, frameDuration(drawable));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
        animating = false;
        if (clearsAfterDetached) {
            setImageDrawable(null);
        }
    }
}
