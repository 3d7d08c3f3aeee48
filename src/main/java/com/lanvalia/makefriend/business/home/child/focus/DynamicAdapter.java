/*
 * Renders each dynamic post of a feed: level badge, online tag, name, time, avatar, text, praise
 * state and counts, then media. The media depends on detail_type: 1 is a video frame with a play
 * mark, and 2 is one image or a three-column grid of images served by the nested NineImageAdapter.
 * Any other type is text only. Several child views are registered so that their clicks reach the
 * adapter's item-child click listener, which is set by whoever owns the adapter. Grid cells open a
 * detail page with their own position and the post id.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class DynamicAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {

    /**
     * Passed to ImageLoader for every image here, grid cells included.
     */
    private Fragment fragment;
    /**
     * Used to build the grid's GridLayoutManager and each NineImageAdapter.
     */
    private Context context;

    public DynamicAdapter(Context context, Fragment fragment) {
        super(R.layout.makefriend_item_dynamic);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GetUserDynamicDataRespBean.UserDynamicData item) {
        int anchor_grade = item.getAnchor_grade();
        // BitmapUtil picks the badge background from the grade, and the grade number is shown as
        // text on it.
        helper.setBackgroundRes(R.id.rl_level, BitmapUtil.getLevelBackground(anchor_grade, true));
        helper.setText(R.id.tv_level, anchor_grade + "");

        int online_status = item.getOnline_status();
        // setGone(id, true) makes iv_state visible and false makes it gone. Statuses 1, 3 and 4
        // each set their own tag image and show it, while status 2 and unknown values hide it.
        switch (online_status) {
            case 1:
                //空闲
                helper.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_free);
                helper.setGone(R.id.iv_state, true);
                break;
            case 2:
                helper.setGone(R.id.iv_state, false);
                break;
            case 3:
                helper.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_busy);
                helper.setGone(R.id.iv_state, true);
                break;
            case 4:
                helper.setImageResource(R.id.iv_state, R.mipmap.makefriend_dt_tag_live);
                helper.setGone(R.id.iv_state, true);
                break;
            default:
                helper.setGone(R.id.iv_state, false);
                break;
        }
        int audio_status = item.getAudio_status();
        int video_status = item.getVideo_status();
        // When audio_status and video_status are both 2, the tag is kept only for status 4, so
        // statuses 1 and 3 lose the tag they just got.
        if (audio_status == 2 && video_status == 2) {
            if (item.getOnline_status() == 4) {
                helper.setGone(R.id.iv_state, true);
            } else {
                helper.setGone(R.id.iv_state, false);
            }
        }
        helper.setText(R.id.tv_dynamic_name, item.getNickname());


        helper.setText(R.id.position_time, item.getPub_time());
        ImageView avatar = helper.getView(R.id.ig_dynamic_avatar);
        //网络图片显示
        ImageLoader.loadImage(fragment,item.getAvatar(), avatar);

        final TextView mDynamicContent = helper.getView(R.id.dynamic_content);
        // A null or empty description removes the text view from layout instead of leaving a blank
        // line.
        if (!TextUtils.isEmpty(item.getDescribe())) {
            mDynamicContent.setVisibility(View.VISIBLE);
            helper.setText(R.id.dynamic_content, item.getDescribe());
        } else {
            mDynamicContent.setVisibility(View.GONE);
        }
        ImageView iv_follow= helper.getView(R.id.follow_bt);
        // is_praise 1 selects the praise button. Each branch applies a configured text colour only
        // when that string is non-empty, so Color.parseColor is never given an empty value.
        if (item.getIs_praise() == 1) {
            iv_follow.setSelected(true);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_follow_num, Color.parseColor(ConfigStrings.getString("")));
        } else {
            iv_follow.setSelected(false);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.tv_follow_num, Color.parseColor(ConfigStrings.getString("")));
        }
        helper.setText(R.id.tv_follow_num, item.getPraise_num());
        helper.setText(R.id.tv_comment_num, item.getComment_num());

        // These registrations send clicks on the menu, avatar, single image, praise and say-hi
        // views to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.iv_btn_pop);
        helper.addOnClickListener(R.id.ig_dynamic_avatar);
        //单图
        final ImageView oneIv = helper.getView(R.id.one_image);
        RecyclerView gridView = helper.getView(R.id.layout_nine_grid);
        // Both media containers are reset before choosing, because a recycled holder still carries
        // the previous post's state; the branches below show only what this post needs.
        helper.setGone(R.id.one_image_card, false);
        helper.setVisible(R.id.layout_nine_grid, false);
        helper.addOnClickListener(R.id.one_image);
        helper.addOnClickListener(R.id.follow_bt);
        helper.addOnClickListener(R.id.iv_say_hi);
        final ImageView start = helper.getView(R.id.start);
        // Video posts load whatever getVideo returns into the single-image view and show the start
        // mark over it.
        if (item.getDetail_type() == 1) {//视频
            helper.setGone(R.id.one_image_card, true);
            gridView.setVisibility(View.GONE);
            start.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(fragment,item.getVideo(), oneIv);
        } else if (item.getDetail_type() == 2) {//图片
            start.setVisibility(View.GONE);
            // A single image is read from getImages, not from images_all; if that string is empty,
            // the card stays hidden.
            if (item.getImages_all().size() == 1) { //单张图片
                gridView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getImages())) {
                    helper.setGone(R.id.one_image_card, true);
                    ImageLoader.loadImage(fragment,item.getImages(), oneIv);
                } else {
                    helper.setGone(R.id.one_image_card, false);
                }
            } else { //多张图片
                // 设置布局管理器
                gridView.setLayoutManager(new GridLayoutManager(context, 3));
                // A new grid adapter is built on every bind. Example: 5 images give two rows, of 3
                // and 2 cells. Zero images also land in this branch and show an empty grid.
                gridView.setAdapter(new NineImageAdapter(context, item));
                helper.setGone(R.id.one_image_card, false);
                gridView.setVisibility(View.VISIBLE);
            }
        } else {//文字显示
            // Text-only posts hide the play mark, the grid and the image card.
            start.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            helper.setGone(R.id.one_image_card, false);
        }

    }

    /**
     * An inner class, so it uses the outer adapter's fragment for image loading; it holds one post
     * and shows each entry of that post's images_all.
     */
    public class NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.ImageViewHolder> {

        private Context context;
        private GetUserDynamicDataRespBean.UserDynamicData dynamicData;

        public NineImageAdapter(Context context, GetUserDynamicDataRespBean.UserDynamicData item) {
            dynamicData=item;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return dynamicData.getImages_all().size();
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Loads the URL at this position; the count comes from the same list, so positions
            // stay in range while the list does not change.
            ImageLoader.loadImage(fragment,  dynamicData.getImages_all().get(position), holder.image);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_nine_image, parent, false);
            final ImageViewHolder holder = new ImageViewHolder(view);
            // The listener is attached once per created holder and reads getAdapterPosition at
            // click time, so a rebound holder reports its current cell. It opens the detail page
            // with that image index, 0 and the post id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openPageWithIds(context,  holder.getAdapterPosition(), 0, dynamicData.getDynamic_id());
                }
            });
            return holder;
        }


        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.my_img_a);
            }
        }

    }
}
