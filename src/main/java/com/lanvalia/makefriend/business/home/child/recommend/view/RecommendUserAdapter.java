/*
 * Binds recommended-user cards in a RecyclerView and moves one shared video player to follow
 * scrolling. The constructor registers a scroll listener that picks a target adapter position and
 * calls playCurrent whenever that position changes. playCurrent detaches the player from the
 * previous card, finds the target card's view holder, and shows the video in that card's
 * container. The muted card is tracked by a single adapter position, mutedPosition, which each
 * playCurrent call resets. resume and pause switch autoPlayEnabled, and playCurrent returns right
 * after detaching when autoplay is off.
 */
package com.lanvalia.makefriend.business.home.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.FullMarginLayout;
import com.valmedor.uikit.LiveStatusTagView;

public class RecommendUserAdapter extends BaseQuickAdapter<RecommendUserItem, BaseViewHolder> {
    private Fragment fragment;

    /**
     * 播放器
     */
    private SuperPlayerWrapper videoPlayer;

    private RecyclerView recyclerView;

    /**
     * 需要播放的位置
     */
    private int playingPosition = 0;

    /**
     * 是否自动播放
     */
    private boolean autoPlayEnabled = true;

    /**
     * 播放器对应的音量按钮
     */
    private ImageView soundPlayIcon;

    /**
     * 播放器承载的容器
     */
    private ViewGroup videoViewParent;

    /**
     * 记录这个Position的声音是开的还是关的
     */
    private int mutedPosition = -1;

    /**
     * Height threshold of 180dp in pixels: when scrolling down, an item qualifies only if its top
     * plus this value is still above the list's bottom edge.
     */
    private  int itemHeightPx;

    /**
     * 5dp in pixels: when scrolling up, the first visible card stays the target unless its top has
     * moved more than this above the list top.
     */
    private  int  marginPx;

    /**
     * Set by each playCurrent call and cleared by the first 2007 event, so only that first event
     * mutes the current card.
     */
    private boolean firstFrame = true;

    /**
     * The scroll listener is registered here, so the RecyclerView must already exist; the player
     * is created once with looping on and reused for every card.
     */
    public RecommendUserAdapter(Context context , RecyclerView recyclerView,Fragment fragment) {
            super(R.layout.makefriend_layout_home_fragment_recommend_user_item);
            this.mContext = context;
            this.recyclerView = recyclerView;
            this.fragment = fragment;
            videoPlayer = new SuperPlayerWrapper(mContext);
            videoPlayer.getVodPlayer().setLoop(true);
            itemHeightPx = DeviceUtils.dpToPx(mContext,180.0F);
            marginPx = DeviceUtils.dpToPx(mContext ,5.0F);
            setupScrollListener();
    }


    /**
     * 设置下列视频播放事件的监听
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast needs a LinearLayoutManager or subclass; any other manager type throws
                // ClassCastException.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) return;
                // 找到当前显示得第一个Item和最后一个Item
                int firstPosition = manager.findFirstVisibleItemPosition();
                int lastPosition = manager.findLastVisibleItemPosition();

                // Screen coordinates are used for the list and its items alike, so item tops can
                // be compared directly with the list's top and bottom.
                int listTop = getLocationOnScreen(RecommendUserAdapter.this.recyclerView)[1];
                int listBottom = listTop + RecommendUserAdapter.this.recyclerView.getHeight();
                int listCenter = (listTop + listBottom) / 2;

                // Starting from the current position means that a scroll with dy of 0, or with no
                // qualifying item, leaves playback unchanged.
                int targetPosition = RecommendUserAdapter.this.playingPosition;

                // Example: the list spans y 200 to 1000, so its center is 600; items centered at
                // 450 and 800 give diffs of 150 and 200, and the first wins if its top plus the
                // threshold is below 1000.
                int resultDiff = Integer.MAX_VALUE;
                if (dy > 0) {
                    // 向下滑动

                    for (int i = firstPosition; i <= lastPosition; i++) {
                        View itemView = manager.findViewByPosition(i);
                        if (itemView == null) continue;

                        int itemTop = getLocationOnScreen(itemView)[1];
                        int itemCenter = itemTop + (itemView.getHeight() / 2);
                        int diff = Math.abs(listCenter - itemCenter);

                        // 条目顶部加上高度阈值仍在列表底部之上时，取离列表中心最近的条目
                        int limitHeight = itemHeightPx;
                        if (itemTop + limitHeight < listBottom && resultDiff > diff) {
                            resultDiff = diff;
                            targetPosition = i;
                        }
                    }
                } else if (dy < 0) {
                    // 向上滑动
                    targetPosition = firstPosition;

                    // The target is the first visible position, moved one down if that view is a
                    // card whose top has slid more than marginPx above the list top, or if it is
                    // not a card at all.
                    View topView = manager.findViewByPosition(firstPosition);
                    if (topView instanceof FullMarginLayout) {
                        if (getLocationOnScreen(topView)[1] + marginPx < listTop) {
                            targetPosition += 1;
                        }
                    } else {
                        targetPosition += 1;
                    }
                }

                // Only a changed target restarts playback, so small scrolls within the same card
                // do not reload the video.
                if (targetPosition != RecommendUserAdapter.this.playingPosition) {
                    // 更新上次播放的位置
                    RecommendUserAdapter.this.playingPosition = targetPosition;
                    LogUtils.logInfo(ConfigStrings.decode("") + RecommendUserAdapter.this.playingPosition);
                    playCurrent();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserItem item) {
        helper.setText(R.id.tv_every_min1, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));
        helper.setText(R.id.tv_every_min2, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));

        // 女神用户显示星级
        if (item.getGoddessStatus() == 1) {
            helper.setVisible(R.id.iv_star, true);
            switch (item.getStarRating()) {
                case 1:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_one_star);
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
            helper.setGone(R.id.iv_star, false);
        }

        // 直播状态
        ((LiveStatusTagView)helper.getView(R.id.live_status)).setLiveStatus(item.getLiveStatus() );

        ImageView imageView = helper.getView(R.id.iv_background);
        String backgroundImg = item.getIBackgroundImage();
        if (backgroundImg != null) {
            // The image is loaded at the screen width minus 60dp; a null background URL skips
            // loading.
            int width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 60.0f);
            ImageLoader.loadImageWithPlaceholderSize(fragment, backgroundImg, imageView, width);
        }

        ImageView iv_head = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImageWithPlaceholderSize(fragment, item.getIUserAvatar(), iv_head, DeviceUtils.dpToPx(mContext, 43.0f));

        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        /**
         * 价格
         */
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price,item.getRicePrice());

        helper.addOnClickListener(R.id.iv_sound_play);

        helper.addOnClickListener(R.id.rl_content);

        helper.addOnClickListener(R.id.rl_mizu_price_dialog);

    }


    /**
     * 播放视频
     */
    public void playCurrent() {

        // 释放上次播放的视频
        mutedPosition = -1;
        firstFrame = true;
        if(videoPlayer!=null){
            videoPlayer.detach();
            if (soundPlayIcon != null) {
                soundPlayIcon.setVisibility(View.INVISIBLE);
            }
            if (videoViewParent != null) {
                // 隐藏视频位置
                videoViewParent.setVisibility(View.INVISIBLE);
            }
        }

        if(!autoPlayEnabled){
            return;
        }

        // Position 0 is read as the first data row, so the header count is added, e.g. with one
        // header 0 becomes 1.
        if(playingPosition == 0){//适配杜绝头部问题
            playingPosition = playingPosition+getHeaderLayoutCount();
        }

        //当前需要播放的视频
        RecommendUserItem item = getItem(playingPosition - getHeaderLayoutCount());
        if (item == null) return;

        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
        // No holder means the card is not laid out at the moment, so nothing plays.
        if (holder == null) return;

        View itemView = holder.itemView;
        // Only card roots host the video; header or other views are skipped.
        if (!(itemView instanceof FullMarginLayout)) return;

        String videourl = item.getIVideoUrl();
        soundPlayIcon = itemView.findViewById(R.id.iv_sound_play);

        videoViewParent = itemView.findViewById(R.id.video_view_parent);
        // The container stays transparent until event 2003 sets the player background.
        videoViewParent.setBackgroundResource(android.R.color.transparent);

        if (TextUtils.isEmpty(videourl)) {
            soundPlayIcon.setVisibility(View.INVISIBLE);
            videoViewParent.setVisibility(View.INVISIBLE);
            return;
        }else{
            soundPlayIcon.setVisibility(View.VISIBLE);
            videoViewParent.setVisibility(View.VISIBLE);
        }


        // The mute state and the icon come from mutedPosition, so the sound button's image always
        // matches the player's mute flag.
        if(mutedPosition == playingPosition){
            videoPlayer.getVodPlayer().setMute(true);
            ImageLoader.loadResourceImageForFragment(fragment,R.mipmap.makefriend_ic_video_sound_pause,soundPlayIcon);
        }else{
            videoPlayer.getVodPlayer().setMute(false);
            ImageLoader.loadResourceImageForFragment(fragment,R.mipmap.makefriend_ic_video_sound_play,soundPlayIcon);
        }

        // The listener is replaced on each call, so it acts only for the card just chosen.
        videoPlayer.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
            @Override
            public void onPlayEvent(int event, @Nullable Bundle param) {
                if(2003 == event){//隐藏封面
                    videoViewParent.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                }

                if(2007 == event){// 仅首次回调时静音当前条目
                    if(firstFrame){
                        muteAt(playingPosition);
                    }
                    firstFrame = false;
                }
            }
        });

        // Attaches the player inside this card's container and starts the URL.
        videoPlayer.showVideo(videoViewParent , videourl);

    }


    /**
     * Turns autoplay back on and restarts the card at playingPosition.
     */
    public void resume() {
        autoPlayEnabled = true;
        playCurrent();
    }

    /**
     * Turning autoplay off makes later scroll-triggered playCurrent calls stop right after
     * detaching; the container's visibility is left as it is.
     */
    public void pause() {
        autoPlayEnabled = false;
        if(videoPlayer!=null){
            videoPlayer.detach();
        }
    }



    /**
     * 获取view 在页面的位置
     *
     * @param view
     * @return
     */
    public int[] getLocationOnScreen(View view) {
        // Fills the array with x and y in screen pixels; the callers here read only y at index 1.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Unmutes when the playing position is the muted one, otherwise mutes; muteAt adds the header
     * count, so position is a data index.
     */
    public void toggleSound(int position) {
        if (mutedPosition == playingPosition) {
            unmuteVideo();
        } else {
            muteAt(position);
        }
    }

    /**
     * 静音某一个特定播放视频
     * @param position
     */
    private void muteAt(int position) {
        // Stored as an adapter position, e.g. data index 2 with one header gives 3.
        mutedPosition = position + getHeaderLayoutCount();
        videoPlayer.getVodPlayer().setMute(true);
        if (soundPlayIcon != null) {
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_pause, soundPlayIcon);
        }
    }

    /**
     * 开启声音
     */
    private void unmuteVideo() {
        // -1 marks that no position is muted.
        mutedPosition = -1;
        videoPlayer.getVodPlayer().setMute(false);
        if (soundPlayIcon != null) {
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_play, soundPlayIcon);
        }
    }


}
