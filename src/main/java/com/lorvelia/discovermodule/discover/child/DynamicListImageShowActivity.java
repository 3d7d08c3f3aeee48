/*
 * Shows one post full-screen with its images and the poster's profile strip, and lets the viewer
 * like it, open its comments, chat, follow, start a video or audio call, join a live stream, or
 * delete the post if it is their own. initEventAndData runs initView first, which sets up the
 * status bar and looks up the image views, then initData, which reads the start page, auto-comment
 * flag and post id from the Intent and requests the post. On a 200 response with a non-empty list,
 * the first item is stored in dynamicData, the images are shown, and bindDynamicInfo fills the
 * profile strip and registers the click listeners. Every listener reads dynamicData, and the like
 * listener also changes it in place, so that object is the screen's shared state.
 */
package com.lorvelia.discovermodule.discover.child;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.mvp.BasePresenter;
import com.bumptech.glide.request.RequestOptions;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.liyi.grid.adapter.SimpleAutoGridAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.VideoLikeChangeEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.IconTextView;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.liyi.viewer.ImageViewer;
import com.valmedor.uikit.liyi.viewer.ViewerImageLoader;
import com.valmedor.uikit.liyi.viewer.listener.OnPageLongClickListener;
import com.valmedor.uikit.liyi.viewer.scimgv.PhotoView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 动态图片预览
 */
public class DynamicListImageShowActivity extends YRBaseActivity{

    /**
     * Pager used when the post's image count is anything other than exactly one; it is configured
     * in showImages.
     */
    private ImageViewer imageViewer;
    // 用于显示单张图片
    private PhotoView singleImage;
    // 用于显示多张图片
    private FrameLayout contentLayout;
    /**
     * Animated ring over the avatar, made visible only for online status 1 or 4; it is looked up
     * in initView before bindDynamicInfo uses it.
     */
    private SVGAImageView svgaImage;
    /**
     * Start page for the multi-image pager, read from the Intent with a default of 0.
     */
    private int position;
    /**
     * Grid adapter built in showImages with the same URL list and a callback that loads each URL.
     */
    private SimpleAutoGridAdapter<String> imageAdapter;
    /**
     * Post loaded in initData; it is null until a successful response arrives, and the listeners
     * that read it are only registered after it is set.
     */
    private GetUserDynamicDataRespBean.UserDynamicData dynamicData;
    /**
     * A value of 1 makes bindDynamicInfo open the comment route at once; 0, the default, does not.
     */
    private int autoOpenComment;
    /**
     * Post id from the Intent; it is 0 when the extra is absent, and that 0 is still sent in the
     * request.
     */
    private int dynamicId;
    /**
     * Kept as a field, with likeNumText, so the like click handler can change its selection and
     * count after binding.
     */
    private ImageView likeIcon;
    private TextView likeNumText;
    /**
     * Its selected state mirrors follow_status == 1.
     */
    private ImageView followIcon;

    /**
     * Fills the profile strip from dynamicData and wires each action button; it runs only after
     * initData has set dynamicData and initView has looked up svgaImage.
     */
    private void bindDynamicInfo() {
        View talkImage = findViewById(R.id.ll_talk);
        View deleteImage = findViewById(R.id.ll_delete);
        // The post's user id is turned into a string by concatenation and compared with the
        // current user's id; a match means the viewer owns the post, so delete is offered instead
        // of chat.
        if (UserManager.getInstance(DynamicListImageShowActivity.this).getUserId().equals("" + dynamicData.getUser_id())) {
            talkImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.VISIBLE);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A confirmation dialog is built on each tap, and the delete request is sent
                    // only from its positive button.
                    CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(DynamicListImageShowActivity.this);
                    builder.setTitle(ConfigStrings.getString(""));
                    builder.setGravity(Gravity.CENTER);
                    builder.setPositiveText(ConfigStrings.getString(""));
                    builder.setNegativeText(ConfigStrings.getString(""));
                    builder.setDialogListener(new CommonDialog2.CommonDialogListener() {
                        @Override
                        public void onPosClick() {
                            // The server message is toasted for any response, but the activity
                            // closes only on code 200.
                            VideoApiFacade.deleteDynamic(String.valueOf(dynamicData.getDynamic_id())).subscribe(new Observer<BaseRespBean>() {
                                @Override
                                public void onNext(@NotNull BaseRespBean baseReponse) {
                                    toastMessage(baseReponse.getMessage());
                                    if (baseReponse.getCode() == 200) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onError(@NotNull Throwable t) {
                                    // Request failures are only logged, and the screen stays open.
                                    t.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onSubscribe(@NotNull Disposable d) {
                                }
                            });
                        }

                        @Override
                        public void onNegClick() {
                        }
                    });
                    CommonDialog2 dialog = builder.build();
                    dialog.show();
                }
            });
        } else {
            // Viewing someone else's post: chat is shown and delete is hidden.
            talkImage.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
        }
        TextView selfDec = (TextView) findViewById(R.id.self_dec);
        TextView name = (TextView) findViewById(R.id.name);
        selfDec.setText(dynamicData.getDescribe());
        name.setText(dynamicData.getNickname());
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        // is_praise 1 means the current user has liked the post; any other value shows it as not
        // liked.
        if (dynamicData.getIs_praise() == 1) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
        likeNumText = (TextView) findViewById(R.id.tv_like_num);
        TextView commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        TextView stateText = (TextView) findViewById(R.id.text_state);
        // praise_num is a string, which is why setText takes it directly and the like handler has
        // to parse it.
        likeNumText.setText(dynamicData.getPraise_num());
        commentNumText.setText(dynamicData.getComment_num());
        ImageView avatar = findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poster's profile route, keyed by the user id as a string.
                DiscoverRouter.openRouteWithString(mContext, dynamicData.getUser_id()+"");//userid
            }
        });
        // Status 1 and status 4 both pulse the avatar and play the SVGA ring, each with its own
        // label background; status 2 and status 3 only change the label text and background.
        if (dynamicData.getOnline_status() == 1) {
            stateText.setText(ConfigStrings.getString(""));
            stateText.setBackgroundResource(R.drawable.discover_godness_state_bg);
            // 赋值动画给头像
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatar.startAnimation(anim);
            svgaImage.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(this);
            // Decoding is asynchronous; the null check guards svgaImage when the result arrives,
            // and stepToFrame(0, true) starts playback from the first frame.
            parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {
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
        } else if (dynamicData.getOnline_status() == 4) {
            // 改变文字
            stateText.setText(ConfigStrings.getString(""));
            stateText.setBackgroundResource(R.drawable.discover_bg_live_state);
            // 赋值动画给头像
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatar.startAnimation(anim);
            svgaImage.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(this);
            parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {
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
        } else if (dynamicData.getOnline_status() == 2) {
            stateText.setText(ConfigStrings.getString(""));
            stateText.setBackgroundResource(R.drawable.discover_bg_off_line_state);
        } else if (dynamicData.getOnline_status() == 3) {// 繁忙状态
            stateText.setText(ConfigStrings.getString(""));
            stateText.setBackgroundResource(R.drawable.discover_bg_buzy_state);
        } else if (dynamicData.getOnline_status() == 4) {
            stateText.setText(ConfigStrings.getString(""));
            stateText.setBackgroundResource(R.drawable.discover_bg_live_state);
        }
        // 判断关联的视频、语音、或者直播是否可用
        if (dynamicData.getAudio_status() == 2 && dynamicData.getVideo_status() == 2 && dynamicData.getLive_status() == 2) {
            // When audio, video and live are all status 2, the label is hidden even if a branch
            // above has just set its text.
            stateText.setVisibility(View.GONE);
        }
        followIcon = (ImageView) findViewById(R.id.avchat_video_ing_follow_yes);
        // follow_status 1 shows the icon as followed; the click handler below sends a request only
        // when the status is 2, so tapping while already followed does nothing.
        if (dynamicData.getFollow_status() == 1) {
            followIcon.setSelected(true);
        } else {
            followIcon.setSelected(false);
        }
        // The avatar shows the default header image as a placeholder while the real image loads.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01);
        com.sollanor.tool.ImageLoader.loadImageWithOptions(mContext, dynamicData.getAvatar(), avatar, options);
        findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment route with type 3 and this post's id; the block at the end of
                // this method opens the same route automatically when autoOpenComment is 1.
                RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                builder.withInt(ConfigStrings.getString(""), 3);
                builder.withInt(ConfigStrings.getString(""), dynamicData.getDynamic_id());//动态id
                builder.navigate(mContext);
            }
        });
        findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat is refused, with a toast, for goddess accounts and for the poster themself.
                if (isInteractionBlocked(ConfigStrings.getString(""))) {
                    return;
                }
                // Chat is opened with the poster's yunxin_accid rather than the numeric user id.
                DiscoverRouter.openRouteWithKey(DynamicListImageShowActivity.this, dynamicData.getYunxin_accid());
            }
        });
        followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteractionBlocked(ConfigStrings.getString(""))) {
                    return;
                }
                // followUser changes neither dynamicData nor the icon, so the local follow status
                // stays 2 after a request.
                if (dynamicData.getFollow_status() == 2) {
                    followUser(dynamicData.getUser_id());
                }
            }
        });
        // Only one call button is shown, chosen in this order: live stream (online status 4), then
        // video_status 1, then audio_status 1; otherwise it is hidden. For example, a poster who
        // is live and also has video enabled gets only the live button.
        if (dynamicData.getOnline_status() == 4) {
            IconTextView itvLive = (IconTextView) findViewById(R.id.itv_live);
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            itvLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    // 直播id
                    routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getLive_record_id());
                    // The live route carries live_record_id, and CLEAR_TOP closes activities above
                    // an existing instance of the target in the task; unlike the call buttons,
                    // this one has no interaction check.
                    routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routeBuilder.navigate(mContext);
                }
            });
        } else if (dynamicData.getVideo_status() == 1) {
            IconTextView itvLive = (IconTextView) findViewById(R.id.itv_live);
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_icon_video);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_video_04);
            itvLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInteractionBlocked(ConfigStrings.getString(""))) {
                        return;
                    }
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    // Call type 1 is video and type 2 (audio, below) is voice; both pass the
                    // poster's user id.
                    routeBuilder.withInt(ConfigStrings.getString(""), 1);
                    routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getUser_id());
                    routeBuilder.navigate(DynamicListImageShowActivity.this);
                }
            });
        } else if (dynamicData.getAudio_status() == 1) {
            IconTextView itvLive = (IconTextView) findViewById(R.id.itv_live);
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_icon_voice);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
            itvLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInteractionBlocked(ConfigStrings.getString(""))) {
                        return;
                    }
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    routeBuilder.withInt(ConfigStrings.getString(""), 2);
                    routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getUser_id());
                    routeBuilder.navigate(DynamicListImageShowActivity.this);
                }
            });
        } else {
            findViewById(R.id.itv_live).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks the count as unknown; if parsing fails it stays at -1, so the icon
                // still toggles but the displayed number does not change.
                int praiseCount = -1;
                try {
                    // 自己不能对自己的动态进行点赞
                    if (UserManager.getInstance(DynamicListImageShowActivity.this).getUserId().equals(dynamicData.getUser_id() + "")) {
                        toastMessage(String.format(ConfigStrings.getString("")));
                        return;
                    }
                    // Example: praise_num "12" with is_praise 0 becomes is_praise 1 and a count of
                    // 13; liking your own post has already returned above, before any state
                    // changed.
                    praiseCount = Integer.parseInt(dynamicData.getPraise_num());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The icon, is_praise and the count are updated before the request is sent, and
                // the request's result does not roll them back.
                if (dynamicData.getIs_praise() == 1) {
                    if (praiseCount != -1) {
                        praiseCount = praiseCount - 1;
                    }
                    dynamicData.setIs_praise(0);
                    likeIcon.setSelected(false);
                    unpraiseDynamic(dynamicData.getDynamic_id());//取消点赞
                } else {
                    if (praiseCount != -1) {
                        praiseCount = praiseCount + 1;
                    }
                    dynamicData.setIs_praise(1);
                    likeIcon.setSelected(true);
                    praiseDynamic(dynamicData.getDynamic_id());//点赞
                }
                // Unliking from "0" yields -1, which fails this check, so the stored and displayed
                // count stay at 0.
                if (praiseCount >= 0) {
                    dynamicData.setPraise_num(praiseCount + "");
                    likeNumText.setText(praiseCount + "");
                }
            }
        });
        // Runs once per successful load, after the page has been filled.
        if (autoOpenComment == 1 ) {
            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
            builder.withInt(ConfigStrings.getString(""), 3);
            builder.withInt(ConfigStrings.getString(""), dynamicData.getDynamic_id());//动态id
            builder.navigate(mContext);
        }
    }

    /**
     * Returns true and shows a toast formatted with the action name when the current user is
     * flagged as a goddess or owns the post; the goddess check comes first, so an owner who is a
     * goddess gets that message.
     */
    private boolean isInteractionBlocked(String clickType) {
        if (UserManager.getInstance(DynamicListImageShowActivity.this).getUserInfo().isGoddess()) {
            toastMessage(String.format(ConfigStrings.getString(""), clickType));
            return true;
        }
        // 自己不能对自己的动态进行远程操作
        if (UserManager.getInstance(DynamicListImageShowActivity.this).getUserId().equals(dynamicData.getUser_id() + "")) {
            toastMessage(String.format(ConfigStrings.getString(""), clickType));
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_dynamiclist_imageshow;
    }

    public void initData() {
        // All three extras default to 0 when missing.
        position = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        autoOpenComment = getIntent().getIntExtra(ConfigStrings.getString(""), 0);//0-不打开 1-自动打开
        dynamicId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);

        // The loading view is hidden on every outcome: a non-200 code, an error, and a 200
        // response even when the list is empty.
        showLoadingView();
        VideoApiFacade.dynamicInfo((long) dynamicId).subscribe(new Observer<GetUserDynamicDataRespBean>() {
            @Override
            public void onNext(@NotNull GetUserDynamicDataRespBean getUserDynamicDataRespBean) {
                if (getUserDynamicDataRespBean.getCode() == 200) {
                    hideLoadingView();
                    List<GetUserDynamicDataRespBean.UserDynamicData> response = null;
                    response = getUserDynamicDataRespBean.getLists();
                    // A missing or empty list shows a toast and leaves the page with no post data
                    // and no listeners.
                    if (response == null || response.size() < 1) {
                        Toast.makeText(mContext, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Only the first item of the list is used.
                    dynamicData = response.get(0);

                    if (dynamicData == null)
                        return;

                    // Exactly one image goes to the zoomable PhotoView, and zero or several go to
                    // the pager; images_all must be non-null here, even though showImages itself
                    // accepts null.
                    if (dynamicData.getImages_all().size() == 1) {
                        contentLayout.setVisibility(View.GONE);
                        singleImage.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(mContext, dynamicData.getImages_all().get(0), singleImage);
                    } else {
                        // The pager branch hands the full URL list to showImages.
                        contentLayout.setVisibility(View.VISIBLE);
                        singleImage.setVisibility(View.GONE);
                        // 显示多张图片
                        showImages(dynamicData.getImages_all());
                    }
                    // Binding happens only with code 200 and a non-null first item, after the
                    // images are set up.
                    bindDynamicInfo();
                } else {
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Screenshots are switched off through the base class before any view setup.
        isBanScreenShots(true);
        // initView must run before initData, because the load callback writes to the views looked
        // up there.
        initView();
        initData();
    }

    public void initView() {

        // On API 21 and above, the layout extends under a transparent status bar; on KitKat a
        // translucent status bar flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = getWindow().getDecorView();
            // 布局延伸到状态栏下方
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //5.0以上
            //状态栏部分修改
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the flags set earlier, so LAYOUT_STABLE is dropped
            // here and LIGHT_STATUS_BAR, which asks for dark status icons, is added.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        singleImage = (PhotoView) findViewById(R.id.show_image);
        imageViewer = (ImageViewer) findViewById(R.id.imageViewer);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        svgaImage = (SVGAImageView) findViewById(R.id.svga_image);
        // Stays hidden until the load decides whether the post has a single image.
        singleImage.setVisibility(View.GONE);
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets up the multi-image pager; a null list returns without changing it.
     */
    private void showImages(ArrayList<String> datas) {
        if (datas == null) {
            return;
        }
        imageAdapter = new SimpleAutoGridAdapter<>();
        imageAdapter.setData(datas);
        imageAdapter.setImageLoader(new SimpleAutoGridAdapter.ImageLoader() {
            @Override
            public void onLoadImage(int holder, Object node, ImageView imageView) {
                ImageLoader.loadImage(mContext, (String) node, imageView);
            }
        });

        // The indicator, save and close buttons and dragging are turned off, and each page loads
        // its URL through the shared image loader without using the load callback.
        imageViewer.setShowIndicator(false)
                .setShowSaveButton(false).setShowCloseButton(false)
                .setImageUrls(datas)
                .setEnableDrag(false)
                .setCustomView(null)
                .setImageLoader(new ViewerImageLoader() {
                    @Override
                    public void loadImage(Object o, ImageView imageView, ViewerImageLoader.LoadCallback callback) {
                        ImageLoader.loadImage(mContext, (String) o, imageView);
                    }
                });
        // Returning true consumes long presses, so the pager takes no further action on them.
        imageViewer.setOnPageLongClickListener(new OnPageLongClickListener() {
            @Override
            public boolean onLongClick(int position, ImageView imageView) {
                return true;
            }
        });
        // 设置默认显示位置
        imageViewer.setStartPosition(position);
        // 监听长按事件
        imageViewer.setOnPageLongClickListener(new OnPageLongClickListener() {
            @Override
            public boolean onLongClick(int position, ImageView imageView) {
                return true;
            }
        });
    }

    /**
     * No presenter is used; every request is made directly from the activity.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Sends a follow request and toasts the server message; errors are ignored and no local state
     * changes.
     */
    private void followUser(int userId) {
        VideoApiFacade.followUser(String.valueOf(userId)).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onNext(@NotNull BaseRespBean baseReponse) {
                toastMessage(baseReponse.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }
        });
    }

    /**
     * 取消点赞接口
     * */
    public void unpraiseDynamic(int dynamicId) {
        // This request sets its own schedulers: the call runs on the io pool and its result is
        // delivered on the main thread.
        VideoApiFacade.cancelPraiseDynamic(dynamicId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {

                    @Override
                    public void onNext(@NotNull BaseNewRespBean response) {
                        // On code 200, an EventBus event tells other screens this post is now
                        // unliked; the server message is toasted whatever the code.
                        if (response.getCode() == 200) {
                            // 发现动态点赞改变事件
                            EventBus.getDefault().post(new VideoLikeChangeEvent(false, dynamicData.getDynamic_id()));
                        }
                        toastMessage(response.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }
                });
    }

    /**
     * 点赞接口
     * */
    public void praiseDynamic(int dynamicId) {
        // Same flow as unpraiseDynamic, but with no schedulers of its own; on code 200 it posts a
        // liked (true) event for this post.
        VideoApiFacade.praiseDynamic(dynamicId).subscribe(new Observer<BaseRespBean>() {

            @Override
            public void onNext(@NotNull BaseRespBean response) {
                toastMessage(response.getMessage());
                // The event carries dynamicData's id, not the dynamicId parameter; the two match
                // because the handler passes that same id.
                if (response.getCode() == 200) {
                    // 发现动态点赞改变事件
                    EventBus.getDefault().post(new VideoLikeChangeEvent(true, dynamicData.getDynamic_id()));
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }
        });
    }

}
