/*
 * Binds LiveRoomOnlineUserBean items to rows of the room's online-user list: nickname, avatar,
 * grade badge and uid prefixed with "ID:", plus an optional guard icon and a short name tag. The
 * mode passed to the constructor is stored once and read on every bind. Each item's icon and
 * guardian fields then decide which extra decoration appears.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomOnlineUserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.StrokeTextView;
import com.valmedor.uikit.util.BitmapUtil;

public class LiveRoomOnlineUserAdapter extends BaseQuickAdapter<LiveRoomOnlineUserBean, BaseViewHolder> {

    private int mode;
    public LiveRoomOnlineUserAdapter(int mode) {

        super(R.layout.agora_item_liveroom_online_userlist);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomOnlineUserBean item) {
        // As a first pass, mode 0 hides the guard flag and any other mode shows it, before the
        // item's own icon is checked.
        if (mode == 0)
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.GONE);
        else
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_name, item.getNickname());
        ImageLoader.loadImage(mContext, item.getAvatar(), ((ImageView)helper.getView(R.id.civ_live_list_avatar)));
        helper.setText(R.id.tv_user_grade, String.valueOf(item.getUser_grade()));
        helper.setText(R.id.tv_user_id, "ID:" + item.getUid());

        ImageView flag = helper.getView(R.id.iv_member_guard_flag_bg);
        // The flag ends up visible only when the item has a non-empty icon URL, so a null or empty
        // icon hides it in every mode.
        if (!TextUtils.isEmpty(item.getIcon())){
            flag.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getIcon(), flag);
        } else {
            flag.setVisibility(View.GONE);
        }

        TextView textMedal = helper.getView(R.id.tv_user_grade);
        // The badge background is chosen from the grade, so a reused text view gets the resource
        // that matches the current row's grade.
        textMedal.setBackgroundResource(BitmapUtil.getLevelBackground(item.getUser_grade(), false));

        StrokeTextView sstv = helper.getView(R.id.tv_member_short_name);
        // Any nonzero guardian value shows the item's name on the stroked label. Zero hides the
        // label, which also removes one left over from a recycled row.
        if (item.getUser_guardian() != 0) {
            sstv.setText(item.getName());
            sstv.setVisibility(View.VISIBLE);
        } else {
            sstv.setVisibility(View.GONE);
        }
    }


}
