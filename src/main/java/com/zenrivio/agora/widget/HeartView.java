package com.zenrivio.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The hearts that float up over the PK "help" button: each addHeart adds small heart images, which
 * rise and fade; the type picks their colour (1 red, 2 pink).
 */
public class HeartView extends FrameLayout {

    private int type = 1;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void addHeart(int count) {
        for (int i = 0; i < count; i++) {
            final ImageView heart = new ImageView(getContext());
            heart.setImageResource(android.R.drawable.star_on);
            heart.setColorFilter(type == 1 ? 0xFFFF3355 : 0xFFFF88AA);
            addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
            heart.animate().translationY(-getHeight()).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(heart);
                }
            }).start();
        }
    }
}
