/*
 * Fills home-page recommend cards from RecommendVideo items: text fields, avatar, live badge, a
 * status dot, like state and count, and a cover image that is blurred unless the item is paid.
 * Images load through ImageLoader's fragment-based calls using the fragment given at construction.
 * The status checks in convert run in sequence and later ones override earlier ones, so their
 * order decides what shows.
 */
package com.lorvelia.discovermodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.lorvelia.discovermodule.R;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.sollanor.tool.ImageLoader;

//推荐视频列表适配器
public class RecommendVideoAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<RecommendVideo, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * The context is unused; the fragment is kept for image loading.
     */
    public RecommendVideoAdapter2(Context context, Fragment fragment) {
        super(R.layout.discover_item_recommendvideo);
        this.fragment = fragment;
    }

    private Fragment fragment;

    //数据赋值
    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.video_title, item.getTitle()); //首页推荐视频 标题
        helper.setText(R.id.godness_name,item.getNickname()); //首页推荐视频 昵称

        helper.setText(R.id.state, item.getPrice_name());
        ImageView iv = (ImageView) helper.getView(R.id.rim_user_portrait);
        ImageLoader.loadImageForFragment(fragment, item.getAvatar(), iv);//首页推荐视频用户头像


        FrameLayout flLiveLayout = (FrameLayout) helper.getView(R.id.fl_live_layout); //正在直播布局
        ImageView iv_live_status = (ImageView) helper.getView(R.id.iv_live_status);
        // For status 4 the else branch below also hides both dots, so only the badge changes here.
        if (item.getOnline_status() == 4) {//Online_status 状态为4 的时候 显示正在直播
            helper.getView(R.id.dt_red_point).setVisibility(View.GONE);
            helper.getView(R.id.dt_green_point).setVisibility(View.GONE);
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.discover_recommend_video_play, iv_live_status);
            flLiveLayout.setVisibility(View.VISIBLE);  //直播中标志显示
        } else {
            flLiveLayout.setVisibility(View.GONE);    //直播中标志隐藏
        }
        // 1 shows the green dot, 3 the red dot, and any other value shows neither.
        if (item.getOnline_status() == 1) { //设置 在线 离线 忙碌 的状态小点图片
            helper.getView(R.id.dt_red_point).setVisibility(View.GONE);
            helper.getView(R.id.dt_green_point).setVisibility(View.VISIBLE);
        } else if (item.getOnline_status() == 3) {
            helper.getView(R.id.dt_red_point).setVisibility(View.VISIBLE);
            helper.getView(R.id.dt_green_point).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dt_red_point).setVisibility(View.GONE);
            helper.getView(R.id.dt_green_point).setVisibility(View.GONE);
        }
        // Runs after the dot logic, so when both statuses are 2 no dot shows whatever
        // online_status is; for example, status 1 with audio and video both 2 ends with no dot.
        if (item.getAudio_status() == 2 && item.getVideo_status() == 2) {
            helper.getView(R.id.dt_red_point).setVisibility(View.GONE);
            helper.getView(R.id.dt_green_point).setVisibility(View.GONE);
        }
        // live_status 2 hides the live badge even when online_status is 4.
        if (item.getLive_status() == 2) {
            flLiveLayout.setVisibility(View.GONE);
        }

        // Taps on the like area go to the adapter's child click listener.
        helper.addOnClickListener(R.id.ll_like);
        ImageView imgLike = (ImageView) helper.getView(R.id.iv_like); ///点赞
        // Selected state is set both ways because rows are recycled and would otherwise keep a
        // previous item's state.
        if (item.getIs_praise() == 1) {
            imgLike.setSelected(true);
        } else {
            imgLike.setSelected(false);
        }
        helper.setText(R.id.tv_like_num, item.getPraise_num());//这里的  getPraise_num 是点赞数量

        ///购买的状态  pay_status   判断是否解锁  数值为1的时候 未锁
        if (item.getPay_status() == 1) {
            // Paid items hide the price label and show the cover unblurred.
            helper.setVisible(R.id.state,false);

            ImageView iv2 = (ImageView) helper.getView(R.id.my_img_a);
            ImageLoader.loadImageForFragment(fragment, item.getImages(), iv2);// 首页推荐视频 背景图

        } else {

            // Unpaid items show the label and load the cover with a blur of radius 30, using the
            // same placeholder while loading and on error.
            helper.setVisible(R.id.state,true);
            ImageView iv2 = (ImageView) helper.getView(R.id.my_img_a);
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new jp.wasabeef.glide.transformations.BlurTransformation(30))
                    .placeholder(R.mipmap.discover_icon_img_place)
                    .error(R.mipmap.discover_icon_img_place);
            String img_url = item.getImages();
            ImageLoader.loadImageForFragmentWithOptions(fragment, img_url, iv2, requestOptions); // 首页推荐视频  背景图


        }

    }
}
