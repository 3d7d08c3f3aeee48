/*
 * Binds LiveRoomUserListInfo items to rows of the in-room user list. Each row shows the avatar,
 * nickname, grade badge, uid prefixed with "ID:" and a rank number taken from the row's adapter
 * position. The mode passed to the constructor decides whether the mute button is hidden.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class LiveRoomUserAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {

    private int mode;
    public LiveRoomUserAdapter(RecyclerView recyclerView, int mode) {
        super(R.layout.agora_item_liveroom_userlist);
        this.mode =mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {

        ImageLoader.loadImage(mContext, item.getAvatar(),
                ((ImageView)helper.getView(R.id.civ_live_list_avatar)));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getUser_grade()+"");
        helper.setText(R.id.tv_user_id, "ID:" + item.getUid());

        TextView textMedal = helper.getView(R.id.tv_user_grade);
        int level = item.getUser_grade();
        // Only mode 1 hides the mute button.
        if (mode == 1){
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        textMedal.setBackgroundResource(BitmapUtil.getLevelBackground(level, false));
        // Taps on the mute button reach the host, with the row position, through
        // BaseQuickAdapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);

        // The top three positions show their rank numbers in red, orange and yellow through Html
        // font tags, and position 0 reads 1.
        if (helper.getAdapterPosition() == 0){
            helper.setText(R.id.tv_user_number, Html.fromHtml("<font color='#FF0330'>1</font> "));

        }else if (helper.getAdapterPosition() == 1){
            helper.setText(R.id.tv_user_number, Html.fromHtml("<font color='#FF6C2D'>2</font>"));

        }else if (helper.getAdapterPosition() == 2){
            helper.setText(R.id.tv_user_number, Html.fromHtml("<font color='#F4CA00'>3</font>"));
        }else {
            // Other rows show a plain one-based number, so position 3 shows 4.
            helper.setText(R.id.tv_user_number, helper.getAdapterPosition()+1+"");
        }
    }


}
