/*
 * Drives the PK battle overlay of a live room. It inflates one layout, places the two anchors'
 * video surfaces side by side, and keeps the room's own side on the left. Server beans
 * (RoomPKBean, RoomPKUpdateBean, RoomPKResultBean) feed a shared score pair (anchorFighting and
 * otherFightingCount), the donor rank lists and a single main CountDownTimer. The flags
 * criticalTime and inFog change how later updates render and which taps are accepted. setLiveItem
 * must run before showPkPlayers, setPkData, updatePkData or showUserMain, because they all read
 * liveItem. attachToContainer puts the overlay on screen, and release cancels its timers and
 * pending handler work.
 */
package com.zenrivio.agora.liveroom.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveRoomInviteBean;
import com.zenrivio.agora.bean.LiveRoomUserListInfo;
import com.zenrivio.agora.bean.PKLevelInfoBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.zenrivio.agora.bean.RoomPKResultBean;
import com.zenrivio.agora.bean.RoomPKUpdateBean;
import com.zenrivio.agora.business.live.liveroom.LiveRoomRouter;
import com.zenrivio.agora.utils.PkFormatUtils;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.zenrivio.agora.widget.HeartView;
import com.mivomex.base.model.FeatureType;
import com.mivomex.base.ui.FeatureSwitchManager;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.StrokeTextView;
import com.valmedor.uikit.dialog.CommonDialog;
import com.valmedor.uikit.handler.WeakHandler;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Implements View.OnClickListener so that the two video frames can register this object as their
 * click listener and have their taps forwarded to the OnPkClickListener.
 */
public class LivePkView implements View.OnClickListener {
    /**
     * pk的主布局
     */
    private View rootView;
    private RelativeLayout pkMainLayout;
    private SVGAImageView criticalTimeSvga;
    private RelativeLayout leftLoginView;
    private RelativeLayout rightLoginView;
    /**
     * Plays the VS animation between the two entering anchor cards; showPkPlayers starts it two
     * seconds after the cards slide in.
     */
    private SVGAImageView vsSvga;

    private RelativeLayout loginView;

    /**
     * Donor rank rows, one per side. The left row is the room's own anchor and the right row is
     * the opponent, matching the side choice made in setPkData and updatePkData.
     */
    private RecyclerView leftRankList;
    private RecyclerView rightRankList;

    private TextView otherFightingText;
    private TextView timerText;
    private ImageView leftResultIcon;
    private ImageView rightResultIcon;
    private RelativeLayout resultLayout;
    private TextView superTimeText;
    private TextView myFightingText;
    private ImageView rightRankIcon;
    private ImageView leftRankIcon;
    private TextView countLabelText;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private TextView leftNameText;
    private TextView rightNameText;
    private RelativeLayout leftVideoLayout;
    private RelativeLayout rightVideoLayout;
    private FrameLayout leftVideoFrame;
    private FrameLayout rightVideoFrame;

    private RelativeLayout videoLayout;
    private FrameLayout userMainFrame;

    /**
     * The two score bar halves sit in a LinearLayout with zero width, so the layout weights set in
     * setPkData and updatePkData alone decide how much of the bar each side fills.
     */
    private View rightProgressLine;
    private View leftProgressLine;
    private RoomRankAdapter leftRankAdapter;
    private RoomRankAdapter rightRankAdapter;

    /**
     * Holds the large one- or two-digit countdown shown only in critical mode.
     * updateCountDownImage fills it on each tick.
     */
    private RelativeLayout countDownLayout;
    private ImageView countDownDecade;
    private ImageView countDownUnits;
    private LinearLayout countDownAnimLayout;
    private RelativeLayout mvpBgLayout;
    private ImageView mvpAvatar;
    private SVGAImageView mvpBgSvga;
    private SVGAImageView leftResultSvga;
    private SVGAImageView rightResultSvga;
    private RelativeLayout lightningLayout;
    private SVGAImageView lightningSvga;
    private SVGAImageView progressSvga;
    private RelativeLayout revengeLayout;
    private ImageView vsCenterIcon;
    private SVGAImageView revengeSvga;
    private ImageView loveButton;
    private HeartView loveHeart;
    private ImageView helpPrompt;
    private LinearLayout avatarBgLayout;
    private YRCircleImageView likeAvatar;
    /**
     * Public so callers can hide the buff banner directly. startBuffCountDown also hides it when
     * the buff timer ends.
     */
    public RelativeLayout buffBgLayout;
    private TextView buffNumberText;
    /**
     * 直接点击的次数
     */
    public int helpClickCount = 0;
    /**
     * One Animation instance is loaded once and restarted on every countdown tick, so the digits
     * pulse once per second.
     */
    private Animation countDownAnim;
    public TextView buffTimeText;
    private ImageView otherLevelIcon;
    private TextView otherLevelText;
    private ImageView otherLevelBg;
    private StrokeTextView otherLevelNumber;
    private RelativeLayout otherLevelBgLayout;
    private SVGAImageView smokeSvga;
    private ImageView rankIcon;
    private LinearLayout otherWinBgLayout;
    private TextView otherWinNumberText;

    /**
     * Captured once in initViews. A later login change is not seen by the side checks in
     * showPkPlayers and updatePkData.
     */
    private UserInfo currentUser;
    /**
     * True when the local user is the anchor. This decides whether the love button sends help,
     * which help prompt is shown, and whether the revenge button can appear.
     */
    private boolean isAnchor = true;
    private SurfaceView leftSurface;
    private SurfaceView rightSurface;

    /**
     * Stores context, container and player before initViews runs, because initViews inflates from
     * this context and its click listeners capture roomController and the activity.
     */
    public LivePkView(ViewGroup container, boolean anchor, YRBaseActivity context, SuperPlayerWrapper playerController) {
        this.activity = context;
        this.parentContainer = container;
        this.context = parentContainer.getContext();
        isAnchor = anchor;
        this.playerController = playerController;
        // The handler overrides handleMessage only to call super. It is used only for postDelayed
        // runnables, which release clears.
        uiHandler = new WeakHandler<LivePkView>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Used by the rank list click listeners to open the PK result dialog.
        roomController = new LiveRoomRouter(context);
        initViews();
        initExtras();
    }

    @Override
    public void onClick(View v) {
        // Taps on the video frames are dropped while no listener is set through setClickListener.
        if (clickListener != null) {
            clickListener.onPkClick(v);
        }
    }

    /**
     * Score of the side shown on the left (the room's own anchor). It is kept between calls so a
     * one-sided RoomPKUpdateBean can update only its own half.
     */
    private int anchorFighting = 0;

    private void initViews() {
        // Inflated with attachToRoot false, so the view stays off screen until attachToContainer
        // adds it.
        rootView = LayoutInflater.from(context).inflate(R.layout.aogra_view_liveroom_pk, parentContainer, false);
        pkMainLayout = rootView.findViewById(R.id.rl_pk_main_layout);

        criticalTimeSvga = rootView.findViewById(R.id.svga_pk_critical_time);

        leftLoginView = rootView.findViewById(R.id.rl_pk_login_left_view);
        rightLoginView = rootView.findViewById(R.id.rl_pk_login_right_view);
        vsSvga = rootView.findViewById(R.id.iv_pk_login_center_view);
        loginView = rootView.findViewById(R.id.rl_pk_login_view);

        leftRankList = rootView.findViewById(R.id.rv_live_room_left_pk_rank);
        rightRankList = rootView.findViewById(R.id.rv_live_room_right_pk_rank);
        myFightingText = rootView.findViewById(R.id.tv_pk_my_fighting);
        otherFightingText = rootView.findViewById(R.id.tv_pk_other_fighting);
        timerText = rootView.findViewById(R.id.tv_pk_timer);
        leftResultIcon = rootView.findViewById(R.id.im_pk_result_left_icon);
        rightResultIcon = rootView.findViewById(R.id.im_pk_result_right_icon);
        resultLayout = rootView.findViewById(R.id.rl_pk_result_main);
        superTimeText = rootView.findViewById(R.id.tv_pk_super_time);
        rightRankIcon = rootView.findViewById(R.id.im_pk_result_rank_right);
        leftRankIcon = rootView.findViewById(R.id.im_pk_result_rank_left);
        countLabelText = rootView.findViewById(R.id.im_pk_time_icon);
        leftAvatar = rootView.findViewById(R.id.civ_pk_login_left_avatar);
        rightAvatar = rootView.findViewById(R.id.civ_pk_login_right_avatar);
        leftNameText = rootView.findViewById(R.id.tv_pk_login_left_name);
        rightNameText = rootView.findViewById(R.id.tv_pk_login_right_name);
        leftVideoFrame = rootView.findViewById(R.id.fl_pk_left_video);
        rightVideoFrame = rootView.findViewById(R.id.fl_pk_right_video);
        leftVideoLayout = rootView.findViewById(R.id.rl_pk_left_video);
        rightVideoLayout = rootView.findViewById(R.id.rl_pk_right_video);
        videoLayout = rootView.findViewById(R.id.rl_video_layout);
        userMainFrame = rootView.findViewById(R.id.fl_pk_user_main);
        leftProgressLine = rootView.findViewById(R.id.view_left_progress_line);
        rightProgressLine = rootView.findViewById(R.id.view_right_progress_line);
        countDownDecade = rootView.findViewById(R.id.iv_pk_count_down_decade);
        countDownUnits = rootView.findViewById(R.id.iv_pk_count_down_units);
        countDownAnimLayout = rootView.findViewById(R.id.ll_pk_count_down_anim);
        countDownLayout = rootView.findViewById(R.id.rl_pk_count_down);
        mvpBgLayout = rootView.findViewById(R.id.rl_pk_finish_mvp_bg);
        mvpAvatar = rootView.findViewById(R.id.iv_pk_mvp_avatar);
        mvpBgSvga = rootView.findViewById(R.id.svga_pv_mvp_bg);
        leftResultSvga = rootView.findViewById(R.id.svga_pk_result_left);
        rightResultSvga = rootView.findViewById(R.id.svga_pk_result_right);
        lightningLayout = rootView.findViewById(R.id.ll_pk_lightning);
        lightningSvga = rootView.findViewById(R.id.svga_pk_lightning);
        progressSvga = rootView.findViewById(R.id.svga_pk_progress_bar);
        revengeLayout = rootView.findViewById(R.id.rl_pk_revenge);
        vsCenterIcon = rootView.findViewById(R.id.iv_pk_vs_center_icon);
        revengeSvga = rootView.findViewById(R.id.svga_revenge_bg);
        loveButton = rootView.findViewById(R.id.iv_love_button);
        loveHeart = rootView.findViewById(R.id.hv_love_icon);
        helpPrompt = rootView.findViewById(R.id.iv_pk_help_prompt);
        avatarBgLayout = rootView.findViewById(R.id.ll_avatar_bg);
        likeAvatar = rootView.findViewById(R.id.yr_like_avatar);
        buffBgLayout = rootView.findViewById(R.id.rl_pk_buff_bg);
        buffTimeText = rootView.findViewById(R.id.tv_pk_buff_time);
        otherLevelText = rootView.findViewById(R.id.tv_level_text_other);
        otherLevelIcon = rootView.findViewById(R.id.st_level_icon_other);
        otherLevelBg = rootView.findViewById(R.id.iv_level_bg_other);
        otherLevelNumber = rootView.findViewById(R.id.st_level_number_other);
        otherLevelBgLayout = rootView.findViewById(R.id.rl_other_level_bg);
        smokeSvga = rootView.findViewById(R.id.svga_pk_smoke_bg);
        buffNumberText = rootView.findViewById(R.id.tv_buff_number);
        rankIcon = rootView.findViewById(R.id.iv_pk_rank_icon);
        otherWinBgLayout = rootView.findViewById(R.id.ll_level_more_win_bg_other);
        otherWinNumberText = rootView.findViewById(R.id.tv_level_win_number_other);

        loveHeart.setType(2);
        // The listener consumes every touch by returning true, so the button never gets a normal
        // click. All press feedback and counting happen here.
        loveButton.setOnTouchListener((v, event) -> {
            // Anchors cannot send help. They only see a toast when they release a tap.
            if (isAnchor) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ToastUtils.show(context, "只可用户点击");
                }
            } else {
                // Viewers get a shrink to 80% on press and a return to full size on release or
                // cancel. A cancelled gesture still counts as a tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                    // The first tap hides the viewer help prompt and stores the flag, so resetView
                    // does not show that prompt again.
                    if (!ThankArticleCache.isShowHelpPop(context)) {
                        helpPrompt.setVisibility(View.GONE);
                        ThankArticleCache.setShowHelpPop(context, true);
                    }
                    loveHeart.addHeart(1);
                    helpClickCount++;
                    // one help request is sent per pk_help_times taps
                    if (helpClickCount == liveItem.getPk_help_times()) {
                        helpClickCount = 0;
                        requestJoinPk(liveItem.getPk_help_times(), liveItem.getAnchor_id());
                    }
                }
            }
            return true;
        });
        // These frames also get a click listener in resetView. Setting the same listener again
        // only replaces it.
        leftVideoFrame.setOnClickListener(this);
        rightVideoFrame.setOnClickListener(this);
        // The revenge button asks for confirmation first. Confirming sends a new invite against
        // the winner stored by the last showResult, with type 1.
        revengeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder builder = new CommonDialog.Builder(context);
                builder.setTitle("复仇模式");
                builder.setContent("将向对方主播发起新一轮PK，让我们在新一轮PK里证明自己吧~");
                builder.setLeftText("算了");
                builder.setRightText("我要复仇");
                builder.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void OnRightClickListener() {
                        requestInvite(winUid, 1);
                    }

                    @Override
                    public void OnLeftClickListener() {

                    }
                });
                builder.create().show();
            }
        });

        // The MVP banner plays once (showResult passes loop count 1) and removes itself when the
        // animation finishes.
        mvpBgSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                mvpBgLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        // Only the left result animation has a finish callback. It starts the entry animations of
        // both result icons, so the left and right icons move together after both result
        // animations were started at the same time.
        leftResultSvga.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                Animation animationLeft = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_result_icon);
                Animation animationRight = AnimationUtils.loadAnimation(context, R.anim.agora_pk_riight_result_icon);
                leftResultIcon.startAnimation(animationLeft);
                rightResultIcon.startAnimation(animationRight);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });

        // The video area and the single-stream frame each get 38% of the screen height. For
        // example, a 2000 px screen gives 760 px.
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.height = (int) (DeviceUtils.getScreenHeight(context) * 0.38);
        videoLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = userMainFrame.getLayoutParams();
        layoutParams2.height = (int) (DeviceUtils.getScreenHeight(context) * 0.38);
        userMainFrame.setLayoutParams(layoutParams2);

        // Reverse layout puts item 0 at the right end of the left row, next to the centre. This
        // mirrors the right row, whose item 0 sits at its left end.
        final LinearLayoutManager leftLinearLayoutManager = new LinearLayoutManager(context);
        leftLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        leftLinearLayoutManager.setReverseLayout(true);
        leftRankList.setLayoutManager(leftLinearLayoutManager);
        final LinearLayoutManager rightLinearLayoutManager = new LinearLayoutManager(context);
        rightLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rightRankList.setLayoutManager(rightLinearLayoutManager);


        // The boolean chooses the left or right variant of RoomRankAdapter.
        leftRankAdapter = new RoomRankAdapter(true);
        rightRankAdapter = new RoomRankAdapter(false);

        leftRankList.setAdapter(leftRankAdapter);
        rightRankList.setAdapter(rightRankAdapter);

        leftRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // While fog is active, rank taps show a toast and no dialog opens.
                if (inFog) {
                    ToastUtils.show(context, "pk迷雾期间，暂不可查看榜单");
                    return;
                }
                // Needs setPkData to have set pkBean and an anchor_id that Integer.parseInt can
                // read. A non-numeric id throws here. The last argument is 1 for the left row and
                // 2 for the right row.
                roomController.showPkResultDialog(
                        pkBean.getPkId(), Integer.parseInt(liveItem.getAnchor_id()), 1);
            }
        });
        rightRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (inFog) {
                    ToastUtils.show(context, "pk迷雾期间，暂不可查看榜单");
                    return;
                }
                roomController.showPkResultDialog(
                        pkBean.getPkId(), Integer.parseInt(liveItem.getAnchor_id()), 2);
            }
        });

        // Four empty entries make both rows show four blank slots before real donor data arrives.
        // resetView gives the same list instance to both adapters.
        defaultUserList = new ArrayList<>();
        defaultUserList.add(new LiveRoomUserListInfo());
        defaultUserList.add(new LiveRoomUserListInfo());
        defaultUserList.add(new LiveRoomUserListInfo());
        defaultUserList.add(new LiveRoomUserListInfo());
        countDownAnim = AnimationUtils.loadAnimation(context, R.anim.agora_animation_pk_number);

        // The user is read once here. Later side checks compare against this snapshot.
        currentUser = UserManager.getInstance(context).getUserInfo();
    }

    /**
     * Fog shows a continuously looping smoke animation (loop count 0) and sets inFog, which blocks
     * the rank dialogs until fog is turned off or showResult or resetView clears it.
     */
    public void setFogVisible(boolean b) {
        if (b) {
            smokeSvga.setVisibility(View.VISIBLE);
            playSvga(smokeSvga, "agora_smoke_cycle.svga", 0);
            inFog = true;
        } else {
            smokeSvga.setVisibility(View.GONE);
            inFog = false;
        }
    }

    List<LiveRoomUserListInfo> defaultUserList;

    /**
     * 初始化pk布局
     */
    public void resetView() {
        // Returns the overlay to its pre-battle state for a new round: it hides result, critical,
        // fog, buff, MVP, revenge and countdown views, clears rank greying and MVP marks, and
        // resets both video halves to equal weight.
        pkMainLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        criticalTimeSvga.setVisibility(View.GONE);
        smokeSvga.setVisibility(View.GONE);
        buffBgLayout.setVisibility(View.GONE);
        rightRankIcon.setVisibility(View.GONE);
        leftRankIcon.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        mvpBgLayout.setVisibility(View.GONE);
        revengeLayout.setVisibility(View.GONE);
        lightningSvga.setVisibility(View.GONE);
        // showResult changes this label to the punishment label, so each new round restores it.
        countLabelText.setText("倒计时:");
        rightRankAdapter.setNewData(defaultUserList);
        leftRankAdapter.setNewData(defaultUserList);
        rightRankAdapter.setGrayOthers(false);
        leftRankAdapter.setGrayOthers(false);
        leftRankAdapter.setMvpUid(-1);
        rightRankAdapter.setMvpUid(-1);

        // The progress bar animation loops with loop count 0 for the whole round.
        playSvga(progressSvga, "agora_pk_progress_bar.svga", 0);

        // Weight 5 against 5 gives each video half an equal width. setProgressWeights changes this
        // ratio only during critical time.
        leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 5));
        rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 5));
        leftVideoFrame.setOnClickListener(this);
        rightVideoFrame.setOnClickListener(this);

        // Resetting initialCountDown lets the next forced startMainCountDown call start
        // unconditionally, even with a longer time than the last round left.
        initialCountDown = true;
        criticalTime = false;
        inFog = false;
        // Anchors always see their own prompt. Viewers see theirs only until they have tapped the
        // love button once.
        if (isAnchor) {
            helpPrompt.setVisibility(View.VISIBLE);
            helpPrompt.setImageResource(R.mipmap.agora_pk_help_anchor_prompt);
        } else {
            if (!ThankArticleCache.isShowHelpPop(context)) {
                helpPrompt.setVisibility(View.VISIBLE);
                helpPrompt.setImageResource(R.mipmap.agora_pk_help_prompt);
            }
        }
        loveButton.setVisibility(View.VISIBLE);
    }

    /**
     * The 1 s delay runs on uiHandler, so release cancels it if it has not run yet.
     */
    public void hideRevengeDelayed() {
        if (revengeLayout.getVisibility() == View.VISIBLE) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revengeLayout.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    public void attachToContainer() {
        // indexOfChild returns -1 only when the view is not yet a child, so repeated calls add it
        // once.
        if (null != parentContainer && -1 == parentContainer.indexOfChild(rootView)) {
            parentContainer.addView(rootView);
        }
    }

    /**
     * Cancels both timers and drops every pending runnable, so delayed VS or revenge updates do
     * not touch views after teardown.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
        if (buffCountDown != null) {
            buffCountDown.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Render mode 0 and the stream URL from liveItem are passed to the player, which draws into
     * userMainFrame. setLiveItem must run first.
     */
    public void showUserMain() {
        userMainFrame.setVisibility(View.VISIBLE);
        playerController.setRenderMode(0);
        playerController.showVideo(userMainFrame, liveItem.getUrl());
    }

    /**
     * Removing the surfaces from both frames detaches the anchors' video views. setLeftSurface and
     * setRightSurface must add them again for the next battle.
     */
    public void hideVideos() {
        pkMainLayout.setVisibility(View.GONE);
        leftVideoFrame.removeAllViews();
        rightVideoFrame.removeAllViews();
    }

    /**
     * Digit images indexed by the digit value 0 to 9, used while the countdown is ten seconds or
     * more.
     */
    int[] pkNumberIcons = new int[]{
            R.mipmap.agora_pk_text_num_0,
            R.mipmap.agora_pk_text_num_1,
            R.mipmap.agora_pk_text_num_2,
            R.mipmap.agora_pk_text_num_3,
            R.mipmap.agora_pk_text_num_4,
            R.mipmap.agora_pk_text_num_5,
            R.mipmap.agora_pk_text_num_6,
            R.mipmap.agora_pk_text_num_7,
            R.mipmap.agora_pk_text_num_8,
            R.mipmap.agora_pk_text_num_9
    };
    /**
     * Red digit images indexed 0 to 9, used once the countdown drops to a single digit.
     */
    int[] redNumberIcons = new int[]{
            R.mipmap.agora_num_red_0,
            R.mipmap.agora_num_red_1,
            R.mipmap.agora_num_red_2,
            R.mipmap.agora_num_red_3,
            R.mipmap.agora_num_red_4,
            R.mipmap.agora_num_red_5,
            R.mipmap.agora_num_red_6,
            R.mipmap.agora_num_red_7,
            R.mipmap.agora_num_red_8,
            R.mipmap.agora_num_red_9
    };

    /**
     * 更新倒计时动画
     *
     * @param time 倒计时秒数
     */
    private void updateCountDownImage(int time) {
        // Splits the seconds into tens and units for the image arrays. Callers pass the
        // non-negative seconds of the main timer.
        int decade;
        int single;
        // Examples: 47 gives tens 4 and units 7. 7 gives tens 0 and units 7. 123 gives tens 2 and
        // units 3, because the hundreds are dropped by % 100.
        if (time != 0) {
            if (time > 9) {
                decade = (time % 100) / 10;
                single = time % 10;
            } else {
                decade = 0;
                single = time;
            }
        } else {
            decade = 0;
            single = 0;
        }
        // With tens at 0 the tens image is hidden and a feature switch is changed: the finish
        // entry for 0 and the normal entry for 1 to 9.
        if (decade == 0) {
            countDownDecade.setVisibility(View.GONE);
            if (single == 0) {
                FeatureSwitchManager.getInstance().setFeatureEnabled(FeatureType.PK_TIMER_SOUND_FINISH, false);
            } else {
                FeatureSwitchManager.getInstance().setFeatureEnabled(FeatureType.PK_TIMER_SOUND_NORMAL, false);
            }
            // Single digits use the red image set, while two-digit values use the other set.
            countDownUnits.setImageResource(redNumberIcons[single]);
        } else {
            countDownDecade.setVisibility(View.VISIBLE);
            countDownDecade.setImageResource(pkNumberIcons[decade]);
            countDownUnits.setImageResource(pkNumberIcons[single]);
        }
        // The shared animation restarts on each call, so each tick pulses the digits again.
        countDownAnimLayout.startAnimation(countDownAnim);
    }

    /**
     * Only one buff timer runs at a time. startBuffCountDown cancels the previous one before it
     * creates a new one.
     */
    private CountDownTimer buffCountDown;

    /**
     * The timer argument is in seconds and is converted to milliseconds. Ticks come once per
     * second and show the whole seconds left.
     */
    public void startBuffCountDown(int timer) {
        if (buffCountDown != null) {
            buffCountDown.cancel();
        }
        // Example: timer 30 gives a 30000 ms timer, and the first tick shows about 29 or 30
        // seconds through PkFormatUtils.formatTime.
        buffCountDown = new CountDownTimer(timer * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                buffTimeText.setText(PkFormatUtils.formatTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // At the end the text is forced to zero and the whole buff banner is hidden.
                buffTimeText.setText("00:00");
                buffBgLayout.setVisibility(View.GONE);
                buffCountDown.cancel();
            }
        };
        buffCountDown.start();
    }

    /**
     * An empty or null buff text hides the banner without starting a timer. Otherwise the text is
     * shown and a new countdown of timer seconds replaces any running one.
     */
    public void showBuff(String buffStr, int timer) {
        if (TextUtils.isEmpty(buffStr)) {
            buffBgLayout.setVisibility(View.GONE);
        } else {
            buffNumberText.setText(buffStr);
            buffBgLayout.setVisibility(View.VISIBLE);
            startBuffCountDown(timer);
        }
    }

    /**
     * Old children are removed first, so the frame always holds only the newest left surface,
     * filling the frame.
     */
    public void setLeftSurface(SurfaceView surfaceView) {
        leftVideoFrame.removeAllViews();
        this.leftSurface = surfaceView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftVideoFrame.addView(leftSurface, params);
    }

    /**
     * Hides the whole PK layout and the single-stream frame and stops the main countdown. The buff
     * timer is left running.
     */
    public void hideBuff() {
        pkMainLayout.setVisibility(View.GONE);
        userMainFrame.setVisibility(View.GONE);
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
    }

    /**
     * Room data from setLiveItem. Its anchor_id decides which side is "ours" in nearly every
     * update method.
     */
    private LiveItemBean liveItem;

    public void setLiveItem(LiveItemBean liveItem) {
        this.liveItem = liveItem;
    }

    /**
     * Shows the entry cards. When needDismiss is true, the card view hides itself after the VS
     * animation finishes once.
     */
    public void showPkPlayers(PKMessageBean bean, boolean needDismiss) {
        loginView.setVisibility(View.VISIBLE);
        vsSvga.setVisibility(View.GONE);
        // The bean's own fields go on the left when its uid is the local user or this room's
        // anchor. Otherwise the bean describes the opponent and its fields are swapped, so the
        // room's anchor still ends up on the left.
        if (currentUser.getUserId().equals(String.valueOf(bean.getUid())) ||
                liveItem.getAnchor_id().equals(String.valueOf(bean.getUid()))) {
            ImageLoader.loadImage(context, bean.getAvatar(), leftAvatar);
            ImageLoader.loadImage(context, bean.getPk_avatar(), rightAvatar);
            leftNameText.setText(bean.getNickname());
            rightNameText.setText(bean.getPk_nickname());
        } else {
            ImageLoader.loadImage(context, bean.getAvatar(), rightAvatar);
            ImageLoader.loadImage(context, bean.getPk_avatar(), leftAvatar);
            rightNameText.setText(bean.getNickname());
            leftNameText.setText(bean.getPk_nickname());
        }

        // Clearing old animations first lets a repeated call restart the slide-in from the
        // beginning.
        rightLoginView.clearAnimation();
        leftLoginView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.agora_pk_right_goin_animation);
        rightLoginView.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_goin_animation);
        leftLoginView.startAnimation(animation1);
        // The VS animation waits 2000 ms, which gives the cards time to slide in.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                vsSvga.setVisibility(View.VISIBLE);
                playSvga(vsSvga, "agora_vs_anim.svga", 1);
                if (needDismiss) {
                    // The dismiss callback is installed only when asked for. Without it, the card
                    // view stays until hideLoginView is called.
                    vsSvga.setCallback(new SVGACallback() {
                        @Override
                        public void onStep(int i, double v) {

                        }

                        @Override
                        public void onFinished() {
                            loginView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                }
            }
        }, 2000);
    }

    public void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(View.GONE);
        }
    }


    /**
     * Current battle from setPkData. The rank row click listeners read its PK id.
     */
    private RoomPKBean pkBean;

    /**
     * Loads a full battle snapshot: it fills the rank rows, sets both scores, sizes the score bar,
     * and starts the main countdown as a non-forced start.
     */
    public void setPkData(RoomPKBean bean) {
        this.pkBean = bean;
        // Pads the donor lists inside the bean itself to at least four entries, so each row keeps
        // four slots. Longer lists are left unchanged.
        if (this.pkBean.getDonor() != null) {
            while (this.pkBean.getDonor().size() < 4) {
                this.pkBean.getDonor().add(new LiveRoomUserListInfo());
            }
        }
        if (this.pkBean.getPk_donor() != null) {
            while (this.pkBean.getPk_donor().size() < 4) {
                this.pkBean.getPk_donor().add(new LiveRoomUserListInfo());
            }
        }

        // If the bean's uid is this room's anchor, donor and fighting belong on the left.
        // Otherwise they go on the right and pk_donor or pk_fighting go on the left.
        if (liveItem.getAnchor_id().equals(String.valueOf(pkBean.getUid()))) {
            leftRankAdapter.setNewData(pkBean.getDonor());
            rightRankAdapter.setNewData(pkBean.getPk_donor());
            anchorFighting = bean.getFighting();
            otherFightingCount = bean.getPk_fighting();
        } else {
            rightRankAdapter.setNewData(pkBean.getDonor());
            leftRankAdapter.setNewData(pkBean.getPk_donor());
            anchorFighting = bean.getPk_fighting();
            otherFightingCount = bean.getFighting();
        }

        // The left weight is shifted down by 8 and the right one up by 8, so the weights still add
        // up to 100. For example, if the helper returns 50, the weights are 42 and 58.
        int leftLinePercent = PkFormatUtils.getLeftPercent(anchorFighting, otherFightingCount);
        LinearLayout.LayoutParams leftLineLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, leftLinePercent - 8);
        leftProgressLine.setLayoutParams(leftLineLayoutParams);
        LinearLayout.LayoutParams rightLineLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 100 - leftLinePercent + 8);
        rightProgressLine.setLayoutParams(rightLineLayoutParams);

        // The scores are shown through PkFormatUtils.formatFighting with 2 as its second argument,
        // "ours" on the left and the opponent on the right.
        myFightingText.setText("我方 " + PkFormatUtils.formatFighting(anchorFighting, 2));
        otherFightingText.setText(PkFormatUtils.formatFighting(otherFightingCount, 2) + " 对方");
        // A non-forced start always replaces any running timer with the snapshot's count_down.
        startMainCountDown(this.pkBean.getCount_down(), false, true);
        setRankIcon(pkBean.getPk_type());
    }

    /**
     * Score of the opponent on the right. Together with anchorFighting it sets the bar weights and
     * the critical-time video split.
     */
    private int otherFightingCount = 0;

    /**
     * Applies a one-sided score update. Only the side named by bean.anchor_id changes, and the
     * other side keeps its last stored score.
     */
    public void updatePkData(RoomPKUpdateBean bean) {
        // Pads the bean's own donor list to four slots. A null list is not checked here.
        while (bean.getDonors().size() < 4) {
            bean.getDonors().add(new LiveRoomUserListInfo());
        }
        // 我的是左边，对方的数据是右边
        if (currentUser.getUserId().equals(bean.getAnchor_id()) ||
                liveItem.getAnchor_id().equals(bean.getAnchor_id())) {
            // The update belongs on the left when its anchor_id is the local user or this room's
            // anchor.
            leftRankAdapter.setNewData(bean.getDonors());
            anchorFighting = bean.getFighting();
        } else {
            rightRankAdapter.setNewData(bean.getDonors());
            otherFightingCount = bean.getFighting();
        }
        // Unlike setPkData, these weights have no offset of 8 and a fixed bar height of 15 dp. For
        // example, if the helper returns 70, the weights are 70 and 30.
        LinearLayout.LayoutParams leftLineLayoutParams = new LinearLayout.LayoutParams(
                0, DeviceUtils.dpToPx(context, 15.0f), PkFormatUtils.getLeftPercent(anchorFighting, otherFightingCount));
        leftProgressLine.setLayoutParams(leftLineLayoutParams);
        LinearLayout.LayoutParams rightLineLayoutParams = new LinearLayout.LayoutParams(
                0, DeviceUtils.dpToPx(context, 15.0f), 100 - PkFormatUtils.getLeftPercent(anchorFighting, otherFightingCount));
        rightProgressLine.setLayoutParams(rightLineLayoutParams);
        myFightingText.setText("我方 " + PkFormatUtils.formatFighting(anchorFighting, 2));
        otherFightingText.setText(PkFormatUtils.formatFighting(otherFightingCount, 2) + " 对方");
        // Video widths follow the scores only while criticalTime is true. Otherwise
        // setProgressWeights leaves them as they are.
        setProgressWeights(anchorFighting, otherFightingCount, criticalTime);
    }

    /**
     * A null level hides the level badge. The boolean argument does not change what is shown.
     */
    public void setLevelInfo(PKLevelInfoBean pkLevelInfo, boolean other) {
        if (pkLevelInfo != null) {
            otherLevelBgLayout.setVisibility(View.VISIBLE);
            // With more than one win in a row, the badge shows the win count, the sub-level digits
            // and a fixed background image. Otherwise it shows name plus sub-level text and the
            // level's own background from its URL.
            if (pkLevelInfo.getWinning_num() > 1) {
                otherWinBgLayout.setVisibility(View.VISIBLE);
                otherLevelText.setVisibility(View.GONE);
                otherWinNumberText.setText(pkLevelInfo.getWinning_num() + "");
                otherLevelNumber.setText(pkLevelInfo.getSub_level() + "");
                ImageLoader.loadResourceImage(context, R.mipmap.agora_pk_other_anchor_level_bg, otherLevelBg);
            } else {
                otherWinBgLayout.setVisibility(View.GONE);
                otherLevelText.setVisibility(View.VISIBLE);
                otherLevelText.setText(pkLevelInfo.getName() + pkLevelInfo.getSub_level());
                otherLevelNumber.setText("");
                ImageLoader.loadImageWithOptions(context, pkLevelInfo.getBac_icon(), otherLevelBg, new RequestOptions());
            }
            // The level icon loads from its URL in both branches.
            ImageLoader.loadImageWithOptions(context, pkLevelInfo.getIcon(), otherLevelIcon, new RequestOptions());
        } else {
            otherLevelBgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Revenge mode replaces the VS icon with a looping revenge animation and restores the plain
     * countdown label.
     */
    public void setRevengeVisible(boolean visible) {
        if (visible) {
            countLabelText.setText("倒计时:");
            vsCenterIcon.setVisibility(View.GONE);
            revengeSvga.setVisibility(View.VISIBLE);
            playSvga(revengeSvga, "agora_pk_revenge.svga", 0);
        } else {
            vsCenterIcon.setVisibility(View.VISIBLE);
            revengeSvga.setVisibility(View.GONE);
        }
    }

    /**
     * Types 4 and 5 put a special centre icon in place of the VS icon. Type 3 starts revenge mode.
     * Every other type shows the plain VS icon.
     */
    public void setRankIcon(int type) {
        if (type == 4) {
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.mipmap.agora_rank_pk_center_icon);
            vsCenterIcon.setVisibility(View.GONE);
        } else if (type == 5) {
            rankIcon.setVisibility(View.VISIBLE);
            rankIcon.setImageResource(R.mipmap.agora_honour_night_icon);
            vsCenterIcon.setVisibility(View.GONE);
        } else if (type == 3) {
            // This branch leaves rankIcon as it was, so an icon from an earlier type 4 or 5 battle
            // stays visible.
            setRevengeVisible(true);
        } else {
            rankIcon.setVisibility(View.GONE);
            vsCenterIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only critical time changes the video split. Equal scores give 5 to 5, and the leading side
     * gets 6.25 against 3.75, so 62.5% of the width. Outside critical time, nothing changes.
     */
    public void setProgressWeights(int leftColor, int rightColor, boolean critical) {
        if (critical) {
            if (leftColor == rightColor) {
                leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
                rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5));
            } else if (leftColor > rightColor) {
                leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.25f));
                rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.75f));
            } else if (leftColor < rightColor) {
                leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3.75f));
                rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 6.25f));
            }
        }
    }

    /**
     * Winner id from the last showResult, sent by the revenge button's confirm action. For a draw
     * it holds "0".
     */
    private String winUid;

    /**
     * Shows the battle result and switches to the punishment phase. It hides help, lightning, fog,
     * buff and critical views, clears criticalTime and inFog, and restarts the main timer as a
     * non-forced start with the punishment time.
     */
    public void showResult(RoomPKResultBean bean) {
        helpPrompt.setVisibility(View.GONE);
        loveButton.setVisibility(View.GONE);
        lightningSvga.setVisibility(View.GONE);
        rightResultIcon.clearAnimation();
        leftResultIcon.clearAnimation();
        // A win_uid of 0 marks a draw. Both sides get draw icons and the same one-shot peace
        // animation, and no MVP is shown.
        if (bean.getWin_uid() == 0) {
            rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            rightRankIcon.setVisibility(View.VISIBLE);
            leftRankIcon.setVisibility(View.VISIBLE);
            rightRankIcon.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            leftRankIcon.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            mvpBgLayout.setVisibility(View.GONE);
            playSvga(leftResultSvga, "agora_pk_result_peace.svga", 1);
            playSvga(rightResultSvga, "agora_pk_result_peace.svga", 1);
        } else {
            // The win belongs to the left side when win_uid is the local user or this room's
            // anchor. The loser's rank row is greyed, and the MVP is marked in the winner's row.
            if (UserManager.getInstance(context).getUserId().equals(String.valueOf(bean.getWin_uid()))
                    || String.valueOf(bean.getWin_uid()).equals(liveItem.getAnchor_id())) {
                //我方赢
                leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
                rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
                rightRankIcon.setVisibility(View.VISIBLE);
                rightRankIcon.setImageResource(R.mipmap.agora_pk_ic_loosetxt);
                rightRankAdapter.setGrayOthers(true);
                leftRankAdapter.setMvpUid(bean.getMvp());
                if (!TextUtils.isEmpty(bean.getMvp_avatar())) {
                    mvpBgLayout.setVisibility(View.VISIBLE);
                    playSvga(mvpBgSvga, "agora_pk_mvp_avatar.svga", 1);
                    ImageLoader.loadImage(context, bean.getMvp_avatar(), mvpAvatar);
                }
                playSvga(leftResultSvga, "agora_pk_result_win.svga", 1);
                playSvga(rightResultSvga, "agora_pk_result_fail.svga", 1);
            } else {
                rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
                leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
                leftRankIcon.setVisibility(View.VISIBLE);
                leftRankIcon.setImageResource(R.mipmap.agora_pk_ic_loosetxt);
                leftRankAdapter.setGrayOthers(true);
                rightRankAdapter.setMvpUid(bean.getMvp());
                if (!TextUtils.isEmpty(bean.getMvp_avatar())) {
                    mvpBgLayout.setVisibility(View.VISIBLE);
                    playSvga(mvpBgSvga, "agora_pk_mvp_avatar.svga", 1);
                    ImageLoader.loadImage(context, bean.getMvp_avatar(), mvpAvatar);
                }
                playSvga(leftResultSvga, "agora_pk_result_fail.svga", 1);
                playSvga(rightResultSvga, "agora_pk_result_win.svga", 1);
            }
        }
        // With equal values in critical mode, both videos return to equal 5 to 5 widths for the
        // result phase.
        setProgressWeights(0, 0, true);
        startMainCountDown(bean.getCount_down(), false, false);
        // Set after startMainCountDown, so the label reads as the punishment countdown.
        countLabelText.setText("惩罚");
        criticalTimeSvga.setVisibility(View.GONE);
        smokeSvga.setVisibility(View.GONE);
        buffBgLayout.setVisibility(View.GONE);
        lightningLayout.setVisibility(View.GONE);
        criticalTime = false;
        inFog = false;
        countDownLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        superTimeText.setVisibility(View.GONE);
        winUid = String.valueOf(bean.getWin_uid());
        // Only an anchor whose id equals the bean's revenger gets the revenge button.
        if (isAnchor && UserManager.getInstance(context).getUserId().equals(bean.getRevenger())) {
            revengeLayout.setVisibility(View.VISIBLE);
        } else {
            revengeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The single main battle or punishment timer. Each start cancels the previous one.
     */
    private CountDownTimer mainCountDown;

    /**
     * Critical mode shows the digit countdown, looping critical and lightning animations, and the
     * score-based video split. The flag also makes each main timer tick redraw the digits.
     * Non-critical calls only show the message text and leave the other views as they are.
     */
    public void setCriticalMode(String message, boolean critical) {
        criticalTime = critical;
        if (criticalTime) {
            countDownLayout.setVisibility(View.VISIBLE);
            criticalTimeSvga.setVisibility(View.VISIBLE);
            lightningLayout.setVisibility(View.VISIBLE);
            playSvga(criticalTimeSvga, "agora_pk_critical_time.svga", 0);
            playSvga(lightningSvga, "agora_all_room_pk_lightning.svga", 0);
            lightningSvga.setVisibility(View.VISIBLE);
            superTimeText.setVisibility(View.GONE);
            setProgressWeights(anchorFighting, otherFightingCount, criticalTime);
        } else {
            superTimeText.setVisibility(View.VISIBLE);
            superTimeText.setText(message);
        }
    }

    /**
     * Whole seconds left on the last tick of the main timer. startMainCountDown uses it to reject
     * forced restarts that would add time.
     */
    private long lastRemainSeconds;

    /**
     * Forced starts come from outside sync. Non-forced starts (snapshot and result) always restart
     * the timer. The first forced start after construction or resetView is always accepted.
     */
    public void startMainCountDown(int countDownTime, boolean forceStart, boolean avoidCheat) {
        // After the first forced start, a forced start is accepted only if it shortens the time.
        // For example, with 30 s left, a forced 40 is ignored and a forced 25 restarts at 25.
        if (initialCountDown && forceStart) {
            initialCountDown = false;
        } else {
            // a later forced start never lengthens the remaining time
            if (forceStart && lastRemainSeconds <= countDownTime) {
                return;
            }
        }
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
        // The duration in seconds is turned into milliseconds with a 1 s tick. Ticks report whole
        // seconds, rounded down.
        mainCountDown = new CountDownTimer(countDownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                lastRemainSeconds = seconds;
                timerText.setText(PkFormatUtils.formatTime(seconds));
                // In critical time each tick also updates the large digit images from the same
                // remaining seconds.
                if (criticalTime) {
                    updateCountDownImage((int) lastRemainSeconds);
                }
            }

            @Override
            public void onFinish() {
                timerText.setText("00:00");
                mainCountDown.cancel();
            }
        };
        mainCountDown.start();
    }

    /**
     * Old children are removed first, so the right frame holds only the newest opponent surface,
     * filling the frame.
     */
    public void setRightSurface(SurfaceView surfaceView) {
        rightVideoFrame.removeAllViews();
        this.rightSurface = surfaceView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightVideoFrame.addView(rightSurface, params);
    }


    /**
     * Decodes an SVGA asset from assets and starts it from frame 0 when decoding completes.
     * Callers pass 0 for the looping backgrounds and 1 for one-shot effects whose finish callbacks
     * drive later steps. Decode errors are ignored, and the view keeps its previous content.
     */
    public void playSvga(SVGAImageView imageView, String svgaName, int loopCount) {
        SVGAParser svgaParser = new SVGAParser(context);
        svgaParser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Decoding finishes later, so a call made just before another playSvga on the same
                // view may be overwritten by whichever decode completes last.
                if (imageView != null) {
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(loopCount);
                    imageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Floats the avatar bubble 300 px up while it fades to transparent over 1 s. Alpha is reset to
     * 1 first, so a repeated call is visible again.
     */
    public void showLikeAnimation(String userURL) {
        avatarBgLayout.setAlpha(1.0f);
        avatarBgLayout.clearAnimation();
        avatarBgLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context, userURL, likeAvatar);
        // ofFloat starts the translation at 0, which resets the position left by an earlier run.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(avatarBgLayout, "translationY", 0, -300);
        transAnimator.setDuration(1000);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(avatarBgLayout, "alpha", 1.0f, 0.0f);
        alphaAnimator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    /**
     * Sends a PK invite to uid. The revenge confirm action uses type 1. Success and failure are
     * both ignored.
     */
    public void requestInvite(String uid, int type) {//发出邀请，重新pk
        // The second argument is fixed at 3 for every invite sent from this view.
        Observable<LiveRoomInviteBean> observable = LiveRoomApi.invitePk(uid, 3, type)
                .compose(RespTransformers.unwrapNewResp());
        // The observer is tied to the activity's composite disposable, so it is disposed together
        // with the activity's other requests.
        BaseObserver<LiveRoomInviteBean> baseObserver = new BaseObserver<LiveRoomInviteBean>(null, activity.getCompositeDisposable()) {
            @Override
            public void handleException(Throwable e, String code, String msg) {

            }

            @Override
            public void handleResult(LiveRoomInviteBean liveRoomInviteBean) {

            }
        };
        observable.subscribe(baseObserver);
        Disposable disposable = (Disposable) baseObserver;
    }

    /**
     * Sends one help request for num taps to the anchor uid. Only success gives feedback, the
     * rising avatar bubble, and errors are ignored.
     */
    public void requestJoinPk(int num, String uid) {
        Observable<Void> observable = LiveRoomApi.sendPkHelp(num, uid)
                .compose(RespTransformers.unwrapNewResp());
        BaseObserver<Void> baseObserver = new BaseObserver<Void>(null, activity.getCompositeDisposable()) {
            @Override
            public void handleResult(Void aVoid) {
                // The bubble uses the local user's current avatar, read again at response time.
                showLikeAnimation(UserManager.getInstance(context).getUserInfo().getAvatar());
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {

            }
        };
        observable.subscribe(baseObserver);
        Disposable disposable = (Disposable) baseObserver;
    }

    /**
     * Receiver of video frame taps. It may stay null, in which case onClick drops the tap.
     */
    private OnPkClickListener clickListener;

    public void setClickListener(OnPkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback for taps on either video frame. The host tells the sides apart by the view passed
     * in.
     */
    public interface OnPkClickListener {
        void onPkClick(View view);
    }

    /**
     * True between setCriticalMode(…, true) and showResult. It controls digit redraws on ticks and
     * the score-based video widths.
     */
    private boolean criticalTime = false;
    private ViewGroup parentContainer;
    /**
     * Public so callers can post to the same handler, and release can clear its queue.
     */
    public WeakHandler uiHandler;

    private LiveRoomRouter roomController;
    private SuperPlayerWrapper playerController;
    private Context context;

    private YRBaseActivity activity;

    /**
     * Set by setFogVisible and cleared by resetView and showResult. While true, rank row taps open
     * no dialog.
     */
    private boolean inFog = false;
    /**
     * Allows the first forced startMainCountDown to set any length. It is cleared by that call and
     * set again by resetView.
     */
    private boolean initialCountDown = true;

    private void initExtras() {
    }
}
