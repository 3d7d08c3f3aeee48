/*
 * Binds a mixed feed of recommended resources to list rows, using one of three row layouts per
 * entry: a video card, a photo album card with up to three cover thumbnails, or a strip of up to
 * three featured users. The constructor converts the screen width and dp margins to pixels once.
 * convert and addPhotoImages then reuse those values to size tiles that are inflated again on
 * every bind. Image loads all go through the stored fragment with placeholder and error drawables.
 * Card taps are registered as child clicks for the host to handle, while user tiles and the album
 * strip navigate on their own.
 */
package com.dalronor.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivomex.base.ui.AppConfig;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.RecommendInfoResp;
import com.dalronor.privatemodule.business.activity.PictureDetailActivity;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.LiveStatusTagView;

import java.util.List;

/**
 * 推荐列表适配器
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendInfoResp.ResourceInfo, BaseViewHolder> {

    /**
     * Passed to every image load made by this adapter.
     */
    private Fragment fragment;
    /**
     * Screen width in pixels, read once in the constructor; tile widths are derived from it, so a
     * later width change is not reflected.
     */
    private int screenWidth;
    /**
     * 4dp in pixels, used as the start and end margin of each featured-user tile.
     */
    private int itemMargin;
    /**
     * 3dp in pixels, used as the start and end margin of each album thumbnail and also subtracted
     * from its width.
     */
    private int photoMargin;

    /**
     * 构造函数
     *
     * @param mContext 上下文
     * @param list 资源列表
     * @param fragment 父Fragment，用于Glide加载
     */
    public RecommendAdapter(Context mContext, List<RecommendInfoResp.ResourceInfo> list, Fragment fragment) {
        super(list);
        // Sets the base adapter's inherited context field, which the pixel conversions below and
        // later inflation and navigation read, so it must be assigned before them.
        this.mContext = mContext;
        this.fragment = fragment;
        this.screenWidth = DeviceUtils.getScreenWidth(this.mContext);
        this.itemMargin = DeviceUtils.dpToPx(this.mContext, 4f);
        this.photoMargin = DeviceUtils.dpToPx(this.mContext, 3f);
        // Maps item types 3, 2 and 1 to the featured-user, album and video layouts; each layout
        // must contain the view ids that the matching convert branch looks up.
        this.addItemType(3, R.layout.private_item_private_goddess);
        this.addItemType(2, R.layout.private_item_private_photo);
        this.addItemType(1, R.layout.private_item_private_video);
    }

    /**
     * Fills a recycled holder for one entry; branches reset state such as the label visibility and
     * the dynamically added tiles, because holders are reused between rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendInfoResp.ResourceInfo item) {
        // Branches on detail_type; any other value leaves the holder untouched.
        switch (item.detail_type) {
            case 1: // 视频列表
                if (item.movie != null) {
                    // Registered as a child click, so a tap on the card goes to the adapter's
                    // child-click listener rather than being handled here.
                    helper.addOnClickListener(R.id.rl_item_video);
                    ImageLoader.loadImageForFragmentWithOptions(fragment,
                            item.movie.cover, (ImageView) helper.getView(R.id.riv_image1),
                            new RequestOptions().placeholder(R.drawable.private_loading_logo01)
                                    .error(R.drawable.private_loading_logo01));
                    ImageLoader.loadImageForFragmentWithOptions(fragment,
                            item.user_avatar, (ImageView) helper.getView(R.id.iv_icon),
                            new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01)
                                    .error(R.mipmap.uikit_ic_default_user_header_01));
                    helper.setText(R.id.tv_title, item.user_nickname);
                    helper.setText(R.id.tv_des, item.movie.title);
                    // Hidden first so a recycled holder does not keep a label from its previous
                    // row when none of the three flags is 1.
                    helper.setVisible(R.id.iv_video_state, false);
                    // 根据视频状态显示标签：是否试看 > 是否推荐 > 是否热门
                    if (item.movie.has_try == 1) {
                        helper.setVisible(R.id.iv_video_state, true);
                        helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_shikan);
                    } else if (item.movie.is_recommend == 1) {
                        helper.setVisible(R.id.iv_video_state, true);
                        helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_tuijian);
                    } else if (item.movie.is_hot == 1) {
                        helper.setVisible(R.id.iv_video_state, true);
                        helper.setImageResource(R.id.iv_video_state, R.mipmap.private_ic_sf_list_item_hot);
                    }
                }
                break;
            case 2: // 图集列表
                if (item.album != null) {
                    // Outside 1 to 6 the star image is cleared, so a reused holder does not keep
                    // the stars of the row it showed before.
                    switch (item.star_rating) {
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
                    ImageLoader.loadImageForFragmentWithOptions(fragment,
                            item.user_avatar, (ImageView) helper.getView(R.id.iv_icon),
                            new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01)
                                    .error(R.mipmap.uikit_ic_default_user_header_01));
                    helper.setText(R.id.tv_title, item.user_nickname);
                    helper.setText(R.id.tv_des, item.album.title);
                    // Child click on the card body; the thumbnail strip gets its own listener in
                    // addPhotoImages.
                    helper.addOnClickListener(R.id.rl_content);
                    // 动态添加图片
                    LinearLayout linearLayout = helper.getView(R.id.ll_photo_images);
                    // Clears tiles left from the previous bind; without this, a recycled holder
                    // would accumulate thumbnails.
                    linearLayout.removeAllViews();
                    addPhotoImages(linearLayout, item);
                }
                break;
            case 3: // 女神列表
                helper.setText(R.id.tv_tips,
                        AppConfig.getInstance().getString2(R.string.private_goddess_recommend));
                List<RecommendInfoResp.GoddessUserInfo> goddessLists = item.goddess_lists;
                // When the list is null or empty, only the tips text is set and the container
                // keeps whatever it held.
                if (goddessLists != null && goddessLists.size() > 0) {
                    LinearLayout linearLayout = helper.getView(R.id.ll_goddess_images);
                    helper.addOnClickListener(R.id.iv_see_more_goddess);
                    RequestOptions goddessOptions = new RequestOptions();
                    goddessOptions.placeholder(R.drawable.private_loading_logo02);
                    goddessOptions.error(R.drawable.private_loading_logo02);
                    // Removes tiles from an earlier bind before adding new ones.
                    linearLayout.removeAllViews();

                    int loopMax = goddessLists.size();
                    // At most three users are shown; extra entries are ignored.
                    if (loopMax > 3) loopMax = 3;
                    int goddessLayoutWidth = screenWidth - DeviceUtils.dpToPx(mContext, 42f);
                    for (int j = 0; j < loopMax; j++) {
                        final RecommendInfoResp.GoddessUserInfo goddess = goddessLists.get(j);
                        View goddessView = LayoutInflater.from(mContext).inflate(
                                R.layout.private_item_private_goddess_image, linearLayout, false);
                        RelativeLayout rl_image = goddessView.findViewById(R.id.rl_image);
                        LinearLayout ll_bot_info = goddessView.findViewById(R.id.ll_bot_info);
                        // Each tile carries a start and an end margin, so three tiles use six
                        // margins. Example: a 1080 px screen at density 3 gives 42dp = 126 px and
                        // itemMargin = 12 px, so (954 - 72) / 3 = 294 px square.
                        int widthPx = (goddessLayoutWidth - 6 * itemMargin) / 3;
                        // The cast requires rl_image's parent in the tile layout to be a
                        // LinearLayout.
                        LinearLayout.LayoutParams ll_p = (LinearLayout.LayoutParams) rl_image.getLayoutParams();
                        ll_p.setMarginStart(itemMargin);
                        ll_p.setMarginEnd(itemMargin);
                        ll_p.width = widthPx;
                        ll_p.height = widthPx;
                        rl_image.setLayoutParams(ll_p);
                        // The info bar takes the image width so name and signature line up under
                        // the square.
                        LinearLayout.LayoutParams ll_g = (LinearLayout.LayoutParams) ll_bot_info.getLayoutParams();
                        ll_g.setMarginStart(itemMargin);
                        ll_g.setMarginEnd(itemMargin);
                        ll_g.width = widthPx;
                        ll_bot_info.setLayoutParams(ll_g);
                        goddessView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the user's page, passing user_id converted to text.
                                PrivateNavigator.navigateTo(mContext, String.valueOf(goddess.user_id));
                            }
                        });
                        linearLayout.addView(goddessView);
                        ImageView riv_icon = goddessView.findViewById(R.id.riv_img);
                        LiveStatusTagView live_status = goddessView.findViewById(R.id.live_status);
                        TextView tv_name = goddessView.findViewById(R.id.tv_name);
                        TextView tv_des = goddessView.findViewById(R.id.tv_des);
                        // INVISIBLE rather than GONE keeps the tag's space, so tiles stay aligned
                        // whether or not the user is online.
                        live_status.setVisibility(goddess.online_status == 1 ? View.VISIBLE : View.INVISIBLE);
                        ImageLoader.loadImageForFragmentWithOptions(fragment,
                                goddess.call_images, riv_icon, goddessOptions);
                        tv_name.setText(goddess.nickname);
                        tv_des.setText(goddess.per_sign);
                    }
                }
                break;
        }
    }

    /**
     * 动态添加图集图片
     *
     * @param linearLayout 容器
     * @param item 资源信息
     */
    private void addPhotoImages(LinearLayout linearLayout, RecommendInfoResp.ResourceInfo item) {
        List<String> coverArr = item.album.cover_arr;
        // Returning leaves the container empty, since convert has already cleared it.
        if (coverArr == null || coverArr.isEmpty()) {
            return;
        }
        RequestOptions picOptions = new RequestOptions();
        picOptions.placeholder(R.drawable.private_loading_logo02);
        picOptions.error(R.drawable.private_loading_logo02);
        int loopMax = coverArr.size();
        if (loopMax > 3) loopMax = 3;
        // Example: a 1080 px screen at density 3 gives 34dp = 102 px, so linearWidth is 978 px.
        int linearWidth = screenWidth - DeviceUtils.dpToPx(mContext, 34f);
        for (int j = 0; j < loopMax; j++) {
            final String cover = coverArr.get(j);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.private_item_private_photo_image, linearLayout, false);
            int dp = DeviceUtils.dpToPx(mContext, 8f);
            // The cast holds because inflating with the container as parent and attachToRoot false
            // gives the root LinearLayout.LayoutParams.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams();
            p.setMarginStart(photoMargin);
            p.setMarginEnd(photoMargin);
            p.width = linearWidth / 3 - photoMargin;
            // Keeps a 114:152 width-to-height ratio. Continuing the example, 978 / 3 - 9 = 317 px
            // wide and 317 * 152 / 114 = 422 px high after integer division.
            p.height = p.width * 152 / 114;
            view.setLayoutParams(p);
            RoundedImageView imageView = view.findViewById(R.id.riv_img);
            TextView riv_num = view.findViewById(R.id.tv_num);
            LinearLayout ll_num = view.findViewById(R.id.ll_num);
            // The listener sits on the whole container, so a tap anywhere in the strip opens the
            // album detail; each pass replaces it with an equivalent one.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureDetailActivity.actionStart(mContext, item.album.album_id);
                }
            });
            linearLayout.addView(view);

            // 设置圆角
            if (j == 0) {
                // RoundedImageView takes top-left, top-right, bottom-left, bottom-right, so the
                // first tile rounds its left corners, the third its right corners, and the middle
                // stays square. With fewer than three covers, the last tile's right corners stay
                // square.
                imageView.setCornerRadius(dp, 0, dp, 0);
            } else if (j == 1) {
                imageView.setCornerRadius(0, 0, 0, 0);
            } else if (j == 2) {
                imageView.setCornerRadius(0, dp, 0, dp);
            }
            // 最后一张图显示数字
            if (j == loopMax - 1) {
                ll_num.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the count into text before it is set.
                riv_num.setText("" + item.album.image_num);
                ImageLoader.loadImageForFragmentWithOptions(fragment, cover, imageView, picOptions);
            } else {
                ll_num.setVisibility(View.INVISIBLE);
                ImageLoader.loadImageForFragmentWithOptions(fragment, cover, imageView, picOptions);
            }
        }
    }

}
