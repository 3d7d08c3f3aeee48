/*
 * Builds one centred TextView per NumBean in a vertical list, fixing each row's text when the row
 * is made. A click passes that same text to the listener set through setOnItemSelectListener and
 * then dismisses; with no listener set it only dismisses. Rows are 36 dp high and the popup is 80
 * dp wide.
 */
package com.zenrivio.agora.business.pet.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivio.agora.business.pet.bean.PetsInfoBean;
import com.sollanor.tool.DeviceUtils;

import java.util.List;

/**
 * Drop-down list of the amounts a food can be given in. Picking one reports it as text and closes
 * the popup.
 */
public class SelectNumberPopup extends PopupWindow {

    /**
     * Null until setOnItemSelectListener is called; read at click time, so it can be set after
     * construction.
     */
    private OnItemSelectListener onItemSelectListener;

    public SelectNumberPopup(Context context, List<PetsInfoBean.NumBean> numbers) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.parseColor("#CC2B1A4D"));
        int rowHeight = DeviceUtils.dpToPx(context, 36.0F);
        // A null list gives an empty popup with only the background.
        if (numbers != null) {
            for (PetsInfoBean.NumBean number : numbers) {
                // The number becomes text once per row, e.g. number 10 gives "10", and that one
                // string is both shown and reported, so the listener receives exactly what the
                // user saw, as a String like sendFood's num.
                final String text = String.valueOf(number.getNumber());
                TextView row = new TextView(context);
                row.setText(text);
                row.setTextColor(Color.WHITE);
                row.setGravity(Gravity.CENTER);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemSelectListener != null) {
                            onItemSelectListener.onItemSelect(text);
                        }
                        dismiss();
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
        }
        setContentView(list);
        setWidth(DeviceUtils.dpToPx(context, 80.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable with outside-touchable and focusable lets a tap outside or the
        // back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Replaces any earlier listener; null stops the reports while clicks still dismiss.
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(String selectedNumber);
    }
}
