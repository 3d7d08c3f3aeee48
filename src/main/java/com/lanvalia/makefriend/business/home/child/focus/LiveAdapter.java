/*
 * Binds LiveInfoBean entries into live item cards: viewer count, name, optional corner tab,
 * background image and a status icon. viewMode picks the variant: 1 hides the viewer count and
 * uses call_images as the background, while any other value shows online_num and uses cover_url.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.sollanor.tool.ImageLoader;

public class LiveAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * Defaults to 0, which gives the cover-and-viewers variant.
     */
    private int viewMode;
    private Fragment fragment;

    public LiveAdapter(Fragment fragment) {
        super(R.layout.makefriend_layout_live_item);
        this.fragment = fragment;
    }




    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {

        if(viewMode == 1){
            helper.setGone(R.id.tv_views,false);
        }else{
            helper.setGone(R.id.tv_views,true);
            helper.setText(R.id.tv_views,item.getOnline_num());
        }

        helper.setText(R.id.tv_anchor,item.getNickname());
        ImageView ivBackground = helper.getView(R.id.iv_background);
        ImageView ivstate=helper.getView(R.id.iv_statue);
        String imageUrl = item.getCover_url();
        //角标
        if (TextUtils.isEmpty(item.getUrl_tab())) {
            helper.getView(R.id.iv_frame).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_frame).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(fragment,item.getUrl_tab(),(ImageView)helper.getView(R.id.iv_frame));
        }
        if (viewMode == 1) {
            imageUrl = item.getCall_images();
        }
        // A null URL skips loading, so the view keeps whatever image it already had.
        if (imageUrl != null) {
            ImageLoader.loadImage(fragment,imageUrl, ivBackground);
        }
        // Status 4 gets the live icon; every other value, unknown ones included, gets the free
        // icon.
        if (item.getOnline_status() == 4) {
            ivstate.setImageResource(R.mipmap.makefriend_state_icon_live);
        } else {
            ivstate.setImageResource(R.mipmap.makefriend_state_icon_free);
        }
    }
}
