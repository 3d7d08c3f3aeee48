/*
 * Binds UserBlackInfo items to rows of a blacklist, reusing the user-list row layout with its
 * action button relabeled 移除 (remove). Avatars are loaded through the fragment given to the
 * constructor, and mode 1 hides the action button.
 */
package com.zenrivio.agora.dialog.liveuserinfo.listfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.UserBlackInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class UserBlackListAdapter extends BaseQuickAdapter<UserBlackInfo, BaseViewHolder> {

    private int mode;
    private Fragment fragment;

    public UserBlackListAdapter(Fragment fragment, int mode) {

        super(R.layout.agora_item_liveroom_userlist);
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBlackInfo item) {

        ImageLoader.loadImageForFragment(fragment, item.getAvatar(),
                ((ImageView)helper.getView(R.id.civ_live_list_avatar)));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getUser_grade() + "");
        // The ID shown here comes from user_id, whereas the other list adapters use uid.
        helper.setText(R.id.tv_user_id, "ID:" + item.getUser_id());
        helper.setText(R.id.tv_live_list_set_mute, "移除");

        TextView textMedal = helper.getView(R.id.tv_user_grade);
        int level = item.getUser_grade();
        if (mode == 1) {
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        textMedal.setBackgroundResource(BitmapUtil.getLevelBackground(level, false));
        // The relabeled button keeps the mute-button id, so the host's item-child click listener
        // receives remove taps under that id.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);
        helper.setVisible(R.id.tv_user_number, true);

    }


}
