/*
 * Shows a focusable, wrap-width popup listing trumpet options in a vertical RecyclerView backed by
 * TrumpetAdapter. A row tap is passed to the listener registered through setOnItemClickListener.
 * The height is computed from the item count rather than measured.
 */
package com.zenrivio.agora.ui.trumpet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.TrumpetBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollanor.tool.DeviceUtils;

import java.util.List;

public class TrumpetPopup extends PopupWindow {

    /**
     * Read when a row is tapped, not when the popup is built, so the listener can be set after
     * construction.
     */
    private OnSelectListener itemSelectListener;
    private View contentView;
    private TrumpetAdapter adapter;

    public interface OnSelectListener{
        void onSelect(TrumpetBean item);
    }


    public TrumpetPopup(Context mActivity, List<TrumpetBean> list) {
        super(mActivity);
        // With a null or empty list the constructor returns before any content view, adapter or
        // size is set. The instance then holds no content, and a listener set on it is never
        // called.
        if (list==null||list.isEmpty()){
            dismiss();
            return;
        }
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.agora_layout_select_trumpet_pop_window, null);
        setContentView(contentView);
        RecyclerView rvList=(RecyclerView)contentView.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new TrumpetAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (itemSelectListener!=null){
                    // The click callback's own adapter parameter shadows the field, so the field
                    // is reached through TrumpetPopup.this.
                    itemSelectListener.onSelect(TrumpetPopup.this.adapter.getItem(position));
                }
            }
        });
        rvList.setAdapter(adapter);

        adapter.setNewData(list);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is 36dp per item plus 10dp, converted to pixels. For example, 3 items give
        // 3*36+10 = 118dp. This only fits if the row layout is 36dp tall.
        setHeight(DeviceUtils.dpToPx(mActivity, (list.size() * 36)+10));
        // A focusable popup takes input focus, so key events such as back go to it rather than the
        // window underneath.
        setFocusable(true);
        // With clipping disabled, the popup may be placed partly outside the screen bounds.
        setClippingEnabled(false);
        setAnimationStyle(R.style.AgoraSelectTrumpetPopStyle);

        setBackgroundDrawable(mActivity.getDrawable(R.drawable.agora_bg_select_trumpet_pop_window));
    }

    public void setOnItemClickListener(OnSelectListener itemSelectListener){
        this.itemSelectListener=itemSelectListener;
    }

}
