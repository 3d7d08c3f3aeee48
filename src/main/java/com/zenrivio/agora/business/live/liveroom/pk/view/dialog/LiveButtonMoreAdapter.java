/*
 * Binds each section of the "more" panel: its title plus a nested four-column grid of buttons
 * backed by a new LiveGameButtonAdapter. The nested grid's height is set from the button count. A
 * tap on a button's ll_total view, which LiveGameButtonAdapter registers as a clickable child, is
 * passed to the ButtonClickListener with that button's jump type, url and scale.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveButtonMoreBean;
import com.zenrivio.agora.bean.LiveButtonMoreInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.DeviceUtils;

import java.util.List;

public class LiveButtonMoreAdapter extends BaseQuickAdapter<LiveButtonMoreInfo, BaseViewHolder> {
    private ButtonClickListener listener;

    public LiveButtonMoreAdapter(List<LiveButtonMoreInfo> data) {
        super(R.layout.agora_item_more_button_list, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, LiveButtonMoreInfo bean) {

        holder.setText(R.id.tv_button_list_title,bean.getTitle());
        List<LiveButtonMoreBean> list = bean.getList();
        int containerHeight;
        // Rows follow the same rule as the game dialog: 1 to 4 buttons get one 82dp row, 5 to 8
        // get two and more than 8 get three. 5dp is then added, so 6 buttons give 164 + 5 = 169dp.
        if (list.size() > 8) {

            containerHeight = DeviceUtils.dpToPx(mContext, 82) * 3;

        } else if (list.size() <= 4) {

            containerHeight = DeviceUtils.dpToPx(mContext, 82);

        } else {

            containerHeight = DeviceUtils.dpToPx(mContext, 82) * 2;
        }

        RecyclerView recyclerView = holder.getView(R.id.rv_more_button);

        int contentHeight = containerHeight;

        int paddingPx = DeviceUtils.dpToPx(mContext, 5);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        containerParams.height = contentHeight + paddingPx;
        recyclerView.setLayoutParams(containerParams);

        // A fresh adapter is built on every bind, so a recycled holder shows only this section's
        // buttons.
        LiveGameButtonAdapter buttonAdapter = new LiveGameButtonAdapter(list);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int buttonId = view.getId();
                if (R.id.ll_total==buttonId){
                    // The listener is read at tap time, so setListener may be called after
                    // binding; with none set, taps are dropped.
                    if (null!=listener) {
                        LiveButtonMoreBean itemData =  buttonAdapter.getItem(position);
                        listener.CallBack(itemData.getJump_type(),itemData.getUrl(),itemData.getScale());
                    }
                }
            }
        });


    }


    public interface ButtonClickListener{

        void CallBack(int type,String url,String scale);

    }



    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }


}
