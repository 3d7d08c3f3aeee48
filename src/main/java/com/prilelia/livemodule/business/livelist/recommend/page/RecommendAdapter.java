/*
 * Binds the recommended live list into a RecyclerView. Live rows show a square cover card with
 * badges, and the banner row hosts a horizontal banner list whose taps route by jump type.
 * RecommendPresenterImpl supplies the data and handles room entry for one banner type. After
 * setNewData, the first live row bound with a video URL starts a muted preview. That preview uses
 * a player held in a static field, so every adapter instance shares one player; releasePlayer
 * frees it and the next playVideo call builds a new one. Visibility tracking reads rows through
 * the ItemsProvider methods.
 */
package com.prilelia.livemodule.business.livelist.recommend.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.UrlRouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilelia.livemodule.R;
import com.prilelia.livemodule.bean.GetRecommendListRespBean;
import com.prilelia.livemodule.business.livelist.child.recommend.view.RecommendBannerAdapter;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;
import com.waynell.videolist.visibility.items.ListItem;
import com.waynell.videolist.visibility.scroll.ItemsProvider;

import java.util.List;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<GetRecommendListRespBean.LiveInfoBean, BaseViewHolder> implements ItemsProvider {

    /**
     * Receives banner taps of jump type 8 through enterRoom.
     */
    RecommendPresenterImpl presenter;
    /**
     * setNewData sets this and the first live row with a non-empty URL clears it, so each new data
     * set starts at most one preview. If no row has a URL, it stays set until one does.
     */
    boolean firstLoad;
    private Fragment fragment;
    /**
     * Static flag that convert sets to true whenever it starts a preview; this class never resets
     * it.
     */
    public static boolean autoPlayed;
    /**
     * One player shared by all adapter instances; playVideo creates it lazily and releasePlayer
     * nulls it.
     */
    public static SuperPlayerWrapper videoPlayer;

    /**
     * Starts with no data and maps each item type to its layout. The bean's getItemType picks both
     * the layout and the branch of convert that binds it.
     */
    public RecommendAdapter(RecommendPresenterImpl presenter, Fragment fragment) {
        super(null);
        this.presenter = presenter;
        this.fragment = fragment;
        addItemType(GetRecommendListRespBean.ITEM_TYPE_LIVE, R.layout.livemodule_layout_live_item);
        addItemType(GetRecommendListRespBean.ITEM_TYPE_BANNER, R.layout.livemodule_layout_live_recommend_header);
    }

    /**
     * 标记新数据到来，首个带视频地址的条目会自动播放
     */
    @Override
    public void setNewData(List<GetRecommendListRespBean.LiveInfoBean> data) {
        // Set before handing the list to the superclass so the rows bound for the new data see the
        // flag.
        firstLoad = true;
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRecommendListRespBean.LiveInfoBean item) {
        // Live rows are built here; any other item type is treated as the banner row.
        if (item.getItemType() == GetRecommendListRespBean.ITEM_TYPE_LIVE) {
            helper.setText(R.id.tv_anchor, item.getNickname());
            helper.setText(R.id.tv_views, item.getOnline_num());
            RelativeLayout rl = helper.getView(R.id.rl_main_live_item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl.getLayoutParams();
            // Cards are square and two per row: each side is half of the screen width left after
            // 17dp of spacing. Example: a 1080px screen at density 3 gives (1080 - 51) / 2 =
            // 514px, since integer division drops the half pixel.
            layoutParams.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 17f)) / 2;
            layoutParams.height = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 17f)) / 2;
            rl.setLayoutParams(layoutParams);
            ImageView poster = helper.getView(R.id.iv_background);
            String url = item.getLive_cover();
            if (url != null) {
                // The cover is requested only when a URL exists, using the same card width
                // computed above.
                int width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 17f)) / 2;
                ImageLoader.loadImageWithPlaceholderSize(fragment, url, poster, width);
            }
            // Each badge is set both ways because view holders are recycled and would otherwise
            // keep the previous row's state. Only pk_status 2 shows the PK tag, and only
            // draw_status 1 shows the wish icon.
            if (item.getPk_status() == 2) {
                helper.setVisible(R.id.iv_pk_tag, true);
            } else {
                helper.setVisible(R.id.iv_pk_tag, false);
            }
            if (!TextUtils.isEmpty(item.getMark_url())) {
                helper.getView(R.id.iv_mark_icon).setVisibility(View.VISIBLE);
                ImageLoader.loadImageForFragment(fragment, item.getMark_url(), ((ImageView) helper.getView(R.id.iv_mark_icon)));
            } else {
                helper.getView(R.id.iv_mark_icon).setVisibility(View.GONE);
            }
            if (1 == item.getDraw_status()) {
                helper.setVisible(R.id.iv_anchor_wish, true);
            } else {
                helper.setVisible(R.id.iv_anchor_wish, false);
            }
            helper.setText(R.id.tv_city, item.getArea());
            helper.setText(R.id.tv_level, item.getAnchor_grade());
            ImageView ivLevel = helper.getView(R.id.iv_level);
            // The grade text is parsed as a decimal integer to choose the level drawable, so a
            // non-empty grade must be numeric. An empty grade leaves the background untouched.
            if (!TextUtils.isEmpty(item.getAnchor_grade()))
                ivLevel.setBackgroundResource(BitmapUtil.getLevelDrawable(Integer.parseInt(item.getAnchor_grade()), true));
            // Only the first live row with a video URL after setNewData gets a preview. Every
            // other row hides the video view, including that same row when it is rebound later.
            if (firstLoad && !TextUtils.isEmpty(item.getUrl())) {
                firstLoad = false;
                autoPlayed = true;
                helper.setVisible(R.id.video_view, true);
                playVideo(helper.getView(R.id.video_view), item.getUrl());
            } else {
                helper.setVisible(R.id.video_view, false);
            }
            // An empty url_tab hides the frame overlay; otherwise its image is loaded into the
            // frame view.
            if (TextUtils.isEmpty(item.getUrl_tab())) {
                helper.getView(R.id.iv_frame).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_frame).setVisibility(View.VISIBLE);
                ImageLoader.loadImageForFragment(fragment, item.getUrl_tab(), (ImageView) helper.getView(R.id.iv_frame));
            }
        } else {
            // Each bind of the banner row creates a new horizontal layout manager and a new
            // RecommendBannerAdapter. An empty banner list hides the row.
            RecyclerView recyclerView = helper.getView(R.id.banner_live);
            if (item.getBanner().size() == 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                BaseQuickAdapter<GetRecommendListRespBean.BannerBean, BaseViewHolder> bannerAdapter = new RecommendBannerAdapter(mContext);
                recyclerView.setAdapter(bannerAdapter);
                // Captured for the click listener, whose position indexes this same list handed to
                // the banner adapter.
                List<GetRecommendListRespBean.BannerBean> banners = item.getBanner();
                bannerAdapter.setNewData(item.getBanner());
                bannerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Jump type 1 and any unlisted value open the banner URL. Types 2 and 3
                        // build the same route shape with the live list origin and a zero extra.
                        // Types 4 and 5 pass jump_id as an int, so it must be a decimal number.
                        // Type 6 passes a fixed string extra, and type 8 asks the presenter to
                        // enter the room for jump_id.
                        switch (banners.get(position).getJump_type()) {
                            case 1://网页
                                UrlRouter.navigate(mContext, banners.get(position).getUrl());
                                break;
                            case 2:
                                RouteBuilder routeBuilder2 = Router.getInstance().build(ConfigStrings.get(""));
                                routeBuilder2.withInt(ConfigStrings.get(""), OriginType.ORIGIN_BY_LiveList.getType());
                                routeBuilder2.withInt(ConfigStrings.get(""), 0);
                                routeBuilder2.navigate(mContext);
                                break;
                            case 3:
                                RouteBuilder routeBuilder3 = Router.getInstance().build(ConfigStrings.get(""));
                                routeBuilder3.withInt(ConfigStrings.get(""), OriginType.ORIGIN_BY_LiveList.getType());
                                routeBuilder3.withInt(ConfigStrings.get(""), 0);
                                routeBuilder3.navigate(mContext);
                                break;
                            case 4:
                                RouteBuilder routeBuilder4 = Router.getInstance().build(ConfigStrings.get(""));
                                routeBuilder4.withInt(ConfigStrings.get(""), Integer.parseInt(banners.get(position).getJump_id()));
                                routeBuilder4.navigate(mContext);
                                break;
                            case 5:
                                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.get(""));
                                routeBuilder.withInt(ConfigStrings.get(""), Integer.parseInt(banners.get(position).getJump_id()));
                                routeBuilder.navigate(mContext);
                                break;
                            case 6:
                                RouteBuilder routeBuilder6 = Router.getInstance().build(ConfigStrings.get(""));
                                routeBuilder6.withString(ConfigStrings.get(""), ConfigStrings.get(""));
                                routeBuilder6.navigate(mContext);
                                break;
                            case 8:
                                presenter.enterRoom(banners.get(position).getJump_id());
                                break;
                            default://默认网页
                                UrlRouter.navigate(mContext, banners.get(position).getUrl());
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Releases and drops the shared player so the next playVideo creates and configures a
        // fresh one. A second call does nothing because of the null check.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public ListItem getListItem(int position) {
        // Visibility tracking reads rows straight from the adapter's data, so each LiveInfoBean
        // serves as the ListItem.
        return getItem(position);
    }

    @Override
    public int listItemSize() {
        return getItemCount();
    }

    /**
     * 使用公共播放器静音播放视频
     */
    public void playVideo(final RelativeLayout relativeLayout, final String url) {
        // The listener and mute are set only when the player is created. Later calls reuse it and
        // just call showVideo with the given layout and URL.
        if (videoPlayer == null) {
            videoPlayer = new SuperPlayerWrapper(mContext);
            videoPlayer.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
                @Override
                public void onPlayEvent(int event, Bundle param) {
                    // 事件 2009 且参数为 640 时隐藏播放器所在布局
                    if (event == 2009) {
                        int status = param.getInt(ConfigStrings.get(""));
                        if (status == 640) {
                            // Hides whichever layout currently holds the player view, which may
                            // not be the layout passed when the listener was set.
                            RelativeLayout view = (RelativeLayout) videoPlayer.getPlayerView().getParent();
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            videoPlayer.setMute(true);
        }
        videoPlayer.showVideo(relativeLayout, url);
    }
}
