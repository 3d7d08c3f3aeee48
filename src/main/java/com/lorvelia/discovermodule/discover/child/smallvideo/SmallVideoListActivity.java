/*
 * Shows a vertical, one-item-per-page feed of recommended short videos passed in through the
 * launching Intent, with pay-to-watch gating, likes, follows, deletion and links to profiles,
 * chat, comments and live rooms. initView builds the RecyclerView with a ViewPagerLayoutManager,
 * and its page listener drives playback: each selected page moves one shared SuperPlayerWrapper
 * into that item's container or opens the pay dialog. Clicks inside items go to
 * SmallVideoPresenter, which calls back through the SmallVideoView methods (appendVideos,
 * playVideo, updatePraiseState, updateFollowState, showLoadMoreComplete) to change videoList and
 * refresh the adapter. Positions always index videoList, so it must stay in step with the
 * adapter's data.
 */
package com.lorvelia.discovermodule.discover.child.smallvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.adapter.RecommendVideoAdapter;
import com.lorvelia.discovermodule.utils.PayDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.OriginType;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Activity that acts as the view for SmallVideoPresenter and also answers the live-invite policy
 * query.
 */
public class SmallVideoListActivity extends YRBaseActivity<SmallVideoPresenter> implements SmallVideoView, LiveInvitePolicy {

    /**
     * Backing list for the adapter; every position from the pager and from presenter callbacks
     * indexes into it.
     */
    private List<RecommendVideo> videoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecommendVideoAdapter adapter;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Position of the page last reported by the pager; showPayDialog and playVideo rely on it to
     * act only on the visible item.
     */
    private int currentPosition;

    /**
     * Page to open on and start playing after the first layout pass.
     */
    private int initPosition;
    private int price; //该视频的金额
    /**
     * Paging cursor for load-more; load-more only asks for more while it is not -10.
     */
    private int page;
    /**
     * Built on the first paid-video prompt and reused after that; later prompts only change its
     * price text.
     */
    private PayDialog payDialog;
    /**
     * Kept in a field so the first-layout callback can call onPageSelected by hand for the
     * starting page.
     */
    private OnViewPagerListener viewPagerListener;
    /**
     * Single player shared by all pages; it is created lazily, detached before it is moved to
     * another item, and released in onDestroy.
     */
    private SuperPlayerWrapper videoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_smallvideolist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Blocks screenshots for this screen before any content is shown.
        isBanScreenShots(true);
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        // The video list arrives as a Serializable ArrayList; if it is missing or empty the
        // activity finishes before any view setup.
        videoList = (ArrayList<RecommendVideo>) intent.getSerializableExtra(ConfigStrings.getString(""));
        if (videoList == null || videoList.size() == 0) {
            finish();
            return;
        }
        // Missing extras default to 0, so without them paging continues from 0 and the first item
        // is shown.
        page = intent.getIntExtra(ConfigStrings.getString(""), 0);
        initPosition = intent.getIntExtra(ConfigStrings.getString(""), 0);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        LoadingView loadingView = findViewById(R.id.loading_init);
        String userId = UserManager.getInstance(this).getUserId();
        // With no logged-in user id this returns before the layout manager and adapter are set, so
        // only the back button works.
        if (TextUtils.isEmpty(userId)) return;
        // Vertical pager layout, so each swipe snaps one full item into view and fires
        // onPageSelected.
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendVideoAdapter(mContext, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(videoList);
        viewPagerListener = new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Stored before the player logic, so showPayDialog, called a few lines below with
                // the same position, passes its currentPosition check.
                currentPosition = position;
                // Skips all work once the activity is finishing or, on API 17 and up where
                // isDestroyed exists, destroyed.
                if (SmallVideoListActivity.this == null
                        || SmallVideoListActivity.this.isFinishing()
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SmallVideoListActivity.this.isDestroyed())) {
                } else {
                    // Detaches the shared player from the previous page before this page's gating
                    // decision, so a locked page never keeps playing the old video.
                    if (videoPlayer != null) {
                        videoPlayer.detach();
                    }
                    final RecommendVideo video = videoList.get(position);
                    // Opens the pay prompt only when all three hold: the video's pay status is not
                    // 1, the viewer is not isMiZuVip, and the viewer did not upload it.
                    if (video.getPay_status() != 1 && !UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip() && !UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals(String.valueOf(video.getUser_id()))){
                        showPayDialog(position);
                    } else {
                        // An isMiZuVip viewer of an unpaid video gets a toast and the video still
                        // plays.
                        if (video.getPay_status() != 1 && UserManager.getInstance(SmallVideoListActivity.this).getUserInfo().isMiZuVip()) {
                            toastMessage(ConfigStrings.getString("") + AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
                        }
                        if (!TextUtils.isEmpty(video.getVideo())) {//播放视频
                            // Returns early if the item is not laid out yet; that also skips the
                            // avatar and animation update further down.
                            View itemView = layoutManager.findViewByPosition(position);
                            if (itemView == null) return;
                            FrameLayout videoView = itemView.findViewById(R.id.video_view_parent);
                            // Playback starts only when the adapter has left the video container
                            // visible for this item.
                            if (videoView.getVisibility() == View.VISIBLE) {
                                if (videoPlayer == null) {
                                    videoPlayer = new SuperPlayerWrapper(SmallVideoListActivity.this);
                                }
                                // Loop and render mode are set again on every attach because the
                                // same player instance is reused across pages.
                                videoPlayer.getVodPlayer().setLoop(true);
                                videoPlayer.setRenderMode(1);
                                videoPlayer.showVideo(videoView, video.getVideo());
                            }
                        }
                    }
                    // Looks the item view up again because the pay-prompt branch above never
                    // fetched it.
                    View itemView = layoutManager.findViewByPosition(position);
                    if (itemView == null) return;
                    ImageView btnAvatar = itemView.findViewById(R.id.avatar);
                    final SVGAImageView svgaImage = itemView.findViewById(R.id.svga_image);
                    // Own video: no online animation or SVGA overlay, so any animation left over
                    // from a recycled view is cleared.
                    if (UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals(String.valueOf(video.getUser_id()))) {
                        if (btnAvatar.getAnimation() != null) {
                            btnAvatar.clearAnimation();
                        }
                        svgaImage.setVisibility(View.GONE);
                    } else if (video.getOnline_status() == 1) {
                        if (btnAvatar.getAnimation() != null) {
                            btnAvatar.clearAnimation();
                        }
                        // Online status 1 restarts the avatar animation (cleared first so it
                        // starts from the top) and shows the SVGA overlay.
                        btnAvatar.startAnimation(AnimationUtils.loadAnimation(SmallVideoListActivity.this, R.anim.dismodule_animation_head_online));
                        svgaImage.setVisibility(View.VISIBLE);
                        // A new parser decodes an asset animation on every selection of an online
                        // uploader's page; onComplete binds it and starts it from frame 0.
                        SVGAParser parser = new SVGAParser(SmallVideoListActivity.this);
                        parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCallback() {
                            @Override
                            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                if (svgaImage != null) {
                                    svgaImage.setVideoItem(videoItem);
                                    svgaImage.stepToFrame(0, true);

                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        // Every other status hides the overlay and stops the avatar animation.
                        btnAvatar.clearAnimation();
                        svgaImage.setVisibility(View.GONE);
                    }

                }
            }
        };
        // The pager does not report the starting page by itself, so after the first layout the
        // listener is called by hand for initPosition and the first video plays.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //自动播放初始位置的视频
                viewPagerListener.onPageSelected(initPosition, false);
                // Removed at once so later layout passes do not select the page again and restart
                // playback.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        layoutManager.setOnViewPagerListener(viewPagerListener);
        // Scrolls to the starting item so its view exists when the layout callback looks it up.
        layoutManager.scrollToPosition(initPosition);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: page 0 requests page 1, then 2, and so on; once page is -10 no more
                // requests are made.
                if (page != -10) {
                    page++;
                    mPresenter.loadVideos(page);
                }
            }

        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {//列表子控件点击监听
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                int id = view.getId();
                // The item comes from the adapter here, but the presenter calls use the same
                // position to update videoList.
                final RecommendVideo video = SmallVideoListActivity.this.adapter.getItem(position);
                if (R.id.avchat_video_ing_follow_yes == id) {
                    // Uploader or goddess viewers are blocked from following, with a toast.
                    if (isOperationBlocked(ConfigStrings.getString(""), position))
                        return;
                    // Follow status 1 goes to followUser and any other value to unfollowUser;
                    // updateFollowState later writes 1 or 2 back from the result.
                    if (video.getFollow_status() == 1) {
                        mPresenter.followUser(video.getUser_id(), position);
                    } else {
                        mPresenter.unfollowUser(video.getUser_id(), position);
                    }
                } else if (R.id.small_videoitem_lock == id) {//弹出付费弹窗
                    // Lock overlay tap; showPayDialog ignores it unless this item is the current
                    // page.
                    showPayDialog(position);
                } else if (R.id.avatar == id) {
                    DiscoverRouter.openRouteWithString(mContext, "" + video.getUser_id());
                } else if (R.id.talk == id) {
                    if (isOperationBlocked(ConfigStrings.getString(""), position))
                        return;
                    DiscoverRouter.openRouteWithKey(mContext, video.getYunxin_accid());
                } else if (R.id.iv_like == id) {
                    // Liking your own video shows a toast and sends no request.
                    if (UserManager.getInstance(SmallVideoListActivity.this).getUserId().equals("" + video.getUser_id())) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    // Is_praise 1 unlikes and 2 likes; any other value does nothing.
                    if (video.getIs_praise() == 1) {//取消点赞
                        mPresenter.cancelPraise(video.getVideo_id(), position);
                    } else if (video.getIs_praise() == 2) {//点赞
                        mPresenter.praiseVideo(video.getVideo_id(), position);
                    }
                } else if (R.id.iv_comment == id) {
                    // Opens comments for this video through the router's int-pair route, with key
                    // 4.
                    DiscoverRouter.openRouteWithIntPair(mContext, 4, video.getVideo_id());
                } else if (R.id.ll_delete == id) {//删除视频
                    // Deletion waits for confirmation in showDeleteDialog.
                    showDeleteDialog(mContext, video.getVideo_id(), position);
                } else if (R.id.itv_live == id) {
                    // Checked in order: online status 4 wins over video status, and video status
                    // wins over audio status.
                    if (video.getOnline_status() == 4) {
                        // Opens the live-record route with this video's record id;
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target and
                        // clears the activities above it.
                        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                        builder.withValue(ConfigStrings.getString(""), video.getLive_record_id());
                        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.navigation(mContext);
                    } else if (video.getVideo_status() == 1) {
                        // Video and audio calls are blocked the same way as follow and chat, then
                        // routed with type 1 or 2 and the uploader's id.
                        if (isOperationBlocked(ConfigStrings.getString(""), position))
                            return;
                        DiscoverRouter.openRouteWithTwoInts(mContext, 1, video.getUser_id());
                    } else if (video.getAudio_status() == 1) {
                        if (isOperationBlocked(ConfigStrings.getString(""), position))
                            return;
                        DiscoverRouter.openRouteWithTwoInts(mContext, 2, video.getUser_id());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if something has played, hence the null checks here and in
        // onPause and onResume.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void showLoadMoreComplete() {
        // Ends the adapter's loading footer so the next scroll to the end can trigger load-more
        // again.
        adapter.loadMoreComplete();
    }

    private void showPayDialog(final int position) {
        // Only the visible page may open the pay dialog, which stops taps or selections on other
        // positions from prompting.
        if (currentPosition != position) return;
        final RecommendVideo video = videoList.get(position);
        if (video == null) return;
        // The price text must be an integer string; otherwise parseInt throws
        // NumberFormatException and no dialog appears.
        price = Integer.parseInt(video.getPrice_name());
        int videoId = video.getVideo_id();
        // The dialog and its pay callback are made once; later calls only change the price text
        // and show it again.
        if (payDialog == null) {
            payDialog = new PayDialog(this,
                    ConfigStrings.getString("") + price + AppConfig.getInstance().getUserUnit(), ConfigStrings.getString("") +
                    AppConfig.getInstance().getClan() + ConfigStrings.getString(""), true, false, OriginType.ORIGIN_BY_DISCOVER, videoId, new PayDialog.PayDialogListener() {
                @Override
                public void payMoney() {
                    // Payment is done by the presenter; the outcome comes back through the view
                    // callbacks.
                    mPresenter.payForVideo(video.getVideo_id(), position);
                }

                @Override
                public void onCloseclick() {
                }

            });
            payDialog.show();
        } else {
            // The message is rebuilt from the current price so the reused dialog shows this
            // video's amount.
            payDialog.setMessage(ConfigStrings.getString("") + price + AppConfig.getInstance().getUserUnit());
            payDialog.show();
        }
    }

    @Override
    protected SmallVideoPresenter initPresenter() {
        // The presenter gets this activity as both its Context and its SmallVideoView.
        return new SmallVideoPresenterImpl(this, this);
    }

    @Override
    public void appendVideos(ArrayList<RecommendVideo> videos) {
        // Adds to videoList and to the adapter so both stay the same length for later position
        // lookups.
        videoList.addAll(videos);
        adapter.addData(videos);

    }

    @Override
    public void playVideo(int position) {
        // Only the URL check uses position; the item view and its overlays come from
        // currentPosition.
        if (!TextUtils.isEmpty(videoList.get(position).getVideo())) {//播放视频
            if (videoPlayer != null) {
                videoPlayer.detach();
            }
            View itemView = layoutManager.findViewByPosition(currentPosition);
            FrameLayout videoView = itemView.findViewById(R.id.video_view_parent);
            // Hides the lock overlay and background image and shows the container, so the video
            // becomes visible after a successful unlock.
            itemView.findViewById(R.id.small_videoitem_lock).setVisibility(View.GONE);
            itemView.findViewById(R.id.video_bg_img).setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (videoPlayer == null) {
                videoPlayer = new SuperPlayerWrapper(this);
            }
            videoPlayer.getVodPlayer().setLoop(true);
            videoPlayer.setRenderMode(1);
            videoPlayer.showVideo(videoView, videoList.get(position).getVideo());
        }
    }

    @Override
    public void updatePraiseState(int position, boolean isPraise) {
        /*更改点赞状态*/
        videoList.get(position).setIs_praise(isPraise ? 1 : 2);
        // -1 marks an unreadable count, so the count is left as it was.
        int praiseNum = -1;
        // Example: "5" with isPraise true becomes "6"; "0" with isPraise false becomes -1 and is
        // not stored, so counts never go negative.
        try {
            praiseNum = Integer.parseInt(videoList.get(position).getPraise_num());
        } catch (Exception e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }
        if (!isPraise) {
            if (praiseNum != -1) {
                praiseNum--;
            }
        } else {
            if (praiseNum != -1) {
                praiseNum++;
            }
        }
        if (praiseNum >= 0) {
            videoList.get(position).setPraise_num("" + praiseNum);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFollowState(int position, boolean status) {
        // True stores 1 and false stores 2, matching the values onItemChildClick reads to choose
        // follow or unfollow.
        videoList.get(position).setFollow_status(status ? 1 : 2);
        adapter.notifyDataSetChanged();
    }

    /**
     * 禁止操作
     *
     * @param operation 当前被禁止的操作
     * @param position  当前列表第几项
     * @return true 表示不允操作
     */
    private boolean isOperationBlocked(String operation, int position) {
        // Blocks the action, with a toast naming it, when the uploader's id equals the item's
        // my_id or the current user isGoddess; returns true to stop the caller.
        if (videoList.get(position).getUser_id() == (videoList.get(position).getMy_id())) {
            toastMessage(String.format(ConfigStrings.getString(""), operation));
            return true;
        }
        if (UserManager.getInstance(mContext).getUserInfo().isGoddess()) {
            toastMessage(String.format(ConfigStrings.getString(""), operation));
            return true;
        }
        return false;
    }

    //删除视频确认弹窗
    public void showDeleteDialog(Context context, int videoId, int position) {
        // Confirmation dialog; only the positive button asks the presenter to delete, and the
        // negative one does nothing.
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(context);
        builder.setTitle(ConfigStrings.getString(""));
        builder.setMessage(ConfigStrings.getString(""));
        builder.setPositiveText(ConfigStrings.getString(""));
        builder.setListener(new CommonDialog2.CommonDialogListener() {

            @Override
            public void onPosClick() {
                // videoId and position are captured when the dialog is built, so the confirmed
                // delete always targets the item that was tapped.
                mPresenter.deleteVideo(videoId, position);
            }

            @Override
            public void onNegClick() {

            }
        });
        CommonDialog2 commonDialog = builder.build();
        commonDialog.show();
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> value) {
        // Returns false for every map, so live invites are never shown by this policy method on
        // this screen.
        return false;
    }
}
