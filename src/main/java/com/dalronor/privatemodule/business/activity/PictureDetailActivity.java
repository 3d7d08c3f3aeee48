/*
 * Loads one picture set by id and shows it in a thumbnail grid and a swipeable viewer, with an
 * author header, a comment count and a bottom bar for comments. initEventAndData asks the
 * presenter for the detail, and showImageInfo stores the result and hands it to bindImageInfo,
 * which wires every view to that one ImageInfoData. Taps on the viewer toggle the top and bottom
 * bars, and page changes update the index text and can raise a VIP tip once the fifth image is
 * reached. A floating bottom ad is shown depending on a stored timestamp and its showtime, and a
 * click on it routes by jump type. The back icon and the system back may first show a goddess list
 * dialog, at most once per formatted date.
 */
package com.dalronor.privatemodule.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventModule;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.ui.UrlRouter;
import com.bumptech.glide.request.RequestOptions;
import com.liyi.grid.AutoGridView;
import com.dalronor.privatemodule.PrivateNavigator;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.dalronor.privatemodule.bean.ImageInfoData;
import com.dalronor.privatemodule.bean.MovieInfoData;
import com.mivomex.base.dialog.CommentInputDialog;
import com.dalronor.privatemodule.dialog.GoddessListDialog;
import com.dalronor.privatemodule.utils.AppPrefs;
import com.dalronor.privatemodule.utils.MyImageViewer;
import com.dalronor.privatemodule.utils.VipTipHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetAnchorStatusRespBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.liyi.viewer.ImageDrawee;
import com.valmedor.uikit.liyi.viewer.ViewerImageLoader;
import com.valmedor.uikit.liyi.viewer.listener.OnPageChangeListener;
import com.valmedor.uikit.liyi.viewer.listener.OnSingleTapListener;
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
 * Hands itself to the presenter as the view, and returns false from both policy methods for any
 * extras.
 */
public class PictureDetailActivity extends YRBaseActivity<CommentView> implements VideoDetailView, CallPolicy, LiveInvitePolicy {

    /**
     * Linked to autoGrid in bindImageInfo, so a grid tap can move the viewer to the same index.
     */
    private MyImageViewer imageViewer;
    ImageView followButton;
    /**
     * Read from the launching intent, with 1 used when the extra is absent. The same id drives the
     * detail load, the page report, comment posting and the ad routes.
     */
    private int pictureId;
    /**
     * Page to open once binding is done; 0 when the intent has no such extra.
     */
    private int initialPosition;
    /**
     * Null until showImageInfo runs. shouldShowVipPopup tests for null before it reads the goddess
     * list.
     */
    private ImageInfoData imageInfo;

    View topBar;
    View bottomBar;
    ImageView avatarImage;
    /**
     * Flipped after every single tap, so it always tells whether the last tap hid both bars.
     */
    private boolean barsHidden;
    View contentView;
    TextView currentIndexText;
    private AutoGridView autoGrid;
    private com.liyi.grid.adapter.SimpleAutoGridAdapter<String> imageGridAdapter;
    private RelativeLayout floatAdLayout;
    private ImageView floatAdImage;
    private ImageView floatAdCloseButton;
    private LoadingView loadingView;
    private TextView commentNumText;
    TextView nicknameText;
    TextView imageNumText;
    private CommentInputDialog commentInputDialog;

    /**
     * Only the picture id is put into the intent, so no start position is passed from here.
     */
    public static void actionStart(Context context, int id) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra(ConfigStrings.getString(""), id);
        context.startActivity(intent);
    }

    /**
     * INVISIBLE keeps the bars' layout space, so hiding them does not resize the viewer.
     */
    private void hideBars() {
        topBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    private void showBars() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

    }

    /**
     * Set on the first page selection that shows the bottom bar, so later selections do not force
     * it visible again.
     */
    private boolean bottomShown;

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_picture_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        loadingView = findViewById(R.id.loading_init);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice as onBackPressed: on the first qualifying press of the day the
                // goddess dialog appears instead of the screen closing, and a second press closes
                // it.
                if (shouldShowVipPopup()) {
                    new GoddessListDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.rl_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list with type 2, the type sendComment also posts with,
                // and passes the comments already loaded.
                AllCommentActivity.start(PictureDetailActivity.this, 2, imageInfo.getComment_lists(), pictureId);
            }
        });
        findViewById(R.id.et_input_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input dialog is built on the first tap and kept, so its send listener is
                // attached only once; each sent text goes to sendComment with the current
                // pictureId.
                if (commentInputDialog == null) {
                    commentInputDialog = new CommentInputDialog(PictureDetailActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
                    commentInputDialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            sendComment(pictureId, msg);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }
                commentInputDialog.show();
            }
        });
        topBar = findViewById(R.id.ll_top);
        bottomBar = findViewById(R.id.rl_bottom);
        contentView = findViewById(android.R.id.content);
        commentNumText = findViewById(R.id.tv_comment_num);
        nicknameText = findViewById(R.id.tv_nickname);
        avatarImage = findViewById(R.id.iv_user_avatar);
        currentIndexText = findViewById(R.id.tv_current_index);
        imageNumText = findViewById(R.id.tv_image_num);
        contentView.setBackgroundResource(R.color.black);
        imageViewer = findViewById(R.id.imageViewer);
        autoGrid = findViewById(R.id.autoGridView);
        autoGrid.setRow(100);

        Intent intent = getIntent();
        pictureId = intent.getIntExtra(ConfigStrings.getString(""), 1);
        initialPosition = intent.getIntExtra(ConfigStrings.getString(""), 0);
        // The spinner stays until showImageInfo hides it or showLoadingState turns it into the
        // error view.
        startLoading();
        // Asynchronous; the result comes back through showImageInfo or showLoadingState.
        mPresenter.loadDetail(pictureId);
        // Page view event, with the picture id sent as a string.
        FUNReportUtils.reportWithId(EventType.Page, EventName.sf_tpck, EventModule.Picture, String.valueOf(pictureId));
        floatAdLayout = findViewById(R.id.rl_float_advertising);
        floatAdImage = findViewById(R.id.im_advertising_content);
        floatAdCloseButton = findViewById(R.id.im_private_video_close_bt);
        floatAdCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 0 marks the ad as closed, and bindImageInfo returns before showing the
                // ad while the stored value is 0.
                AppPrefs.setAdShowTime(mContext, 0L);
                floatAdLayout.setVisibility(View.GONE);
            }
        });

    }

    // True at most once a day, and only for a VIP user viewing a picture that has a goddess list.
    public boolean shouldShowVipPopup() {
        // No dialog without a non-empty goddess list, because the list is what GoddessListDialog
        // is given.
        if (imageInfo == null || imageInfo.getGoddess_lists() == null || imageInfo.getGoddess_lists().size() < 1) {
            return false;
        }
        if (!UserManager.getInstance(this).getUserInfo().getIsVip()) {
            return false;
        }
        // Compares today's formatted date with the stored one and writes the new date before
        // returning true. Example: the stored date is yesterday's, so the first press stores today
        // and returns true. A second press finds them equal and returns false.
        String lastShowTime = AppPrefs.getLastShowDate(mContext);
        String now = new SimpleDateFormat(ConfigStrings.getString("")).format(new Date());
        if (!lastShowTime.equals(now)) {
            AppPrefs.setLastShowDate(mContext, now);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (shouldShowVipPopup()) {
            new GoddessListDialog(PictureDetailActivity.this, imageInfo.getGoddess_lists()).show();
        } else {
            super.onBackPressed();
        }
    }

    private void followUser(int userId) {
        // Only onNext reacts, by toasting the server message. The follow button's selected state
        // is left as it was.
        ApiService.follow(String.valueOf(userId)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                toastMessage(baseRespBean.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected CommentView initPresenter() {
        // The activity is passed both as the context and as the view the presenter reports to.
        return new VideoDetailPresenterImpl(this, this);
    }

    public void openAnchorRecord(String userID) {
        // On success it routes with the record id and FLAG_ACTIVITY_CLEAR_TOP. On any failure it
        // routes to a second target with the raw userID, and both error toasts are turned off, so
        // the user sees only the navigation.
        ApiService.getAnchorStatus(userID).compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<GetAnchorStatusRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetAnchorStatusRespBean data) {
                        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                        builder.withString(ConfigStrings.getString(""), String.valueOf(data.getRecord_id()));
                        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.navigate(PictureDetailActivity.this.mContext);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String error) {
                        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                        builder.withString(ConfigStrings.getString(""), userID);
                        builder.navigate(PictureDetailActivity.this.mContext);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    public void hideLoading() {
        // Stops the animation after hiding, so the hidden spinner does not keep animating.
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    public void startLoading() {
        // Made visible and switched to the loading state before the animation starts, which also
        // clears an earlier error state.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    private void bindImageInfo(final ImageInfoData info) {
        // Returns early when there is no info or no images, leaving the header, grid and viewer
        // unbound. The caller has already hidden the loading view.
        if (info == null) {
            return;
        }

        List<String> images = info.getImages();
        if (images == null || images.size() == 0) {
            return;
        }
        followButton = findViewById(R.id.avchat_video_ing_follow_yes);
        // A follow_status of 1 shows the button as selected, and any other value shows it
        // unselected.
        if (info.getFollow_status() == 1) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests and the author are stopped with a toast. Otherwise only status 2 sends a
                // follow request, so a tap at status 1 does nothing.
                if (UserManager.getInstance(PictureDetailActivity.this).isGuest()){
                    toastMessage(ConfigStrings.getString(""));
                    return;
                }
                // The stored user id is a string, so the numeric author id is turned into a string
                // before the comparison.
                if ((UserManager.getInstance(PictureDetailActivity.this).getUserId()).equals(info.getUser_id()+"")) {
                    toastMessage(ConfigStrings.getString(""));
                    return;
                }
                if (info.getFollow_status() == 2) {
                    followUser(info.getUser_id());
                }
            }
        });

        // The grid and the viewer use the same image list, so a grid position equals a viewer page
        // index.
        imageGridAdapter = new com.liyi.grid.adapter.SimpleAutoGridAdapter<>();
        imageGridAdapter.setData(info.getImages());
        imageGridAdapter.setImageLoader(new com.liyi.grid.adapter.SimpleAutoGridAdapter.ImageLoader() {
            @Override
            public void onLoadImage(int position, Object image, ImageView view) {
                ImageLoader.loadImage(mContext, (String) image, view);
            }
        });
        imageViewer.setGridView(autoGrid);
        autoGrid.setOnItemClickListener(new AutoGridView.OnItemClickListener() {

            @Override
            public void onItemClick(int itemPosition, View itemView) {
                //点击 AutoGridView item 回调
                imageViewer.getBackground().setAlpha(255);
                imageViewer.setCurrentItem(itemPosition);
            }
        });
        autoGrid.setAdapter(imageGridAdapter);
        commentNumText.setText(info.getComment_num() + "");
        nicknameText.setText(info.getUser_nickname());
        imageNumText.setText(info.getImage_num());
        String avatar = info.getUser_avatar();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                .error(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.loadImageWithOptions(mContext, avatar, avatarImage, options);

        // Shows the cached VIP dialog when the callback's first argument is 4, its third is 0 and
        // play status is 2. The dialog is built once and only shown again on later calls.
        imageViewer.setOnPageScrolledListener(new MyImageViewer.OnPageScrolledListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (4 == i && i1 == 0 && info.getPlay_status() == 2) {
                    showVipTipDialog(PictureDetailActivity.this, false, pictureId);
                }
            }
        });

        // Turns off the indicator, the save button, the source view and the loading view. Each
        // page is then loaded through ImageLoader, with one drawable used as both placeholder and
        // error image.
        imageViewer
                .setShowIndicator(false)
                .setShowSaveButton(false)
                .setShowSource(false)
                .setImageList(info.getImages())
                .setLoadingView(null)
                .setImageLoader(new ViewerImageLoader() {
                    @Override
                    public void displayImage(Object uri, ImageView imageView, ViewerImageLoader.LoadCallback callback) {
                        String url = (String) uri;
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.private_loading_logo02).error(R.drawable.private_loading_logo02);
                        ImageLoader.loadImageWithOptions(PictureDetailActivity.this.mContext, url, imageView, options);
                    }
                });
        imageViewer.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position, ImageDrawee drawee) {
                // The first selected page shows the bottom bar, unless a tap has already hidden
                // the bars.
                if (!barsHidden && !bottomShown) {
                    bottomShown = true;
                    bottomBar.setVisibility(View.VISIBLE);
                }
                // From index 4, the fifth image, onward a play status of 2 also calls
                // VipTipHelper. Both branches show position + 1, so index 0 reads "1" and index 4
                // reads "5".
                if (position >= 4) {
                    if (info.getPlay_status() == 2) {
                        VipTipHelper.showVipTip(PictureDetailActivity.this, false, pictureId);
                    }
                    currentIndexText.setText(String.valueOf(position + 1));
                } else {
                    currentIndexText.setText(String.valueOf(position + 1));
                }
            }
        });
        imageViewer.setOnSingleTapListener(new OnSingleTapListener() {
            @Override
            public boolean onSingleTap(int position, ImageView imageView) {
                if (barsHidden) {
                    showBars();
                } else {
                    hideBars();
                }
                // Flipped after the show or hide, so the next tap takes the other branch.
                barsHidden = !barsHidden;
                // Returning true consumes the tap.
                return true;
            }
        });
        // Called after every listener is attached, so the start position goes through the same
        // viewer setup as a user swipe.
        imageViewer.setCurrentItem(initialPosition);
        // The ad block runs only when there is a bottom ad and its showtime is not -1.
        if (info.getBottom_ad() != null && info.getBottom_ad() != null && info.getBottom_ad().getShowtime() != -1) {
            // A stored time of 0 means the ad was closed; otherwise showtime is the wait in minutes.
            long adShowTime = AppPrefs.getAdShowTime(mContext);
            if (adShowTime == 0) {
                return;
            }
            // A showtime of 0 shows the ad at once. Otherwise the whole minutes since the stored
            // time must reach showtime. Example: stored 10 minutes ago with showtime 15 gives 10 <
            // 15, so it returns. At 15 minutes the ad shows.
            if (info.getBottom_ad().getShowtime() != 0) {
                // Integer division drops the remainder, so 14.9 elapsed minutes count as 14.
                if ((System.currentTimeMillis() - AppPrefs.getAdShowTime(mContext)) / (60 * 1000) < info.getBottom_ad().getShowtime()) {
                    return;
                }
            }
            floatAdLayout.setVisibility(View.VISIBLE);
            // The show event is reported once per bind that reaches this point.
            FUNReportUtils.report(EventType.Page, EventName.st_tp_gg_show);

            ImageLoader.loadImage(mContext, info.getBottom_ad().getImages(), floatAdImage);

            floatAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FUNReportUtils.report(EventType.Action, EventName.st_tp_gg_click);
                    final ImageInfoData.Bottom_adEntity bottom_ad = info.getBottom_ad();
                    // The click event is already reported when a type 2 ad returns without
                    // routing.
                    if (bottom_ad.getType() == 2) {
                        return;
                    }
                    // Jump types 1 to 8 route, and any other value does nothing. Type 1 opens the
                    // ad URL, types 2 and 3 both pass the int 4 and pictureId, and types 4 and 5
                    // need jump_id to be a decimal integer string for Integer.parseInt.
                    switch (bottom_ad.getJump_type()) {
                        case 1:
                            UrlRouter.navigate(mContext, bottom_ad.getUrl());
                            break;
                        case 2:
                            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                            builder.withInt(ConfigStrings.getString(""), 4);
                            builder.withInt(ConfigStrings.getString(""), pictureId);
                            builder.navigate(mContext);
                            break;
                        case 3:
                            RouteBuilder builder1 = Router.getInstance().build(ConfigStrings.getString(""));
                            builder1.withInt(ConfigStrings.getString(""), 4);
                            builder1.withInt(ConfigStrings.getString(""), pictureId);
                            builder1.navigate(mContext);
                            break;
                        case 4:
                            RouteBuilder builder2 = Router.getInstance().build(ConfigStrings.getString(""));
                            int anchorId = Integer.parseInt(bottom_ad.getJump_id());
                            builder2.withInt(ConfigStrings.getString(""), anchorId);
                            builder2.navigate(mContext);
                            break;
                        case 5:
                            RouteBuilder builder3 = Router.getInstance().build(ConfigStrings.getString(""));
                            int roomId = Integer.parseInt(bottom_ad.getJump_id());
                            builder3.withInt(ConfigStrings.getString(""), roomId);
                            builder3.navigate(mContext);
                            break;
                        case 6:
                            RouteBuilder builder4 = Router.getInstance().build(ConfigStrings.getString(""));
                            builder4.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
                            builder4.navigate(mContext);
                            break;
                        case 7:
                            RouteBuilder builder5 = Router.getInstance().build(ConfigStrings.getString(""));
                            builder5.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
                            builder5.navigate(mContext);
                            break;
                        case 8:
                            // Type 8 does not route directly but goes through the anchor status
                            // lookup, which picks its target from the response.
                            openAnchorRecord(bottom_ad.getJump_id());
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showImageInfo(ImageInfoData info) {
        hideLoading();
        this.imageInfo = info;
        bindImageInfo(info);

    }

    @Override
    public void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.stopAnimation();
        loadingView.showError();
    }

    /**
     * Built on the first call to showVipTipDialog and reused after that.
     */
    private Dialog tipDialog;

    /**
     * Builds the dialog only when none exists, so the context and videoID from the first call stay
     * in its button listeners. It cannot be cancelled and ignores outside touches, so only the
     * close and be_vip buttons dismiss it. be_vip then navigates with 4 and the id.
     */
    public void showVipTipDialog(final Context mContext, boolean isMyPrivate, final int videoID) {

        if (tipDialog == null) {
            tipDialog = new Dialog(mContext);
            RelativeLayout sivTipDialog = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.private_be_pic_siv_tip_dialog, null);
            sivTipDialog.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            sivTipDialog.findViewById(R.id.be_vip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    PrivateNavigator.navigate(mContext, 4, videoID);
                }
            });
            tipDialog.setContentView(sivTipDialog);
            Window dialogWindow = tipDialog.getWindow();
            // A transparent window background lets the inflated layout set the dialog's look.
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Fixed width of 285 dp turned into pixels for this device, with the height wrapping
            // the content, centred on screen.
            layoutParams.width = DeviceUtils.dpToPx(mContext, 285.0F);
            dialogWindow.setAttributes(layoutParams);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
        }
        tipDialog.show();
    }

    private void sendComment(int pictureId, String msg) {
        // Posts with type 2 on the io scheduler and handles the result on the main thread. Code
        // 200 gives a fixed success toast, any other code shows the server message, and a failure
        // shows a fixed toast. The input dialog is not closed here.
        ApiService.sendComment(pictureId, msg, 2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseNewRespBean>() {

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean respBean) {
                if (respBean.getCode() == 200) {
                    toastMessage(ConfigStrings.getString(""));
                } else {
                    toastMessage(respBean.getMessage());
                }
            }


            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                toastMessage(ConfigStrings.getString(""));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Left empty, because this screen shows only image detail.
     */
    @Override
    public void showRecommendList(List<AnchorRecommendationData.ListBean> list) {
    }

    @Override
    public void showMovieDetail(MovieInfoData movieInfoData) {

    }

    /**
     * Returns false for any extras map, including an empty one.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> extras) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> extras) {
        return false;
    }
}
