/*
 * Popup listing gift quantities. The constructor inflates one row per entry, in list order, into a
 * vertical white layout and sizes the window to its content. Tapping a row dismisses the popup,
 * then passes that row's number, as a string, to the listener set by setOnItemSelectListener.
 */
package com.raldalio.messagecenter.common.gift.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.AvchatGiftData;

import java.util.List;

/**
 * 选择送礼数量的弹窗：每行是数量和说明
 */
public class SelectGiftNumberPopWindow extends PopupWindow {
    private OnItemSelectListener mOnItemSelectListener;

    public SelectGiftNumberPopWindow(Context context, List<AvchatGiftData.Quantities> quantities) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.color.white);
        LayoutInflater inflater = LayoutInflater.from(context);
        // quantities must not be null; an empty list gives a popup with no rows.
        for (final AvchatGiftData.Quantities quantity : quantities) {
            View row = inflater.inflate(R.layout.msgcenter_item_gift_number, list, false);
            ((TextView) row.findViewById(R.id.tv_number)).setText(String.valueOf(quantity.getNum()));
            ((TextView) row.findViewById(R.id.tv_number_desc)).setText(quantity.getDesc());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnItemSelectListener != null) {
                        // The number is passed as text, which matches postSendGift's string
                        // gift_num field.
                        mOnItemSelectListener.onItemSelect(String.valueOf(quantity.getNum()));
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus while shown; outside touches are enabled so a
        // tap outside can close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(String value);
    }
}
