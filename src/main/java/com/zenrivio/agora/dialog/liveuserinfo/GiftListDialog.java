/*
 * Bottom-anchored, full-width dialog that lays out gifts in a four-column grid and opens a
 * GiftSendDialog for the one tapped. newInstance stores the list, the own-room flag and the room
 * id in static fields, and initView, reached through initEventAndData, reads them back. So
 * newInstance must run before the dialog initializes, and a later call replaces the values for any
 * instance set up after it. The own-room flag picks the header image, the empty-state layout and
 * the adapter's shadow, and is passed negated to GiftSendDialog.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MedalInfo;
import com.zenrivio.agora.gift.GiftSendDialog;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GiftListDialog extends BaseDialog {

    /**
     * Shared by all instances and written only by newInstance.
     */
    private static List<MedalInfo> giftList;
    private static boolean isOwnRoom;
    private static String roomId;


    private void initView() {
        TextView title = mRootView.findViewById(R.id.tv_donor);
        title.setText(AppConfig.getInstance().getString2(R.string.agora_show_the_avatar_of_the_recently_gifted_donor));

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        RecyclerView recyclerView = mRootView.findViewById(R.id.rcv_list);
        ImageView tipImage = mRootView.findViewById(R.id.iv_tip_img);
        // Four cells per row; the adapter item layout has to fit a quarter of the dialog width.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));


        final BaseQuickAdapter<MedalInfo, BaseViewHolder> adapter = new BigGiftAdapter(isOwnRoom);
        adapter.setNewData(giftList);
        recyclerView.setAdapter(adapter);
        if(isOwnRoom){
            tipImage.setImageResource(R.drawable.agora_giftwall_tit_03);
            // The empty view is attached after setNewData, so an empty list shows this
            // placeholder; own rooms and other rooms get different empty layouts.
            adapter.setEmptyView(R.layout.agora_media_un_empty_item,recyclerView);
        }else {
            tipImage.setImageResource(R.drawable.agora_giftwall_tit_02);
            adapter.setEmptyView(R.layout.agora_media_empty_item,recyclerView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped gift is taken from the adapter at that position rather than from
                // giftList, and the own-room flag is passed inverted.
                GiftSendDialog giftSendDialog = new GiftSendDialog(mActivity,(MedalInfo) baseQuickAdapter.getItem(position), !isOwnRoom, roomId);
                 giftSendDialog.show();
            }
        });
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created; the dialog loads nothing itself and only renders the list
        // handed to newInstance.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    public static GiftListDialog newInstance(List<MedalInfo> list, boolean isOwnRoom, String roomId) {
        GiftListDialog.giftList = list;
        GiftListDialog.isOwnRoom = isOwnRoom;
        GiftListDialog.roomId = roomId;
        return new GiftListDialog();
    }


}
