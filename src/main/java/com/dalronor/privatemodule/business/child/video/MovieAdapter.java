/*
 * Binds each movie item to a row of one layout: a star image picked by rating, a spacer hidden
 * only on the first row, the title and user nickname, a cover and an avatar loaded through the
 * hosting fragment, and at most one status badge. The cover options are built once in the
 * constructor and shared by every row, while the avatar options are built again on each bind.
 */
package com.dalronor.privatemodule.business.child.video;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.VideoListResp;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MovieAdapter extends BaseQuickAdapter<VideoListResp.MovieListItemData, BaseViewHolder> {

    /**
     * Handed to ImageLoader on every image load in place of a plain context.
     */
    private Fragment fragment;
    /**
     * Shared cover options: center-crop, then rounded corners, with the same logo as placeholder
     * and error image.
     */
    RequestOptions requestOptions;

    public MovieAdapter(Context mContext, Fragment frag) {
        super(R.layout.private_item_private_movie);
        // Stores the context in the field inherited from BaseQuickAdapter.
        this.mContext = mContext;
        this.fragment = frag;
        int round = DeviceUtils.dpToPx(mContext, 5.0F);
        // The second argument is the margin, so a zero value rounds the corners right at the
        // bitmap edge, with a radius of 5dp converted to pixels.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(round, 0);
        // CenterCrop runs before the rounding, so the corners are cut on the already cropped
        // image.
        requestOptions = RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), roundedCorners)).placeholder(R.drawable.private_loading_logo01)
                .error(R.drawable.private_loading_logo01);
    }

    /**
     * Runs on every bind, including recycled rows, so each view it touches is set again on every
     * branch.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoListResp.MovieListItemData item) {

        // Ratings outside 1 to 6 clear the star image, so a recycled row does not keep the star
        // image it showed before.
        switch (item.getStar_rating()) {

            case 1:
                helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                break;
            case 2:
                helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                break;
            case 3:
                helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                break;
            case 4:
                helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                break;
            case 5:
                helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                break;
            case 6:
                helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                break;
            default:
                ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                break;

        }
        // no top spacing before the first item
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.v_space, false);
        } else {
            helper.setVisible(R.id.v_space, true);
        }
        // The view tv_des gets the title and tv_title gets the user nickname.
        helper.setText(R.id.tv_des,item.getTitle());
        helper.setText(R.id.tv_title,item.getUser_nickname());
        //封面图
        String cover = item.getCover();
        ImageView imageView = helper.getView(R.id.riv_image1);
        ImageLoader.loadImageForFragmentWithOptions(fragment, cover, imageView, requestOptions);
        //头像
        String userAvatar = item.getUser_avatar();
        // The avatar gets a default header image as placeholder and error image, but no crop or
        // rounding.
        ImageLoader.loadImageForFragmentWithOptions(fragment,userAvatar,(ImageView)helper.getView(R.id.iv_icon),new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01));
        // Hidden first so a recycled row whose item has no flag set shows no badge.
        helper.setVisible(R.id.iv_video_state,false);
        // Flags are checked in the order try, recommend, hot, and only the first equal to 1 takes
        // effect; an item with has_try 1 and is_hot 1 shows the try badge.
        if (item.getHas_try() == 1) {
            helper.setVisible(R.id.iv_video_state,true);
            helper.setImageResource(R.id.iv_video_state,R.mipmap.private_ic_sf_list_item_shikan);
        }else if (item.getIs_recommend() == 1) {
            helper.setVisible(R.id.iv_video_state,true);
            helper.setImageResource(R.id.iv_video_state,R.mipmap.private_ic_sf_list_item_tuijian);
        } else if (item.getIs_hot() == 1) {
            helper.setVisible(R.id.iv_video_state,true);
            helper.setImageResource(R.id.iv_video_state,R.mipmap.private_ic_sf_list_item_hot);
        }
    }

}
