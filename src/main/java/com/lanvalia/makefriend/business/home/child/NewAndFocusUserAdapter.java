/*
 * Binds home list rows from HomeChildItem data and plays one looping preview video at a time, in
 * the row that the scroll listener picks. A single SuperPlayerWrapper serves all rows:
 * playCurrentVideo detaches it, hides the sound icon and container it last used, then attaches it
 * to the row at currentPosition. Scrolling moves currentPosition and replays. onResume and onPause
 * gate playback through isResumed, so the hosting fragment must call them. playingPosition marks
 * the muted row; it is set by the first 2007 event after each replay and by toggleSound.
 */
package com.lanvalia.makefriend.business.home.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.LiveStatusTagView;

/**
 * @tags 最新 视频列表
 */
public class NewAndFocusUserAdapter extends BaseQuickAdapter<HomeChildItem, BaseViewHolder> {

    //记住当前正在播放的视频下标
    private int currentPosition = 0;

    /**
     * 为true表示正在展示视频
     * 为false表示不播放视频
     */
    private boolean isResumed = false;
    /**
     * 被静音的视频下标, -1表示未静音
     */
    private int playingPosition = -1;

    /**
     * 为true时, 首次收到2007事件会自动静音
     */
    private boolean needAutoPlay = true;

    /**
     * One player instance for every row; it is moved between rows' containers rather than created
     * per row.
     */
    private SuperPlayerWrapper videoPlayer;

    /**
     * 小喇叭
     */
    private ImageView soundIcon;

    /**
     * 视频播放view
     */
    private ViewGroup videoViewParent;

    /**
     * 当前的recyclerView
     * 当前的界面(fragment)
     */
    private RecyclerView recyclerView;
    private Fragment fragment;

    /**
     * Fixed 180dp row height, used by the downward-scroll check in place of each view's measured
     * height; scrollThreshold is the 5dp tolerance for the upward check.
     */
    private int itemHeight;
    private int scrollThreshold;

    /**
     * The scroll listener registered here casts the RecyclerView's layout manager to
     * LinearLayoutManager, so the list must use one.
     */
    public NewAndFocusUserAdapter(Context mContext, RecyclerView mRecyclerView, Fragment fragment) {
        super(R.layout.makefriend_layout_home_fragment_new_and_focus_user_item);
        this.mContext = mContext;
        this.recyclerView = mRecyclerView;
        this.fragment = fragment;
        videoPlayer = new SuperPlayerWrapper(mContext);
        // 设置循环播放
        videoPlayer.getVodPlayer().setLoop(true);
        itemHeight = DeviceUtils.dpToPx(mContext, 180f);
        scrollThreshold = DeviceUtils.dpToPx(mContext, 5f);
        addScrollListener();
    }

    /**
     * Records position as the muted row and shows the paused-sound icon on soundIcon, which
     * belongs to the row last prepared by playCurrentVideo.
     */
    private void muteAt(int position) {
        playingPosition = position;
        videoPlayer.getVodPlayer().setMute(true);
        if (soundIcon != null) {
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_pause, soundIcon);
        }
    }

    /**
     * Clears the muted marker and shows the playing-sound icon on the current row.
     */
    private void unmute() {
        playingPosition = -1;
        videoPlayer.getVodPlayer().setMute(false);
        if (soundIcon != null) {
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_play, soundIcon);
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
                LinearLayoutManager linearLayoutManager =
                        (LinearLayoutManager) recyclerView1.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }

                final int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
                final int endPosition = linearLayoutManager.findLastVisibleItemPosition();
                // When dy is 0, neither branch runs, so this keeps its value and no replay
                // happens.
                int newPlayingPosition = currentPosition; //当前正在播放视频的item下标位置
                // Screen Y of the list's vertical midpoint; for example, a list top at 200 with
                // height 1000 gives (200 + 1200) / 2 = 700.
                int centerY = (locateOnScreen(recyclerView)[1] + (locateOnScreen(recyclerView)[1] + recyclerView.getHeight())) / 2;
                if (dy > 0) {
                    //向下滚动
                    int shortestDistance = Integer.MAX_VALUE;
                    // Only rows whose top plus 180dp lies above the list's bottom edge are
                    // considered, and the one whose centre is nearest centerY wins; with centerY
                    // 700, a row at top 500 and height 360 has centre 680 and distance 20.
                    for (int i = startPosition; i <= endPosition; i++) {
                        View view = linearLayoutManager.findViewByPosition(i);
                        if (view == null) {
                            continue;
                        }
                        //判断view是否整个在屏幕内
                        int top = locateOnScreen(view)[1];
                        int centerOfView = view.getHeight() / 2 + top;
                        int distance = Math.abs(centerY - centerOfView);
                        if (top + itemHeight < locateOnScreen(recyclerView)[1] + recyclerView.getHeight()) {
                            if (shortestDistance > distance) {
                                shortestDistance = distance;
                                newPlayingPosition = i;
                            }
                        }
                    }
                } else if (dy < 0) {
                    //向上滚动
                    View view = linearLayoutManager.findViewByPosition(startPosition);
                    // On an upward scroll the choice is between the first visible row and the row
                    // after it.
                    final int[] position = locateOnScreen(view);
                    newPlayingPosition = startPosition;
                    // Picks the next row once this row's top has moved more than scrollThreshold
                    // above the list top; at density 3 the threshold is 15px, so a top at 180
                    // against a list top at 200 gives 195 < 200.
                    if (position[1] + scrollThreshold < locateOnScreen(recyclerView)[1]) {
                        //该item顶部已滚出列表
                        newPlayingPosition = startPosition + 1;

                    }
                }

                //找到了离列表中心最近的下标
                if (newPlayingPosition != currentPosition) {
                    // Replays only when the chosen row changes, so small scrolls within the same
                    // row don't restart the video.
                    currentPosition = newPlayingPosition;
                    playCurrentVideo();
                }
            }
        });
    }

    /**
     * Call when the hosting fragment becomes visible; no video plays until this has set isResumed.
     */
    public void onResume() {
        isResumed = true;
        playCurrentVideo();
    }

    /**
     * 开始播放对应位置上的视频
     */
    public void playCurrentVideo() {
        //首先停止当前的播放，然后在计算当前正在播放的视频
        playingPosition = -1;
        // Reset so that the first 2007 event of the new playback mutes it again.
        needAutoPlay = true;
        if (videoPlayer != null) {
            // At this point soundIcon and videoViewParent still refer to the row played before, so
            // the old row's views are the ones hidden.
            videoPlayer.detach();
            if (soundIcon != null) {
                soundIcon.setVisibility(View.INVISIBLE);
            }
            if (videoViewParent != null) {
                videoViewParent.setVisibility(View.INVISIBLE);
            }
        }

        //界面不显示时不播放
        if (!isResumed) {
            return;
        }

        // Each early return below leaves the player detached until a later scroll or resume, for
        // example when the row at currentPosition isn't laid out yet.
        final HomeChildItem item = getItem(currentPosition);
        if (item == null) {
            return;
        }

        final RecyclerView.ViewHolder viewHolder = recyclerView
                .findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder == null) {
            return;
        }

        final String url = item.getIVideoUrl();
        soundIcon = viewHolder.itemView.findViewById(R.id.iv_sound_play);
        videoViewParent = viewHolder.itemView.findViewById(R.id.video_view_parent);

        if (videoViewParent == null) {
            return;
        }

        // Stays transparent until event 2003 arrives and the listener sets the player background.
        videoViewParent.setBackgroundResource(android.R.color.transparent);

        // Rows without a video URL keep both views hidden and play nothing.
        if (TextUtils.isEmpty(url)) {
            soundIcon.setVisibility(View.INVISIBLE);
            videoViewParent.setVisibility(View.INVISIBLE);
            return;
        } else {
            soundIcon.setVisibility(View.VISIBLE);
            videoViewParent.setVisibility(View.VISIBLE);
        }

        if (playingPosition == currentPosition) {
            //已经静音了，还在播放
            videoPlayer.getVodPlayer().setMute(true);
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_pause, soundIcon);
        } else {
            videoPlayer.getVodPlayer().setMute(false);
            ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.makefriend_ic_video_sound_play, soundIcon);
        }
        // Replaces any earlier listener; the handler reads the videoViewParent and currentPosition
        // fields when an event arrives, so it acts on whichever row is current at that moment.
        videoPlayer.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (2003 == event) {
                    //设置视频容器背景
                    videoViewParent.setBackgroundResource(R.drawable.makefriend_bg_video_player_view);
                }

                //只在第一次收到该事件时自动静音
                if (2007 == event) {
                    // After the first 2007 event, later ones leave the mute state to toggleSound.
                    if (needAutoPlay) {
                        muteAt(currentPosition);
                    }
                    needAutoPlay = false;
                }
            }
        });

        //播放视频
        videoPlayer.showVideo(videoViewParent, url);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeChildItem item) {
        helper.setText(R.id.tv_every_min1,
                AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));
        helper.setText(R.id.tv_every_min2,
                AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));

        // The star badge appears only for goddess status 1; ratings 1 to 6 select a drawable, and
        // any other rating sets none.
        if (item.getGoddessStatus() == 1) {
            helper.setVisible(R.id.iv_star, true);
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
            // setGone with false removes the star view from the layout.
            helper.setGone(R.id.iv_star, false);
        }

        LiveStatusTagView liveStatusTextView = helper.getView(R.id.live_status);
        liveStatusTextView.setLiveStatus(item.getLiveStatus());

        // 加载背景图片
        ImageView ivBackground = helper.getView(R.id.iv_background);
        String backgroundImage = item.getIBackgroundImage();
        if (backgroundImage != null) {
            // The background loads at screen width minus 60dp of side margin; 1080px at density 3
            // gives 1080 - 180 = 900px.
            int screenWidth = DeviceUtils.getScreenWidth(mContext);
            int clipWidth = screenWidth - DeviceUtils.dpToPx(mContext, 30f * 2);
            ImageLoader.loadImageWithPlaceholderSize(fragment, backgroundImage, ivBackground, clipWidth);
        }

        ImageView avatarImage = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImageWithPlaceholderSize(fragment, item.getIUserAvatar(), avatarImage, DeviceUtils.dpToPx(mContext, 43f));

        helper.setText(R.id.tv_name, item.getIUserName());
        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());

        // Hidden on every bind; playCurrentVideo shows it only for the row that gets the player.
        helper.setVisible(R.id.video_view_parent, false);

        // Clicks on the sound icon, the content area and the price area are reported through the
        // adapter's item-child click callback.
        helper.addOnClickListener(R.id.iv_sound_play);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.rl_mizu_price_dialog);
    }

    /**
     * Stops playback when the fragment is hidden; the views keep their state until the next
     * playCurrentVideo hides them.
     */
    public void onPause() {
        isResumed = false;
        if (videoPlayer != null) {
            videoPlayer.detach();
        }
    }

    /**
     * 定位 View 在屏幕上的坐标位置
     */
    public int[] locateOnScreen(View view) {
        // Returns a new [x, y] array holding the view's top-left corner in screen pixels.
        int position[] = new int[2];
        view.getLocationOnScreen(position);    //得到View在屏幕上的坐标
        return position;
    }

    /**
     * Unmutes when the current row is the muted one and otherwise marks position as muted; either
     * way, the icon that changes is the current row's soundIcon.
     */
    public void toggleSound(int position) {
        if (playingPosition == currentPosition) {
            unmute();
        } else {
            muteAt(position);
        }
    }
}
