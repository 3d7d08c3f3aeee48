/*
 * Shows a recommendation list of user cards, with an optional banner row, and autoplays one shared
 * video player inside whichever card scrolling selects. The scroll listener picks a target adapter
 * position and calls playCurrentVideo. That method detaches the player from the previous row,
 * finds the selected row's view holder and attaches the player to its video container when the
 * item has a video URL. Mute state lives in mutedPosition and pendingAutoMute and changes through
 * the player's event callback and toggleMute. The visible flag, set by onVisible and onInvisible,
 * gates all playback.
 */
package com.lanvalia.makefriend.business.home.child.recommend.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.FullMarginLayout;
import com.valmedor.uikit.LiveStatusTagView;
import com.valmedor.uikit.youth.banner.Banner;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<RecommendUserItem, BaseViewHolder> {

    /**
     * Adapter position of the row that owns the player, header rows included; 0 is shifted past
     * the headers in playCurrentVideo.
     */
    private int currentPosition = 0;


    private RecommendFragment fragment;
    private boolean visible = true;


    private RecyclerView recyclerView;

    /**
     * -1 means no row is muted; otherwise an adapter position with the header count added.
     */
    private int mutedPosition = -1; // 当前被静音的item

    private boolean pendingAutoMute = true; // 即将播放的视频是否需要自动静音

    /**
     * coverHeight (180dp) is how much of a card must fit above the list bottom to be picked while
     * scrolling down; marginPx (5dp) is the tolerance for the first card while scrolling up.
     */
    private int coverHeight;
    private int marginPx;


    public RecommendAdapter(RecommendFragment fragment, RecyclerView recyclerView) {
        // Starts with no rows; the data is supplied later through the base adapter.
        super(null);

        addItemType(0, R.layout.makefriend_layout_home_fragment_recommend_user_item);
        addItemType(1, R.layout.makefriend_layout_recommend_header);

        this.fragment = fragment;
        // Set before the player and dp conversions below, which both need a context.
        this.mContext = fragment.getContext();
        this.recyclerView = recyclerView;

        // A single player is shared by every row and moved between rows rather than created per
        // row.
        videoPlayer=new SuperPlayerWrapper(mContext);
        videoPlayer.getVodPlayer().setLoop(true);

        coverHeight = DeviceUtils.dpToPx(mContext, 180.0F);
        marginPx = DeviceUtils.dpToPx(mContext, 5.0F);

        setupScrollListener();
    }

    public int[] getScreenLocation(View view) {
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    // 将某个位置的视频静音
    private void muteItem(final int position) {
        // Stores an adapter position, so the header count is added to the data index.
        mutedPosition = position + getHeaderLayoutCount();
        videoPlayer.getVodPlayer().setMute(true);
        if (soundPlayView != null) {
            ImageLoader.load(fragment, R.mipmap.makefriend_ic_video_sound_pause, soundPlayView);
        }
    }

    // 取消静音
    private void unmuteItem() {
        mutedPosition = -1;
        videoPlayer.getVodPlayer().setMute(false);
        if (soundPlayView != null) {
            ImageLoader.load(fragment, R.mipmap.makefriend_ic_video_sound_play, soundPlayView);
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes a LinearLayoutManager; with no layout manager attached, selection is
                // skipped.
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) return;
                final int first = linearLayoutManager.findFirstVisibleItemPosition();
                int last = linearLayoutManager.findLastVisibleItemPosition();

                // List and item positions are both taken in screen coordinates so they can be
                // compared directly.
                final int recyclerTop = getScreenLocation(RecommendAdapter.this.recyclerView)[1];//列表顶部在屏幕中的位置
                final int recyclerBottom = recyclerTop + RecommendAdapter.this.recyclerView.getHeight();//列表底部在屏幕中的位置
                final int center = (recyclerTop + recyclerBottom) / 2;
                // Starts from the current row, so a scroll with dy == 0 never changes the
                // selection.
                int target = currentPosition;
                int min = Integer.MAX_VALUE;
                if (dy > 0) {
                    // 向下滚动列表：选出中间位置离列表中间最近的item
                    for (int i = first; i <= last; i++) {
                        View itemView = linearLayoutManager.findViewByPosition(i);
                        if (itemView == null) {
                            continue;
                        }
                        final int itemTop = getScreenLocation(itemView)[1];//该item距离顶部的距离
                        final int itemCenter = itemTop + itemView.getHeight() / 2;//该item中间的位置
                        final int distance = Math.abs(center - itemCenter);//item中间距离列表中间的距离
                        // Example: list top 200, height 1000, so bottom 1200 and center 700; an
                        // item at top 300, height 400 has center 500 and distance 200, and it
                        // qualifies because 300 + coverHeight is still below 1200.
                        if (itemTop + coverHeight < recyclerBottom && min > distance) {
                            target = i;
                            min = distance;
                        }
                    }

                } else if (dy < 0) {
                    // 向上滚动列表：第一个item露出不够时取下一个
                    final View firstView = linearLayoutManager.findViewByPosition(first);
                    // The first visible row is kept only if it is a card whose top has moved at
                    // most marginPx above the list top; otherwise the next row is taken.
                    if (firstView instanceof FullMarginLayout &&
                            getScreenLocation(firstView)[1] + marginPx >= recyclerTop) {
                        target = first;
                    } else {
                        target = first + 1;
                    }
                }

                // Replays only on an actual change, so small scrolls within the same card don't
                // restart the video.
                if (target != currentPosition) {
                    currentPosition = target;
                    LogUtils.logDebug(ConfigStrings.decode("") + currentPosition);
                    playCurrentVideo();
                }
            }
        });
    }

    public void onVisible() {
        visible = true;
        playCurrentVideo();
    }

    public void playCurrentVideo() {
        // A newly selected video starts unmuted and becomes eligible for auto-mute once.
        mutedPosition = -1; //播放后的静音状态，初始化为默认
        pendingAutoMute = true;//每次播放的视频自动静音
        if (videoPlayer != null) {
            // Detaching happens before the visibility check, so a hidden list still releases the
            // previous row's container.
            videoPlayer.detach();
            if(soundPlayView!=null){
                soundPlayView.setVisibility(View.INVISIBLE);//隐藏静音按钮
            }
            if(videoViewParent!=null){
                videoViewParent.setVisibility(View.INVISIBLE);
            }
        }
        if (!visible) {
            return;
        }
        // With one header row, position 0 becomes 1, which maps to data index 0.
        if (currentPosition == 0) {
            currentPosition += getHeaderLayoutCount();
        }
        // With no item at that data index, nothing plays.
        RecommendUserItem data = getItem(currentPosition - getHeaderLayoutCount());
        if (data == null) {
            return;
        }
        // Null when the row is not currently laid out, for example after a fast fling; then
        // nothing plays.
        RecyclerView.ViewHolder holder2 = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder2 == null) {
            return;
        }

        View itemView = holder2.itemView;
        // Rows of other view types, such as the banner, are never used as a player host.
        if (!(itemView instanceof FullMarginLayout)) {
            return;
        }
        String videoUrl = data.getIVideoUrl();
        soundPlayView = itemView.findViewById(R.id.iv_sound_play);
        videoViewParent = itemView.findViewById(R.id.video_view_parent);
        // Stays transparent until the player reports event 2003, which sets the player background.
        videoViewParent.setBackgroundResource(android.R.color.transparent);//设置背景色透明

        // A null or empty URL hides the sound button and the container, and the player stays
        // detached.
        if (TextUtils.isEmpty(videoUrl)) {
            soundPlayView.setVisibility(View.INVISIBLE);
            videoViewParent.setVisibility(View.INVISIBLE);
            return;
        } else {
            soundPlayView.setVisibility(View.VISIBLE);
            videoViewParent.setVisibility(View.VISIBLE);
        }

        if (mutedPosition == currentPosition) {
            videoPlayer.getVodPlayer().setMute(true);
            ImageLoader.load(fragment, R.mipmap.makefriend_ic_video_sound_pause, soundPlayView);
        } else {
            videoPlayer.getVodPlayer().setMute(false);
            ImageLoader.load(fragment, R.mipmap.makefriend_ic_video_sound_play, soundPlayView);
        }

        // The listener is replaced on every call and reads the fields, so events act on whichever
        // row is current when they arrive.
        videoPlayer.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
            @Override
            public void onPlayEvent(int playEvent, Bundle param) {
                if (2003 == playEvent) {
                    //设置视频播放区域的背景
                    videoViewParent.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                }

                // pendingAutoMute is cleared after the first 2007 event, so later 2007 reports for
                // the same video don't mute it again after the user unmutes.
                if (2007 == playEvent) {
                    if (pendingAutoMute) {//自动静音
                        muteItem(currentPosition);
                    }
                    pendingAutoMute = false;
                }
            }
        });

        videoPlayer.showVideo(videoViewParent, videoUrl);
    }

    private ViewGroup videoViewParent;
    private ImageView soundPlayView;
    private SuperPlayerWrapper videoPlayer;

    @Override
    protected void convert(final BaseViewHolder helper, RecommendUserItem item) {
        // Item type 1 is the banner layout registered in the constructor; any other type is bound
        // as a user card.
        if (item.getItemType() == 1) {//Banner条
            Banner banner = helper.getView(R.id.banner_advertisement);
            fragment.setupBanner(banner);
        } else {//列表
            helper.setText(R.id.tv_every_min1, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));
            helper.setText(R.id.tv_every_min2, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));

            if (item.getGoddessStatus() == 1) {//女神状态
                helper.setVisible(R.id.iv_star, true);
                // Ratings outside 1–6 set no image, so the recycled view keeps whatever star image
                // it showed before.
                switch (item.getStarRating()) {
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
                }
            } else {
                // Passing false hides the star view with GONE.
                helper.setGone(R.id.iv_star, false);
            }

            //直播状态
            LiveStatusTagView liveStatusTagView = helper.getView(R.id.live_status);
            liveStatusTagView.setLiveStatus(item.getLiveStatus());

            //背景图
            ImageView ivBg = helper.getView(R.id.iv_background);
            String iBackgroundImage = item.getIBackgroundImage();
            // A null URL skips loading, so the recycled view keeps its previous image.
            if (iBackgroundImage != null) {
                // The placeholder width is the screen width minus 60dp.
                int deviceWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 60.0F);
                ImageLoader.loadImageWithPlaceholderSize(fragment, iBackgroundImage, ivBg, deviceWidth);
            }

            //头像
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImageLoader.loadImageWithPlaceholderSize(fragment, item.getIUserAvatar(), ivAvatar, DeviceUtils.dpToPx(mContext, 43.0F));

            //昵称
            helper.setText(R.id.tv_name, item.getIUserName());

            //个性签名
            helper.setText(R.id.tv_signature, item.getIUserSign());

            helper.setText(R.id.tv_video_price, item.getIVideoPrice());

            helper.setText(R.id.tx_mz_price, item.getRicePrice());


            // Taps on these three views are reported through the base adapter's child-click
            // callback rather than handled here.
            helper.addOnClickListener(R.id.iv_sound_play);
            helper.addOnClickListener(R.id.rl_content);
            helper.addOnClickListener(R.id.rl_mizu_price_dialog);
        }
    }

    /**
     * Only pauses; onVisible later calls playCurrentVideo, which detaches the player and attaches
     * it again to the current row.
     */
    public void onInvisible() {
        visible = false;
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Whether to unmute depends on mutedPosition matching currentPosition, not on the position
     * argument; only the mute path uses that argument.
     */
    public void toggleMute(int position) {
        // 当前item已静音则取消静音，否则将其静音
        if (mutedPosition == currentPosition) {
            unmuteItem();
        } else {
            muteItem(position);
        }
    }
}
