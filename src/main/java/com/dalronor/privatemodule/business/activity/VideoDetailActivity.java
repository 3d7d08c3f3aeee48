/*
 * Drives a screen that plays one paid video, shows its uploader header, related videos, comments,
 * an optional bottom banner and a carousel of recommended anchors. Creation wires every view and
 * listener, reads the movie id from the intent, then asks the presenter for the movie detail and
 * the recommendation list; the presenter calls back into showMovieDetail and showRecommendList,
 * which build the adapters and fill in the data. The field movieInfo stays null until
 * showMovieDetail runs, and several click handlers and lifecycle methods check it before use.
 * Orientation changes, the back key and the player callbacks together decide whether the
 * recommendation overlay is visible and how it is sized. Banner and header ad clicks share one
 * jump-type switch that routes through the router helpers at the bottom of the class.
 */
package com.dalronor.privatemodule.business.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventModule;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.ui.UrlRouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.prilefen.player.listener.PlayerListenerAdapter;
import com.prilefen.player.listener.PlayerListenerStub;
import com.prilefen.player.util.PlayerUtils;
import com.prilefen.player.wrapper.ControllerPlayer;
import com.dalronor.privatemodule.CommentApi;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.dalronor.privatemodule.bean.CommentInfo;
import com.dalronor.privatemodule.bean.ImageInfoData;
import com.dalronor.privatemodule.bean.MovieInfoData;
import com.dalronor.privatemodule.bean.VideoDetailInfo;
import com.dalronor.privatemodule.business.activity.adapter.RecommendAdapter;
import com.mivomex.base.dialog.CommentInputDialog;
import com.dalronor.privatemodule.dialog.MovieVipDialog;
import com.dalronor.privatemodule.utils.AppPrefs;
import com.dalronor.privatemodule.utils.GalleryItemHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.GalleryLayoutManager;
import com.valmedor.uikit.loading.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * Activity that is also its own view for the presenter and answers three policy interfaces, each
 * of which refuses whatever parameters it is given.
 */
public class VideoDetailActivity extends YRBaseActivity<CommentView> implements VideoDetailView, CallPolicy, FeatureGate, LiveInvitePolicy {
    /**
     * Rounds image corners by 5dp; built in initEventAndData and combined with a center crop into
     * multiTransformation.
     */
    jp.wasabeef.glide.transformations.RoundedCornersTransformation roundedCornersTransformation;
    /**
     * Center crop followed by rounded corners, shared by the uploader avatar and every
     * related-video cover.
     */
    MultiTransformation<Bitmap> multiTransformation;
    /**
     * Portrait height of the player area in pixels, computed once from the screen width and reused
     * whenever the device returns to portrait.
     */
    private int videoHeight;
    private ControllerPlayer videoPlayer;
    private RelativeLayout containerLayout;
    private View coverView;
    private TextView tipsText;
    private ImageView coverImage;
    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private MovieVipAdapter movieVipAdapter;
    private RecyclerView videoRecycler;
    private TextView commentNumText;
    private LoadingView loadingView;
    private ImageView followIcon;
    /**
     * Id of the movie being shown; read from the intent with 1 as the default, and passed to
     * navigation, comments, reports and the banner route.
     */
    private int movieId;
    private RelativeLayout superContentLayout;
    private ImageView closeButton;
    private CommentInputDialog inputDialog;
    private RelativeLayout floatAdLayout;
    private ImageView bottomAdImage;
    /**
     * Detail returned by the presenter; null until showMovieDetail has run, which is why the click
     * handlers and onStart check it first.
     */
    private MovieInfoData movieInfo;
    private ConstraintLayout recommendLayout;
    private ImageView recommendBg,recommendArrowLeft, recommendArrowRight;
    private TextView recommendFootText;
    private ImageView recommendCloseButton;
    private RecyclerView recommendRecycler;
    /**
     * Recommendation list after its last item has been moved to the front by showRecommendList.
     */
    private List<AnchorRecommendationData.ListBean> anchorList;
    private RecommendAdapter recommendAdapter;
    /**
     * Pixel distance one tap on a carousel arrow scrolls, always one third of the current carousel
     * width.
     */
    private int scrollStep;
    /**
     * Ensures the play event from the player's stop callback is reported only once per activity
     * instance.
     */
    private boolean adShown = false;

    /**
     * Shows the blurred background and the recommendation panel together; hideRecommend reverses
     * both.
     */
    private void showRecommend() {
        recommendBg.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
    }

    private void hideRecommend() {
        recommendBg.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Sizes the recommendation panel from the screen height, so widths keep a fixed share of the
     * long side. For a 1334px tall screen the footer becomes 1334*420/667 = 840px and the carousel
     * 1334*400/667 = 800px, giving a scroll step of 800/3 = 266px by integer division.
     */
    private void adjustPortraitLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendArrowLeft.getLayoutParams();
        int dp30 = DeviceUtils.dpToPx(mContext,30f);
        int rightMargin = DeviceUtils.dpToPx(mContext, 30f);
        layoutParams.width = dp30;
        layoutParams.height = dp30;
        layoutParams.setMarginStart(rightMargin);
        recommendArrowLeft.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendArrowRight.getLayoutParams();
        layoutParams.width = dp30;
        layoutParams.height = dp30;
        layoutParams.setMarginEnd(rightMargin);
        recommendArrowRight.setLayoutParams(layoutParams);

        recommendFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        layoutParams = (ConstraintLayout.LayoutParams) recommendFootText.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenHeight(mContext) * 420 / 667;
        layoutParams.height = DeviceUtils.dpToPx(mContext, 28f);
        recommendFootText.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendCloseButton.getLayoutParams();
        int top = DeviceUtils.dpToPx(mContext, 25f);
        int margin = DeviceUtils.dpToPx(mContext, 39f);
        layoutParams.setMargins(0, top, margin, 0);
        layoutParams.setMarginEnd(margin);
        recommendCloseButton.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtils.dpToPx(mContext, 55f), 0, 0);
        int  recyclerWidth = DeviceUtils.getScreenHeight(mContext) * 400 / 667;
        layoutParams.width = recyclerWidth;
        recommendRecycler.setLayoutParams(layoutParams);
        // The adapter exists only after showRecommendList; before that only the layout and scroll
        // step are updated.
        if (recommendAdapter != null) {
            // Type 1 is what this method hands the adapter, paired with the width the items size
            // themselves against; the landscape variant uses type 0.
            recommendAdapter.setType(1);
            recommendAdapter.setWidth(recyclerWidth);
            recommendAdapter.notifyDataSetChanged();
        }
        scrollStep =  recyclerWidth / 3;
    }
    /**
     * Sizes the same panel from the screen width with smaller arrows, margins and text. On a
     * 1080px wide screen at density 3 the carousel is 1080 - 222 = 858px, the scroll step 286px
     * and the footer 1080*330/375 = 950px.
     */
    private void adjustLandscapeLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recommendArrowLeft.getLayoutParams();
        int dp20 = DeviceUtils.dpToPx(mContext,20f);
        int rightMargin = DeviceUtils.dpToPx(mContext, 12f);
        layoutParams.width = dp20;
        layoutParams.height = dp20;
        layoutParams.setMarginStart(rightMargin);
        recommendArrowLeft.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendArrowRight.getLayoutParams();
        layoutParams.width = dp20;
        layoutParams.height = dp20;
        layoutParams.setMarginEnd(rightMargin);
        recommendArrowRight.setLayoutParams(layoutParams);

        recommendFootText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        layoutParams = (ConstraintLayout.LayoutParams) recommendFootText.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(mContext) * 330 / 375;
        layoutParams.height = DeviceUtils.dpToPx(mContext, 20f);
        recommendFootText.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendCloseButton.getLayoutParams();
        int top = DeviceUtils.dpToPx(mContext, 15f);
        int margin = DeviceUtils.dpToPx(mContext, 14f);
        layoutParams.setMargins(0, top, margin, 0);
        layoutParams.setMarginEnd(margin);
        recommendCloseButton.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) recommendRecycler.getLayoutParams();
        layoutParams.setMargins(0, DeviceUtils.dpToPx(mContext, 20f), 0, 0);
        // Leaves 74dp of width for the arrows and margins on both sides of the carousel.
        int recyclerWidth = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74f);
        layoutParams.width = recyclerWidth;
        recommendRecycler.setLayoutParams(layoutParams);
        if (recommendAdapter != null) {
            recommendAdapter.setType(0);
            recommendAdapter.setWidth(recyclerWidth);
            recommendAdapter.notifyDataSetChanged();
        }
        scrollStep = recyclerWidth / 3;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_video_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Asks the base activity to block screenshots of this screen.
        isBanScreenShots(true);

        int size = DeviceUtils.dpToPx(this, 5f);
        roundedCornersTransformation = new jp.wasabeef.glide.transformations.RoundedCornersTransformation(size, 0);
        multiTransformation = new MultiTransformation<>(new CenterCrop(), roundedCornersTransformation);

        loadingView = findViewById(R.id.loading_init);
        commentRecycler = findViewById(R.id.rcy_comment);
        coverImage = findViewById(R.id.iv_bg);
        videoRecycler = findViewById(R.id.rcy_video);
        commentNumText = findViewById(R.id.tv_comment_num);
        tipsText = findViewById(R.id.tv_tips);
        coverView = findViewById(R.id.rl_cover);
        floatAdLayout = findViewById(R.id.rl_float_advertising);
        closeButton = findViewById(R.id.im_private_video_close_bt);

        //bottom ad
        floatAdLayout = findViewById(R.id.rl_float_advertising);
        bottomAdImage = findViewById(R.id.im_advertising_content);
        closeButton = findViewById(R.id.im_private_video_close_bt);
        //recommend
        recommendBg = findViewById(R.id.iv_recommend_bg);
        recommendLayout = findViewById(R.id.cl_recommend);
        recommendRecycler = findViewById(R.id.rv_recommend);
        recommendArrowLeft = findViewById(R.id.iv_recommend_arrow_left);
        recommendArrowRight = findViewById(R.id.iv_recommend_arrow_right);
        recommendFootText = findViewById(R.id.tv_recommend_foot);
        recommendCloseButton = findViewById(R.id.iv_recommend_close);
        // An empty click listener makes the background consume taps so they do not reach the views
        // beneath the overlay.
        recommendBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recommendCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRecommend();
            }
        });

        //recommend recy
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayout.HORIZONTAL);
        layoutManager.attach(recommendRecycler, 600001);
        final GalleryItemHelper itemHelper = new GalleryItemHelper();
        layoutManager.setItemTransformer(itemHelper);
        // A view keeps only its last click listener, so this one is replaced by the next
        // assignment and never runs.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatAdLayout.setVisibility(View.GONE);
            }
        });
        // The listener that takes effect: storing 0 as the banner time makes showMovieDetail
        // return early before showing the banner, then the banner is hidden.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.saveBottomAdTime(mContext, 0L);
                floatAdLayout.setVisibility(View.GONE);
            }
        });

        // Both lists report they cannot scroll vertically, so they never scroll on their own
        // inside this screen.
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        commentRecycler.setLayoutManager(commentLayoutManager);
        videoRecycler.setLayoutManager(videoLayoutManager);
        // Tapping the cover opens the target screen through the navigator with mode 3 and the
        // current movie id.
        findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateNavigator.navigate(VideoDetailActivity.this, 3, movieId);
            }
        });
        // The full comment list screen opens only once the detail has loaded, since it needs the
        // comment list held in movieInfo.
        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movieInfo != null) {
                    AllCommentActivity.start(VideoDetailActivity.this, 1, movieInfo.getComment_lists(), movieId);
                }
            }
        });
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.et_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // The input dialog is created lazily on the first tap and reused afterwards; each
                 // sent text goes to sendAction for the current movie.
                 if (inputDialog == null) {
                    inputDialog = new CommentInputDialog(VideoDetailActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                    inputDialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            sendAction(movieId, msg);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                }
                inputDialog.show();
            }
        });
        videoPlayer = new ControllerPlayer(this);
        containerLayout = findViewById(R.id.container);

        // Fixes the player area to a 375:211 ratio of the screen width; a 1080px wide screen gives
        // 1080*211/375 = 607px.
        superContentLayout = findViewById(R.id.rl_super_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) superContentLayout.getLayoutParams();
        videoHeight = DeviceUtils.getScreenWidth(mContext) * 211 / 375;
        layoutParams.height = videoHeight;
        superContentLayout.setLayoutParams(layoutParams);
        //播放器监听
        videoPlayer.playerView.controlView.setOnVideoControlListener(new PlayerListenerAdapter() {
            @Override
            public void onStart() {
                PlayerUtils.toggleOrientation(VideoDetailActivity.this);
                adjustPortraitLayout();
            }

            @Override
            public void onStop() {
                VideoDetailActivity.this.onBackPressed();
            }

            @Override
            public void onSeek(int pos) {
            }

        });
        // Playback callbacks from the player view itself: on start, play status 2 brings up the
        // cover; any other status shows the recommendation overlay with the movie cover as its
        // background.
        videoPlayer.playerView.setOnSimplePlayerCallback(new PlayerListenerStub() {
            @Override
            public void onStart() {
                if (movieInfo.getPlay_status() == 2) {
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    showRecommend();
                    if (movieInfo != null) {
                        ImageLoader.loadImage(mContext, movieInfo.getCover(), recommendBg);
                    }

                }
            }

            @Override
            public void onStop() {
                // The report is sent only on the first stop of this activity instance, tagged with
                // the movie id.
                if (!adShown) {
                    adShown = true;
                    FUNReportUtils.reportWithExtra(EventType.Action, ConfigStrings.decode(""),
                            EventName.sf_spbf_play, EventModule.Video, String.valueOf(movieId));
                }
            }
        });
        // If the intent carries no id, movie 1 is loaded.
        movieId = getIntent().getIntExtra(ConfigStrings.decode(""), 1);
        // The loading view spins until showMovieDetail hides it, or until showLoadingState
        // switches it to the failed state.
        showLoading();
        mPresenter.getMovieDetail(movieId);

        mPresenter.getRecommendList();
        FUNReportUtils.reportWithId(EventType.Page, EventName.sf_spbf, EventModule.Video,String.valueOf(movieId));
    }

    /**
     * 每日VIP提示只弹一次
     * @return true:要提示 false:不需要提示
     */
    public boolean checkDailyVipPrompt() {

        // Returns true at most once per formatted day, and only when the movie lists at least one
        // goddess and the current user is a VIP; a missing detail or empty list returns false
        // without touching the stored value.
        if (movieInfo == null || movieInfo.getGoddess_lists() == null) {
            return false;
        }
        if (movieInfo.getGoddess_lists().size() < 1) {
            return false;
        }
        if (!UserManager.getInstance(this).getUserInfo().getIsVip()) {
            return false;
        }

        String last = AppPrefs.getVipPromptDate(mContext);
        // The current date is formatted with the configured pattern and compared with the saved
        // string; a mismatch saves today's value first, so the second call on the same day returns
        // false.
        String today = new SimpleDateFormat(ConfigStrings.decode("")).format(new Date());
        if (!last.equals(today)) {
            AppPrefs.saveVipPromptDate(mContext, today);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the player is locked, back only closes a visible carousel and never leaves or
        // rotates.
        if (videoPlayer.playerView.isLocked()) {
            if (recommendRecycler.getVisibility() == View.VISIBLE) {
                hideRecommend();
            }
            return;
        }
        if (PlayerUtils.isPortrait(this)) {
            // Showing the dialog consumes this press; checkDailyVipPrompt has already saved today,
            // so the next press goes on to leave the screen.
            if (checkDailyVipPrompt()) {
                MovieVipDialog movieVipDialog = new MovieVipDialog(this, movieInfo.getGoddess_lists());
                movieVipDialog.show();
                return;
            }
        }
        if (!PlayerUtils.isPortrait(this)) {
            PlayerUtils.toggleOrientation(this);
            showRecommend();
            adjustLandscapeLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams layoutParams = superContentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.height = videoHeight;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }


        superContentLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed; onStop only pauses it.
        videoPlayer.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the movie has a trial, the cover is hidden again on every return to the foreground
        // before playback resumes.
        if (movieInfo != null&&movieInfo.getHas_try() == 1) {
            coverView.setVisibility(View.GONE);
        }
        videoPlayer.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayer.pause();
    }

    @Override
    protected CommentView initPresenter() {
        return new VideoDetailPresenterImpl(this, this);
    }

    /**
     * Inflates the uploader header for the related-video list: title, fan count, avatar, nickname,
     * follow state, star rating and an optional header banner. It must run after movieVipAdapter
     * is created in showMovieDetail, because the header is added to it at the end.
     */
    private void addMovieHeader(final MovieInfoData movie) {

        View mview_header = LayoutInflater.from(this).inflate(R.layout.private_video_detail_header, null);
        TextView video_title = mview_header.findViewById(R.id.video_title);
        ImageView video_avatar = mview_header.findViewById(R.id.video_avatar);

        followIcon = mview_header.findViewById(R.id.iv_follow);
        ImageView starImage = mview_header.findViewById(R.id.iv_star);
        RoundedImageView ad_image = mview_header.findViewById(R.id.video_ad_image);
        TextView video_nicakname = mview_header.findViewById(R.id.video_nicakname);
        TextView tv_fun_num = mview_header.findViewById(R.id.tv_fun_num);
        video_title.setText(movie.getTitle());
        tv_fun_num.setText(movie.getFans_number_text() + ConfigStrings.decode(""));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ad_image.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 30f);
        // The banner keeps a 345:88 ratio over the screen width minus 30dp; 1080px wide at density
        // 3 gives 990*88/345 = 252px tall.
        layoutParams.height = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 30f)) * 88 / (345);
        ad_image.setLayoutParams(layoutParams);
        ad_image.setCornerRadius(DeviceUtils.dpToPx(mContext,8f));
        // Follow status 1 shows the icon as selected; any other value shows it unselected.
        if (movie.getFollow_status() == 1) {
            followIcon.setSelected(true);
        } else {
            followIcon.setSelected(false);
        }
        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkCanFollow returns true after it has shown its own toast, so the click stops
                // there; a follow request is sent only while the status is 2.
                if (checkCanFollow(ConfigStrings.decode(""))) {
                    return;
                }
                if (movie.getFollow_status() == 2) {
                    followUser(movie.getUser_id());
                }
            }
        });
        // Ratings 1 to 6 pick the matching star drawable; any other value leaves the image set by
        // the layout.
        switch (movie.getStar_rating()) {
            case 1:
                starImage.setImageResource(R.drawable.base_one_star);
                break;
            case 2:
                starImage.setImageResource(R.drawable.base_two_star);
                break;
            case 3:
                starImage.setImageResource(R.drawable.base_three_star);
                break;
            case 4:
                starImage.setImageResource(R.drawable.base_four_star);
                break;
            case 5:
                starImage.setImageResource(R.drawable.base_five_star);
                break;
            case 6:
                starImage.setImageResource(R.drawable.base_six_star);
                break;
        }
        ImageLoader.loadImageWithOptions(mContext, movie.getAvatar(), video_avatar, RequestOptions.bitmapTransform(multiTransformation));
        video_nicakname.setText(movie.getNickname());
        // Without an ad object or with an empty image string the banner is hidden and no click
        // handler is set.
        if (movie.getAd() == null || TextUtils.isEmpty(movie.getAd().getImages())) {
            ad_image.setVisibility(View.GONE);
        } else {

            ImageLoader.loadImage(mContext, movie.getAd().getImages(), ad_image);
            ad_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FUNReportUtils.report(EventType.Action, EventName.spbf_clikcbanner);
                    // Ads of type 2 are reported on click but go nowhere.
                    if (movie.getAd().getType() == 2) {
                        return;
                    }
                    // Jump types: 1 opens a URL, 2 and 3 route with source 3 and origin id 0, 4
                    // and 5 route with the ad's movie id, 6 and 7 open a tab, 8 opens the anchor
                    // page; other values do nothing.
                    switch (movie.getAd().getJump_type()) {
                        case 1:
                            UrlRouter.navigate(VideoDetailActivity.this, movie.getAd().getUrl());
                            break;
                        case 2:
                            routeWithTwoParams(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_origin), 3,
                                    AppConfig.getInstance().getString2(R.string.private_origin_id), 0);
                            break;
                        case 3:
                            routeWithTwoParams(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_origin), 3,
                                    AppConfig.getInstance().getString2(R.string.private_origin_id), 0);
                            break;
                        case 4:
                            routeWithIntParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_movie_id), movie.getAd().getJump_id());
                            break;
                        case 5:
                            routeWithIntParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_movie_id), movie.getAd().getJump_id());
                            break;
                        case 6:
                            routeWithStringParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_tab_type), AppConfig.getInstance().getString2(R.string.private_tab_index));
                            break;
                        case 7:
                            routeWithStringParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_tab_type), AppConfig.getInstance().getString2(R.string.private_tab_live));
                            break;
                        case 8:
                            int jump_id = movie.getAd().getJump_id();
                            openAnchorPage("" + jump_id);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        movieVipAdapter.addHeaderView(mview_header);
    }


    /**
     * Sends a follow request for the given user and toasts the server message; errors and
     * completion are ignored and the follow icon is not updated here.
     */
    private void followUser(int id) {
        ApiService.follow(id + "").subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean respBean) {
                toastMessage(respBean.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * @param desc 无权限操作时Toast的消息
     * @return true:无权限（已提示） false:可以操作
     */
    private boolean checkCanFollow(String desc) {
        if (movieInfo == null) {
            return false;
        }
        //无权限
        if (UserManager.getInstance(this).isVisitor()) {
            toastMessage(String.format(ConfigStrings.decode(""), desc));
            return true;
        }
        // The user id is compared as a string against the movie's numeric user id turned into
        // text.
        if (UserManager.getInstance(this).getUserId().equals("" + movieInfo.getUser_id())) {
            toastMessage(String.format(ConfigStrings.decode(""), desc));
            return true;
        }

        return false;

    }

    /**
     * 跳转女神页
     */
    public void openAnchorPage(final String anchorId) {

        ApiService.getAnchorStatus(anchorId)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GetAnchorStatusRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errCode, String errorMsg) {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.decode(""));
                        routeBuilder.withString(ConfigStrings.decode(""), anchorId);
                        routeBuilder.navigation(VideoDetailActivity.this.mContext);
                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean respBean) {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.decode(""));
                        routeBuilder.withString(ConfigStrings.decode(""), String.valueOf(respBean.getRecord_id()));
                        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.navigation(VideoDetailActivity.this.mContext);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void showImageInfo(ImageInfoData imageinfodata) {

    }

    @Override
    public void showRecommendList(List<AnchorRecommendationData.ListBean> list) {
        //将list的最后一个移动到头部
        list.add(0, list.get(list.size() - 1));
        list.remove(list.size() - 1);
        anchorList = list;
        recommendAdapter = new RecommendAdapter(mContext, anchorList);
        recommendAdapter.setType(0);
        recommendAdapter.setWidth(DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74f));
        recommendRecycler.setAdapter(recommendAdapter);
        scrollStep = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 74f)) / 3;
        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AnchorRecommendationData.ListBean bean) {
                if (bean != null) {
                    // The item's user id is a string and is parsed to int here; a non-numeric id
                    // throws NumberFormatException.
                    PrivateNavigator.navigate(mContext, 1, Integer.parseInt(bean.getUser_id()), EventName.sf_spbdclick);
                }

            }
        });
        recommendArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows scroll by whatever scrollStep holds at tap time, so they follow the
                // latest adjust...Layout call.
                recommendRecycler.smoothScrollBy(-scrollStep, 0);
            }
        });
        recommendArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendRecycler.smoothScrollBy(scrollStep, 0);
            }
        });
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Resets the loading view before starting it, so it shows the spinner again after it was
        // left in the failed state.
        loadingView.reset();
        loadingView.startLoading();
    }

    /**
     * Starts this screen for the given movie id; the id is stored under the same decoded key that
     * initEventAndData reads.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(ConfigStrings.decode(""), id);
        context.startActivity(intent);
    }

    @Override
    public void showMovieDetail(final MovieInfoData movie) {
        hideLoading();
        movieInfo = movie;
        if (movieInfo.getHas_try() == 1 || movieInfo.getPlay_status() == 1) {
            VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
            videoDetailInfo.setTitle(movieInfo.getTitle());
            videoDetailInfo.setVideoPath(movieInfo.getPlay_url());
            videoPlayer.show(containerLayout, videoDetailInfo);
        } else {
            coverView.setVisibility(View.VISIBLE);
            tipsText.setText(AppConfig.getInstance().getString2(R.string.private_please_open_vip_to_watch_movie));
            ImageLoader.loadImage(this, movieInfo.getCover(), coverImage);
        }


        commentNumText.setText(String.valueOf(movie.getComment_num()));
        commentAdapter = new CommentAdapter(movieInfo.getComment_lists());
        View mview_header = LayoutInflater.from(this).inflate(R.layout.private_video_comment_header, null);
        // The comment header sits at adapter position 0, which is why item refreshes below add 1
        // to the data position.
        commentAdapter.addHeaderView(mview_header);
        commentAdapter.setUserType(1);
        // The empty view appears when the comment list has no items.
        commentAdapter.setEmptyView(R.layout.private_empty_item_fix, commentRecycler);
        commentRecycler.setAdapter(commentAdapter);

        movieVipAdapter = new MovieVipAdapter(movieInfo.getLists());
        videoRecycler.setAdapter(movieVipAdapter);
        addMovieHeader(movieInfo);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo item = (CommentInfo) adapter.getItem(position);
                if (view.getId() == R.id.iv_delete) {
                    // Deletion is handed to CommentApi with the position and adapter so it can
                    // update the list itself.
                    CommentApi.getInstance(mContext).deleteComment(item.id, position, adapter);
                } else if (view.getId() == R.id.iv_follow) {
                    // Users cannot like their own comments; the toast explains this and nothing
                    // changes.
                    if (UserManager.getInstance(VideoDetailActivity.this).getUserId().equals("" + item.uid)) {
                        toastMessage(AppConfig.getInstance().getString2(R.string.private_do_not_like_yourself));
                        return;
                    }
                    // If the count does not parse it stays 0. Liking "5" gives "6" and un-liking
                    // "5" gives "4"; un-liking an unparsable count gives -1, which fails the check
                    // below so the old text stays, and liking it gives "1".
                    int praiseNum = 0;
                    try {
                        praiseNum = Integer.parseInt(item.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // is_praise 1 means already liked; it flips to 2 and the cancel request is
                    // sent, otherwise it flips to 1 and the like request is sent. The local item
                    // changes before any server reply.
                    if (item.is_praise == 1) {
                        item.is_praise = 2;
                        if (praiseNum != -1) {
                            praiseNum--;
                        }
                        CommentApi.getInstance(mContext).cancelPraise(item.id);
                    } else {
                        item.is_praise = 1;
                        if (praiseNum != -1) {
                            praiseNum++;
                        }
                        CommentApi.getInstance(mContext).praiseComment(item.id);
                    }
                    if (praiseNum >= 0) {
                        item.praise_num = String.valueOf(praiseNum);
                    }

                    // The payload string makes the adapter refresh only the bound parts of the row
                    // rather than rebinding it fully.
                    adapter.notifyItemChanged(position + 1, AppConfig.getInstance().getString2(R.string.private_payload_info));

                }
            }
        });
        // A missing banner or a show time of -1 keeps the banner hidden.
        if (movie.getBottom_ad() == null || movie.getBottom_ad() == null || movie.getBottom_ad().getShowtime() == -1) {
            return;
        }
        // A stored time of 0 also keeps it hidden; closing the banner stores 0.
        if (AppPrefs.getBottomAdTime(mContext) == 0L) {
            return;
        }

        // A show time of 0 shows the banner on every load. Otherwise it is a minimum gap in
        // minutes since the stored time: stored 10 minutes ago with a show time of 30 gives 10 <
        // 30, so the banner stays hidden.
        if (movie.getBottom_ad().getShowtime() != 0) {
            if ((System.currentTimeMillis() - AppPrefs.getBottomAdTime(mContext)) / (60 * 1000) < movie.getBottom_ad().getShowtime()) {
                return;
            }
        }
        floatAdLayout.setVisibility(View.VISIBLE);
        FUNReportUtils.report(EventType.Page, EventName.st_sp_gg_show);
        ImageLoader.loadImage(mContext, movie.getBottom_ad().getImages(), bottomAdImage);

        bottomAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FUNReportUtils.report(EventType.Action, EventName.st_sp_gg_click);
                // Same jump-type switch as the header banner, except types 2 and 3 pass the
                // current movie id as origin id and the jump id is a string here.
                MovieInfoData.Bottom_adEntity bottomAd = movie.getBottom_ad();
                if (bottomAd.getType() == 2) {
                    return;
                }
                switch (bottomAd.getJump_type()) {
                    case 1:
                        UrlRouter.navigate(mContext, bottomAd.getUrl());
                        break;
                    case 2:
                        routeWithTwoParams(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_origin), 3,
                                AppConfig.getInstance().getString2(R.string.private_origin_id), movieId);
                        break;
                    case 3:
                        routeWithTwoParams(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_origin), 3,
                                AppConfig.getInstance().getString2(R.string.private_origin_id), movieId);
                        break;
                    case 4:
                        // Integer.parseInt throws NumberFormatException when the banner's jump id
                        // is not numeric.
                        routeWithIntParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_movie_id), Integer.parseInt(bottomAd.getJump_id()));
                        break;
                    case 5:
                        routeWithIntParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_movie_id), Integer.parseInt(bottomAd.getJump_id()));
                        break;
                    case 6:
                        routeWithStringParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_tab_type), AppConfig.getInstance().getString2(R.string.private_tab_index));
                        break;
                    case 7:
                        routeWithStringParam(ConfigStrings.decode(""), AppConfig.getInstance().getString2(R.string.private_tab_type), AppConfig.getInstance().getString2(R.string.private_tab_live));
                        break;
                    case 8:
                        openAnchorPage(bottomAd.getJump_id());
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Routes to a path with one string extra.
     */
    private void routeWithStringParam(String path, String jump, String tab) {
        RouteBuilder routeBuilder = Router.getInstance().build(path);
        routeBuilder.withString(jump, tab);
        routeBuilder.navigation(mContext);
    }

    /**
     * Routes to a path with one int extra under the given key.
     */
    private void routeWithIntParam(String path, String movie_id, int movieId) {
        RouteBuilder actionRouteBuilder = Router.getInstance().build(path);
        actionRouteBuilder.withInt(movie_id, movieId);
        actionRouteBuilder.navigation(mContext);
    }

    /**
     * Routes to a path with two int extras, the source under the first key and the origin id under
     * the second.
     */
    private void routeWithTwoParams(String path, String origin, int source, String origin_id, int originId) {
        RouteBuilder routeBuilder = Router.getInstance().build(path);
        routeBuilder.withInt(origin, source);
        routeBuilder.withInt(origin_id, originId);
        routeBuilder.navigation(mContext);
    }

    @Override
    public void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopLoading();
        loadingView.showFailed();
    }


    /**
     * Related-video list; each row opens that movie in a new detail screen and finishes this one,
     * so detail screens do not pile up.
     */
    public class MovieVipAdapter extends BaseQuickAdapter<MovieInfoData.MovieListItemData, BaseViewHolder> {

        public MovieVipAdapter(List<MovieInfoData.MovieListItemData> lists) {
            super(R.layout.private_movie_vip_recy_item, lists);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MovieInfoData.MovieListItemData item) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到vip视频详情
                    VideoDetailActivity.start(MovieVipAdapter.this.mContext, item.getMovie_id());
                    finish();
                }
            });
            // Only one badge is shown, in priority order: trial, then recommended, then hot; with
            // none of them the badge is hidden.
            if (item.getHas_try() == 1) {
                helper.setVisible(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_shikan);
            } else if (item.getIs_recommend() == 1) {
                helper.setVisible(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_tuijian);
            } else if (item.getIs_hot() == 1) {
                helper.setVisible(R.id.rim_tip, true);
                helper.setImageResource(R.id.rim_tip, R.mipmap.private_ic_sf_list_item_hot);
            } else {
                helper.setVisible(R.id.rim_tip, false);
            }
            helper.setText(R.id.movie_title, item.getTitle());
            helper.setText(R.id.tv_name, item.getUser_nickname());
            helper.setText(R.id.tv_num_view, item.getView_num() + ConfigStrings.decode(""));
            RequestOptions myOptions = new RequestOptions();
            // Covers use the shared crop-and-round transform with the same drawable as placeholder
            // and error image; avatars below use a default header image for both.
            RequestOptions options = myOptions.bitmapTransform(multiTransformation).error(R.drawable.private_loading_logo01).placeholder(R.drawable.private_loading_logo01);
            ImageLoader.loadImageWithOptions(mContext, item.getCover(), (ImageView) helper.getView(R.id.my_img_a), options);
            RequestOptions userOptions = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01).error(R.mipmap.uikit_ic_default_user_header_01);
            ImageLoader.loadImageWithOptions(mContext, item.getUser_avatar(), ((ImageView) helper.getView(R.id.rim_user_portrait)), userOptions);
        }
    }

    /**
     * 发送评论内容
     */
    private void sendAction(int id, String action) {
            ApiService.sendComment(id, action, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseNewRespBean>() {


                        @Override
                        public void onSubscribe(@NotNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NotNull BaseNewRespBean resp) {
                            if (resp.getCode() == 200) {
                                toastMessage(ConfigStrings.decode(""));
                            } else {
                                toastMessage(resp.getMessage());
                            }

                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            e.printStackTrace();
                            toastMessage(ConfigStrings.decode(""));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> param) {
        return false;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> param) {
        return false;
    }

}
