/*
 * Binds each LiveManagerInfo to one row of the room-manager list. Each row shows the avatar,
 * loaded through the owning fragment, the nickname, the uid prefixed with "ID:", and a grade badge
 * whose text and background follow the user grade. Taps on the mute button are passed to the host
 * as a child click.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveManagerInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class LiveRoomManagerAdapter extends BaseQuickAdapter<LiveManagerInfo, BaseViewHolder> {

    private Fragment fragment;

    public LiveRoomManagerAdapter(RecyclerView recyclerView,Fragment fragment) {
        super(R.layout.agora_item_liveroom_managerlist);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveManagerInfo item) {

        // Images are loaded against the fragment stored in the field rather than against the
        // adapter's context.
        ImageLoader.loadImageForFragment(fragment, item.getAvatar(),
                ((ImageView)helper.getView(R.id.civ_live_list_avatar)));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getNickname()+"");
        helper.setText(R.id.tv_user_id, "ID:" + item.getUid());

        TextView textMedal = helper.getView(R.id.tv_user_grade);
        int level = item.getUser_grade();
        textMedal.setText(level+"");
        textMedal.setBackgroundResource(BitmapUtil.getLevelBackground(level, false));
        // Registering this child view makes BaseQuickAdapter forward taps on the mute button, with
        // the row position, to the item-child click listener the host has set.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);



    }


}
