/*
 * Fills each row of the user's own video list from a RecommendVideo: title, nickname and price
 * label as text, the avatar and cover image loaded through ImageLoader, and a child click
 * registered on the unlock view so the list's child-click listener can handle unlocking.
 */
package com.lorvelia.discovermodule.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelia.discovermodule.R;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.sollanor.tool.ImageLoader;

public class MyVideoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<RecommendVideo, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Both arguments are ignored; only the row layout goes to the base adapter, and image loading
     * later uses the inherited mContext.
     */
    public MyVideoAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.discover_item_myvideo_list);
    }


    //数据赋值
    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.video_title, item.getTitle()); //我的视频 标题
        helper.setText(R.id.tv_nickname, item.getNickname()); //我的视频 昵称

        helper.setText(R.id.state, item.getPrice_name()); //我的视频 显示免费 or 金币

        ImageView iv = (ImageView) helper.getView(R.id.rim_user_portrait);
        ImageLoader.loadImage(mContext, item.getAvatar(), iv); //我的视频 用户头像
        ImageView iv2 = (ImageView) helper.getView(R.id.my_img_a);
        ImageLoader.loadImage(mContext, item.getImages(), iv2); //我的视频 背景图片

        helper.addOnClickListener(R.id.small_videoitem_lock);//点击事件   点击解锁
    }
}
