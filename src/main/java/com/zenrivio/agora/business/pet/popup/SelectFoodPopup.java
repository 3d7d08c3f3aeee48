/*
 * Builds its whole content in the constructor: a vertical LinearLayout holding one horizontal row
 * per FeedFoodBean, each with an icon loaded by ImageLoader and a label of title and price. Every
 * row's click handler captures its own food, passes it to the listener set through
 * setOnItemSelectListener and then dismisses. The listener field is read when the click happens,
 * so it can be set after construction as long as that is before the user picks.
 */
package com.zenrivio.agora.business.pet.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivio.agora.business.pet.bean.FeedFoodBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 * Drop-down list of a pet's foods (icon, name, price). Picking one reports it and closes the
 * popup.
 */
public class SelectFoodPopup extends PopupWindow {

    /**
     * Null until setOnItemSelectListener is called; a click with no listener still closes the
     * popup.
     */
    private OnFeedSelectListener onFeedSelectListener;

    public SelectFoodPopup(Context context, List<FeedFoodBean> foods) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#CC2B1A4D"));
        // Sizes are given in dp and converted to pixels for this device, so rows are 44 dp high
        // and icons 32 dp square at any screen density.
        int rowHeight = DeviceUtils.dpToPx(context, 44.0F);
        int iconSize = DeviceUtils.dpToPx(context, 32.0F);
        // A null list gives a popup with only the background and no rows.
        if (foods != null) {
            // The loop variable is final so each anonymous click listener captures the food of its
            // own row.
            for (final FeedFoodBean food : foods) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView icon = new ImageView(context);
                ImageLoader.loadImage(context, food.getImage(), icon);
                row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView name = new TextView(context);
                // Title and price are joined with two spaces, e.g. title "Bone" and price "10"
                // show as "Bone  10".
                name.setText(food.getTitle() + "  " + food.getPrice());
                name.setTextColor(Color.WHITE);
                row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onFeedSelectListener != null) {
                            onFeedSelectListener.onFeedSelect(food);
                        }
                        dismiss();
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
        }
        setContentView(list);
        // Fixed at 160 dp wide while the height wraps the rows, so the popup grows with the number
        // of foods.
        setWidth(DeviceUtils.dpToPx(context, 160.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports but rows still close the
     * popup.
     */
    public void setOnItemSelectListener(OnFeedSelectListener onFeedSelectListener) {
        this.onFeedSelectListener = onFeedSelectListener;
    }

    public interface OnFeedSelectListener {
        void onFeedSelect(FeedFoodBean feedsBean);
    }
}
