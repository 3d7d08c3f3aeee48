/*
 * Inflates a title bar layout and connects its views: the back button walks the context chain to
 * the hosting Activity and calls onBackPressed, and the right text and right icon forward taps to
 * an OnMenuClickListener. The initial title, right text, right icon and back visibility are read
 * from the layout attributes in the constructor. The listener can be set at any time, because each
 * tap reads it when it happens.
 */
package com.valmedor.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the pages: a back button that closes the page, the title, and on the right a
 * text menu and an image menu reported to the OnMenuClickListener. Title, right text and right icon
 * can be set in the layout (uikit_title, uikit_rightText, uikit_rightIcon, uikit_showBack).
 */
public class TopBarView extends RelativeLayout {

    /**
     * The two callbacks match the two right-hand controls, the text menu and the image menu.
     */
    public interface OnMenuClickListener {
        void onClickTextMenu();

        void onClickImageMenu();
    }

    private final ImageView backButton;
    private final TextView titleText;
    private final TextView rightText;
    private final ImageView rightIcon;
    /**
     * Taps on the right-hand controls are ignored while this is null.
     */
    private OnMenuClickListener menuClickListener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uikit_layout_top_bar, this, true);
        backButton = findViewById(R.id.uikit_top_bar_back);
        titleText = findViewById(R.id.uikit_top_bar_title);
        rightText = findViewById(R.id.uikit_top_bar_right_text);
        rightIcon = findViewById(R.id.uikit_top_bar_right_icon);

        // The attributes are read once here; the TypedArray is recycled straight after, so it must
        // not be used later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        setTitle(a.getString(R.styleable.TopBarView_uikit_title));
        setRightText(a.getString(R.styleable.TopBarView_uikit_rightText));
        // A resource id of 0 means the attribute is absent, and setRightIcon is then skipped.
        int icon = a.getResourceId(R.styleable.TopBarView_uikit_rightIcon, 0);
        if (icon != 0) {
            setRightIcon(icon);
        }
        // The back button is shown unless the layout sets uikit_showBack to false.
        backButton.setVisibility(a.getBoolean(R.styleable.TopBarView_uikit_showBack, true) ? VISIBLE : GONE);
        a.recycle();

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the Activity rather than the Activity
                // itself; if none is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onClickTextMenu();
                }
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onClickImageMenu();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        // Unwraps base contexts until an Activity appears. The loop ends, returning null, at the
        // first context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** The right text menu; hidden while it has no text. */
    private void setRightText(String text) {
        rightText.setText(text);
        // Both null and "" hide the text menu, so it cannot take taps while it has nothing to
        // show.
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        // Setting any icon also makes the image menu visible.
        rightIcon.setVisibility(VISIBLE);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
