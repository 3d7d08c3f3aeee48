/*
 * Runs a viewer's portrait live room. It inflates the room layout, binds the LiveItemBean given to
 * onAdd into a LiveRoomPageView, joins that room's chat room, and turns chat-room messages, custom
 * notifications and EventBus events into chat entries, gift animations, PK state, dialogs and the
 * closing page. The host calls the constructor, then onAdd for each room, onRemove when leaving
 * it, and onDestroy at the end; the other lifecycle hooks forward to the page view. State shared
 * across handlers includes the current room bean, room id, PK bean, the PK crit flag, and a
 * WeakHandler that schedules delayed dialogs and is cleared on leave and on PK start. Custom
 * chat-room messages are ignored until onAdd has bound a room.
 */
package com.zenrivio.agora.business.live.livebase;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.EnterExt;
import com.zenrivio.agora.bean.GiftAnimationBean;
import com.zenrivio.agora.bean.GiftAnimationParamBean;
import com.zenrivio.agora.bean.GoToLiveRoomBean;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveLotteryBean;
import com.zenrivio.agora.bean.LiveRoomMsgBean;
import com.zenrivio.agora.bean.LiveRoomMsgForWindow;
import com.zenrivio.agora.bean.LiveRoomPetStatusBean;
import com.zenrivio.agora.bean.LiveRoomSweetCritBean;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.LiveSweetBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.LotteryH5;
import com.zenrivio.agora.bean.MidAutumnAnchorGetBean;
import com.zenrivio.agora.bean.MidAutumnUserGetBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.PKRanGiftBean;
import com.zenrivio.agora.bean.QIXInfoBean;
import com.zenrivio.agora.bean.RoomFixTimeBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.zenrivio.agora.bean.RoomPKResultBean;
import com.zenrivio.agora.bean.RoomPKUpdateBean;
import com.zenrivio.agora.business.live.liveroom.LiveRoomRouter;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.LiveButtonMoreAdapter;
import com.zenrivio.agora.business.live.livelist.LiveSlideDetailActivity;
import com.zenrivio.agora.business.p2p.GiftAnimationControl;
import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.zenrivio.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.zenrivio.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.zenrivio.agora.business.rechargetask.RoomGiftBagAndTaskActivity;
import com.zenrivio.agora.dialog.liveuserinfo.action.UserActionDialog;
import com.zenrivio.agora.event.ReStartTimerEvent;
import com.zenrivio.agora.liveroom.pk.LiveRoomPageView;
import com.zenrivio.agora.liveroom.pk.WindScreenManager;
import com.zenrivio.agora.dialog.MidAutumnUserDialog;
import com.zenrivio.agora.sticker.StickerSelectDialog;
import com.zenrivio.agora.ui.welfare.ChestDialog;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.YRCommonFestivalBean;
import com.mivomex.base.listener.LiveRoomCallback;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.webview.event.OpenGiftDialogBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldalio.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.raldalio.messagecenter.im.IMMessageHelper;
import com.raldalio.messagecenter.msgreceive.interfaces.OnRoomMessageReceiveChangeListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.dict.CustomerActJumpType;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.FloatingWindowEvent;
import com.zalvotix.usermanager.event.SweetBreakthroughInfoEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.FansClubConfig;
import com.zalvotix.usermanager.model.UserInfo;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.dialog.CommonDialog;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 竖屏直播间逻辑管理类
 */
public class PortraitLiveManager implements LivePlayListener, View.OnClickListener,
        LiveRoomPageView.LiveRoomClickListener,
        LiveRoomCallback, OnRoomMessageReceiveChangeListener {
    /**
     * Message codes for mHandler. They are posted with delays elsewhere: close-animation 20000 ms
     * after an accepted PK prepare, luck charge 5000 ms and first charge 30000 ms after entering,
     * and the follow tip 10000 ms after entering or 5000 ms after the user's own gift.
     */
    private static final int HANDLER_MESSAGE_CLOSE_ANI = 0;
    //弹出幸运充值弹框
    private static final int HANDLER_MESSAGE_LUCK_CHARGE = 1;
    //弹出首充弹框
    private static final int HANDLER_MESSAGE_FIRST_CHARGE = 2;
    //弹出关注提示弹框
    private static final int HANDLER_MESSAGE_FOLLOW_DIALOG = 3;
    /**
     * 当前直播间内容图层容器
     */
    private FrameLayout mRoomContainer;
    /**
     * 直播间直播中图层
     */
    private FrameLayout mRlLiveRoomLivingpage;
    /**
     * 直播间结束页图层
     */
    private LinearLayout mLlLiveRoomClosingPage;
    /**
     * 竖屏直播间逻辑层
     */
    private LiveRoomPageView mLiveRoomControl;
    /**
     * 礼物动画图层容器
     */
    private FrameLayout mFlGiftAnimation;

    /**
     * Carries both the coded messages above and the delayed Runnables of joinChatRoom and
     * LIVE_PK_FINISH. removeCallbacksAndMessages(null) in onRemove and on PK start or revenge
     * drops all of them at once, pending recharge and follow prompts included.
     */
    public WeakHandler mHandler;

    /**
     * Hosting activity. It supplies inflation, the fragment manager for dialogs, startActivity and
     * finish, and the composite disposable that the network subscriptions register with.
     */
    private YRBaseActivity mContext;
    /**
     * Container handed to WindScreenManager, which draws entrance and trumpet banners into it.
     */
    private FrameLayout fl_enter_room_toast;
    /**
     * 送礼按钮
     */
    private ImageView im_liveroom_sendgift;
    /**
     * 礼物动画UI控制类
     */
    private GiftAnimationControl mGiftAnimUIControl;
    /**
     * 当前直播间直播所需信息
     */
    private LiveItemBean mCurrentLiveItemBean;
    /**
     * 当前直播间ID
     */
    private String mCurrentLiveRoomId;
    /**
     * 当前的PK信息
     */
    private RoomPKBean mCurrentRoomPKBean;
    /**
     * 用户是否是房管标识，默认为false
     */
    private boolean mIsManager = false;
    /**
     * 是否需要刷新首充标识，默认为true
     */
    private boolean mIsNeedRefreshFirstRecharge = true;

    /**
     * 弹框控制类
     */
    private LiveRoomRouter mDialogUIControl;

    /**
     * Set when a delayed recharge prompt fires while another activity is in front; onResume opens
     * the deferred dialog and clears its flag.
     */
    private boolean isNeedShowLuckPackageDialog = false;
    private boolean isNeedShowFirstChargeDialog = false;
    //是否允许返回
    private boolean isCanBack = true;
    //房间窗口管理工具类
    private WindScreenManager mLiveRoomWindowScreenHelper;
    /**
     * 直播结束页元素
     */
    //用户直播结束信息
    private LinearLayout mLlClosingUserLiveInfo;
    //直播结束页头像
    private ImageView mImClosingPortrait;
    //用户昵称
    private TextView mTvClosingNickname;
    //用户直播时长和观看人数
    private TextView mTvClosingOnlineDuration;
    //关注按钮
    private TextView mTvClosingFollowBt;
    //推荐直播间区域
    private RelativeLayout mRlClosingLeftRecommend, mRlClosingRightRecommend;
    //推荐直播间左封面
    private ImageView mImClosingLeftRecommendImage;
    //推荐直播间右封面
    private ImageView mImClosingRightRecommendImage;
    //推荐直播间左名称
    private TextView mTvClosingLeftRecommendName;
    //推荐直播间右名称
    private TextView mTvClosingRightRecommendName;
    //推荐直播间左用户数量
    private TextView mTvClosingLeftRecommendWatch;
    //推荐直播间右用户数量
    private TextView mTvClosingRightRecommendWatch;
    //直播已结束
    private TextView mTvCloseFinishText;
    /**
     * True from a LIVE_PK_CRITICAL message with baoji 1, or from entering a room whose running PK
     * is in crit, until the next room, PK start, revenge, result or finish. Fix-time countdowns
     * pass it to setPkState so they keep the crit style.
     */
    private boolean mIsPkBaoJiTime = false;//是否pk暴击
    /**
     * Set by setFloatingWindowStatus; exitLiveRoom posts a FloatingWindowEvent only while this is
     * true.
     */
    private boolean mNeedOpenFloatWindow = false;

    /**
     * Reached only through HANDLER_MESSAGE_CLOSE_ANI, which fires 20 seconds after a PK prepare
     * response unless a PK start or leaving the room clears the handler first.
     */
    private void closePKLoadingAni() {
        mLiveRoomControl.hidePk();
    }

    /**
     * Order matters: initView must build every view before the handler, router and listeners can
     * reach them. The WindScreenManager created inside initView gets a null room id, because no
     * room is bound yet. registerObserves and the EventBus registration are both reversed in
     * onDestroy.
     */
    public PortraitLiveManager(YRBaseActivity context) {
        this.mContext = context;
        initView();
        //初始化Handler
        mHandler = new WeakHandler<PortraitLiveManager>(this) {
            // Each case null-checks the manager, because the handler holds it only weakly and it
            // may already be collected when a delayed message fires.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Manager held weakly by the WeakHandler.
                PortraitLiveManager liveManager = mWeakReferenceObject.get();
                switch (msg.what) {
                    case HANDLER_MESSAGE_CLOSE_ANI:
                        if (liveManager != null) {
                            liveManager.closePKLoadingAni();
                        }
                        break;
                    case HANDLER_MESSAGE_LUCK_CHARGE:
                        if (liveManager != null) {
                            liveManager.showLuckRecharge();
                        }
                        break;
                    case HANDLER_MESSAGE_FIRST_CHARGE:
                        if (liveManager != null) {
                            liveManager.showFirstRecharge();
                        }
                        break;
                    case HANDLER_MESSAGE_FOLLOW_DIALOG:
                        if (liveManager != null) {
                            liveManager.showFollowDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Router that opens the gift, lottery, more-button and loading dialogs used by jumpByType
        // and onLiveRoomClick.
        mDialogUIControl = new LiveRoomRouter(mContext);
        registerObserves();
        EventBus.getDefault().register(this);
    }

    /**
     * Called from onRemove. The banner views are cleared even when no room was bound. Leaving the
     * chat room and releasing the gift layer need a room id, so both are skipped before the first
     * onAdd.
     */
    private void exitChatRoom() {
        //窗口视图清除
        mLiveRoomWindowScreenHelper.clearAll();
        if (mCurrentLiveRoomId == null) return;
        //聊天室退出
        NimUIKit.exitChatRoom(mCurrentLiveRoomId);
        // The gift control is created in onAdd, so it is null until a room is bound. After
        // release, the views it added to the gift layer are removed as well.
        if (mGiftAnimUIControl != null) {
            mGiftAnimUIControl.release();
            mFlGiftAnimation.removeAllViews();
        }
    }

    /**
     * With no room bound, the activity finishes at once. If ThankArticleCache enables the help
     * pop, a confirm dialog decides the outcome: its close-confirm callback may post the
     * floating-window event, while its no-window callback only finishes. Otherwise the event is
     * posted only when auto play is on and the floating window was requested, and then the
     * activity finishes.
     */
    private void exitLiveRoom() {
        if (mCurrentLiveItemBean == null) {
            mContext.finish();
            return;
        }
        //开启弹框确认
        if (ThankArticleCache.isShowHelpPop(mContext)) {
            mLiveRoomControl.showUserActionDialog(
                    new UserActionDialog.UserActionListener() {
                        @Override
                        public void onCloseConfirm() {
                            //打开小窗口
                            if (mNeedOpenFloatWindow) {
                                // The event carries the stream URL and record id, so a subscriber
                                // elsewhere can keep playing this room in a floating window.
                                EventBus.getDefault().post(new FloatingWindowEvent(mCurrentLiveItemBean.getUrl(), mCurrentLiveItemBean.getRecord_id()));

                            }
                            mContext.finish();
                        }

                        @Override
                        public void onCloseNoWindow() {
                            mContext.finish();
                        }
                    }, mCurrentLiveItemBean.getAnchor_id()
            );
        } else {
            //开启自动播放（打开小窗口）
            if (PrefsFlags.isAutoPlayEnabled(mContext)) {
                //打开小窗口
                if (mNeedOpenFloatWindow) {
                    EventBus.getDefault().post(new FloatingWindowEvent(mCurrentLiveItemBean.getUrl(), mCurrentLiveItemBean.getRecord_id()));

                }
            }
            mContext.finish();

        }
    }

    /**
     * 关注主播，已关注时打开守护仙女
     */
    @SuppressLint("CheckResult")
    private void follow() {
        //1关注，2.取消关注
        int behavior;
        // A follow status of 1 means the user already follows the anchor. In that case no request
        // is sent, and the guard page opens only when the fans club or guard feature is enabled in
        // the app init data.
        if (mCurrentLiveItemBean.getFollow_status() == 1) {
            //判断守护仙女是否开启，如果开启申请守护仙女
            FansClubConfig mFansClubConfig = AppContext.getInstance().getAppInitData().getFansclub_config();
            if (mFansClubConfig != null) {
                if ((mFansClubConfig.getOpen_fans() == 1) || (mFansClubConfig.getOpen_guard() == 1)) {
                    AppNavigator.openGuardGoddess(mContext, mCurrentLiveItemBean.getAnchor_id(), false);
                }
            }
            return;
        } else {
            // This branch runs only when the status is not 1, so behavior always ends up as 1, a
            // follow request.
            behavior = (mCurrentLiveItemBean.getFollow_status() == 1) ? 2 : 1;
        }
        // unwrapNewResp turns the response into an EmptyBean. BaseObserver adds the subscription
        // to the activity's composite disposable, so it is disposed together with the activity. On
        // error the server message is shown as a toast.
        LiveRoomApi.followAnchor(mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getAnchor_id(), behavior)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(null, mContext.getCompositeDisposable()) {
                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        ToastUtils.show(mContext, msg);
                        LogUtils.logInfo(msg);
                    }

                    @Override
                    public void handleResult(EmptyBean loginDataEntity) {
                        // A successful follow updates the bean, the page view and the closing-page
                        // button together. It also removes the tip entities, such as the follow
                        // prompt added by showFollowDialog.
                        if (behavior == 1) {
                            mCurrentLiveItemBean.setFollow_status(1);
                            //更新IM列表中关注的文案
                            mLiveRoomControl.setFollowState(true);
                            mTvClosingFollowBt.setVisibility(View.GONE);
                            ToastUtils.show(mContext, "关注成功");
                            mLiveRoomControl.removeTipEntities();
                        }
                    }
                });
    }

    /**
     * Fetches the user's role in this room; is_manager equal to 1 makes the user a room manager.
     * mIsManager is later passed to the user list and festival dialogs. Errors are only logged,
     * and the previous value stays.
     */
    @SuppressLint("CheckResult")
    private void getManagerInfo(String recordId, String userId, String roomId) {
        LiveRoomApi.getRoomUserInfo(recordId, userId, roomId)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomUserInfo>(null, mContext.getCompositeDisposable()) {
                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                        LogUtils.logInfo(msg);
                    }

                    @Override
                    public void handleResult(LiveRoomUserInfo loginDataEntity) {
                        mIsManager = loginDataEntity.getIs_manager() == 1;
                        mLiveRoomControl.setFromRoomList(mIsManager);
                    }
                });
    }

    /**
     * Inflated without a parent, so the host must attach the container returned by getRootView.
     * The page view is built over the living layer and reports clicks to onLiveRoomClick. The
     * closing-page views are looked up once here and reused by every setClosingPage call.
     */
    private void initView() {
        mRoomContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.agora_activity_liveroom,
                null);
        //直播中图层
        mRlLiveRoomLivingpage = mRoomContainer.findViewById(R.id.rl_liveroom_livingpage);
        mLiveRoomControl = new LiveRoomPageView(mRlLiveRoomLivingpage, false, mContext);
        mLiveRoomControl.setOnLiveRoomClickListener(this);
        mLiveRoomControl.attachToParent();
        TextView tvYieldRice = mRoomContainer.findViewById(R.id.tv_yield_rice);
        // The label text comes from AppConfig rather than straight from the layout resource.
        tvYieldRice.setText(AppConfig.getInstance().getString(R.string.agora_yield_rice));
        //直播结束页图层
        mLlLiveRoomClosingPage = mRoomContainer.findViewById(R.id.ll_liveroom_closingpage);
        //初始化礼物图层
        mFlGiftAnimation = mRoomContainer.findViewById(R.id.fl_gift_animation);
        fl_enter_room_toast = mRoomContainer.findViewById(R.id.fl_enter_room_toast);
        //窗口管理器
        mLiveRoomWindowScreenHelper = new WindScreenManager(mContext,
                fl_enter_room_toast, false, "", mCurrentLiveRoomId);
        //结束页面
        mLlClosingUserLiveInfo = mRoomContainer.findViewById(R.id.ll_closing_user_live_info);

        mImClosingPortrait = mRoomContainer.findViewById(R.id.civ_closing_portrait);
        mTvClosingOnlineDuration = mRoomContainer.findViewById(R.id.tv_closing_online_duration);
        mTvClosingNickname = mRoomContainer.findViewById(R.id.tv_closing_nickname);

        mRlClosingLeftRecommend = mRoomContainer.findViewById(R.id.rl_closing_left_recommend);
        mRlClosingRightRecommend = mRoomContainer.findViewById(R.id.rl_closing_right_recommend);

        mImClosingLeftRecommendImage = mRoomContainer.findViewById(R.id.im_closing_left_recommend_image);
        mImClosingRightRecommendImage = mRoomContainer.findViewById(R.id.im_closing_right_recommend_image);

        mTvClosingLeftRecommendName = mRoomContainer.findViewById(R.id.tv_closing_left_recommend_name);
        mTvClosingRightRecommendName = mRoomContainer.findViewById(R.id.tv_closing_right_recommend_name);

        mTvClosingLeftRecommendWatch = mRoomContainer.findViewById(R.id.tv_closing_left_recommend_watch);
        mTvClosingRightRecommendWatch = mRoomContainer.findViewById(R.id.tv_closing_right_recommend_watch);
        mTvClosingFollowBt = mRoomContainer.findViewById(R.id.tv_closing_follow_bt);
        mTvCloseFinishText = mRoomContainer.findViewById(R.id.tv_close_finish_text);
        im_liveroom_sendgift = mRoomContainer.findViewById(R.id.im_liveroom_sendgift);
        //关闭直播间
        mRoomContainer.findViewById(R.id.iv_closing_hang_up).setOnClickListener(this);
        //关注
        mTvClosingFollowBt.setOnClickListener(v -> follow());
    }

    /**
     * Logs into the chat room, then loads up to 10 text and image messages sent before now into
     * the chat list. A second, delayed query fetches custom messages so the user's own entrance
     * can be replayed.
     */
    private void joinChatRoom() {
        if (mCurrentLiveRoomId == null) return;
        //云信聊天室登录
        NimUIKit.loginroom(mCurrentLiveRoomId);
        // 获取指定类型过的历史记录
        MsgTypeEnum[] msgTypes = {
                MsgTypeEnum.text,
                MsgTypeEnum.image,
        };

        long time = System.currentTimeMillis();
        // QUERY_OLD reads backwards from the time anchor. The result list is reversed before it is
        // handed to the page view.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(mCurrentLiveRoomId, time, 10, QueryDirectionEnum.QUERY_OLD, msgTypes).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> param) {
                Collections.reverse(param);
                mLiveRoomControl.addImMessages(param);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.logInfo(code + "code");
            }

            @Override
            public void onException(Throwable exception) {
                LogUtils.logInfo(exception.toString() + "throwable");
            }
        });

        // 获取指定类型过的历史记录
        MsgTypeEnum[] customTypes = {
                MsgTypeEnum.custom
        };
        //进场拉历史
        final long newTime = System.currentTimeMillis() - 6000;
        // The query window is fixed before the delay. For example, joining at time T runs the
        // query at T+3000 ms and asks for up to 10 custom messages newer than T-6000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType
                        (mCurrentLiveRoomId, newTime, 10, QueryDirectionEnum.QUERY_NEW,
                                customTypes).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        Collections.reverse(param);
                        for (ChatRoomMessage chatRoomMessage : param) {
                            // A null or empty attach string would throw here, and nothing in this
                            // callback catches it.
                            if (MsgTypeEnum.custom == chatRoomMessage.getMsgType()) {
                                Gson gson = new Gson();
                                String json = chatRoomMessage.getAttachStr();
                                LiveRoomMsgBean bean = gson.fromJson(json.trim(), LiveRoomMsgBean.class);

                                // Only the current user's own join is handled here.
                                // onMessageReceiveChange skips joins by the current user, so this
                                // is the only path that shows the user's own entrance.
                                if (bean.getMsg_type() == CustomerNotificationMsgType.LIVE_JOIN.getType()
                                        && bean.getUser_id().equals(UserManager.getInstance(mContext).getUid())) {
                                    // A live status of 2 is the ended state, the same value onAdd
                                    // checks and setClosingPage sets. An ended room shows no
                                    // entrance effect.
                                    if (mCurrentLiveItemBean.getLive_status() == 2) {
                                        continue;
                                    }
                                    // Enter type 0 gets a plain banner. Any other type plays an
                                    // entrance animation built from enter_ext.
                                    int enterType = bean.getEnter_type();
                                    if (enterType == 0) {
                                        mLiveRoomWindowScreenHelper.onLiveRoomMessage(bean);
                                    } else {
                                        EnterExt enterExt = bean.getEnter_ext();
                                        // A missing enter_ext returns from the whole callback, so
                                        // addHeadItem is skipped as well.
                                        if (enterExt == null)
                                            return;
                                        GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                                        //入场动画
                                        giftAnimationParamBean.setsVagUrl(enterExt.getAnimation());
                                        //用户等级
                                        giftAnimationParamBean.setUserGrade(bean.getUser_grade());
                                        //用户昵称
                                        giftAnimationParamBean.setUserName(bean.getUser_nickname());
                                        //名称
                                        giftAnimationParamBean.setGiftName(enterExt.getName());
                                        //入场背景图片地址
                                        giftAnimationParamBean.setImages_bg(enterExt.getImages_bg());
                                        //消息类型
                                        giftAnimationParamBean.setMsgType(bean.getMsg_type());
                                        //入场类型
                                        giftAnimationParamBean.setEnter_type(enterType);
                                        //用户守护标识
                                        giftAnimationParamBean.setUser_guardian(bean.getUser_guardian());
                                        //用户ID
                                        giftAnimationParamBean.setUser_Id(bean.getUser_id());
                                        mGiftAnimUIControl.showGift(giftAnimationParamBean);
                                    }
                                    // After the user's own join is found, the user is added to the
                                    // audience head list, and break stops the loop at that first
                                    // match.
                                    mLiveRoomControl.addHeadItem(bean);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.logInfo(code + "code");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.logInfo(exception.toString() + "throwable");
                    }
                });
            }
        }, 3000);
    }

    /**
     * Registers this object for chat-room messages and registers the custom-notification observer;
     * unregisterObserves reverses both with the same objects.
     */
    private void registerObserves() {
        IMMessageHelper.getInstance(mContext).getRoomMessageReceiveObserver().addOnMessageReceiveChangeListener(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * 显示结束页面
     */
    private void setClosingPage(boolean isClose, List<LiveItemBean> bean, boolean isFollow, String showFinishText) {
        // The closed branch stops playback, marks the bean as ended (status 2, so later join
        // messages skip entrance effects), clears banners and swaps the living layer for the
        // closing layer. It fills the anchor card and up to two recommended rooms. The open branch
        // only restores the living layer. Callers are onAdd, for both ended and live rooms, and
        // the LIVE_CLOSING message.
        if (isClose) {
            mLiveRoomControl.stopLiveDisplay();
            mCurrentLiveItemBean.setLive_status(2);
            mLiveRoomWindowScreenHelper.clearAll();
            mRlLiveRoomLivingpage.setVisibility(View.GONE);
            mLlLiveRoomClosingPage.setVisibility(View.VISIBLE);
            mLlClosingUserLiveInfo.setVisibility(View.VISIBLE);
            // Both recommendation slots start INVISIBLE, so they keep their layout space, and
            // become visible only when the list has an entry for them.
            mRlClosingLeftRecommend.setVisibility(View.INVISIBLE);
            mRlClosingRightRecommend.setVisibility(View.INVISIBLE);
            //主播头像
            ImageLoader.loadImage(mContext, mCurrentLiveItemBean.getAnchor_avatar(), mImClosingPortrait);
            //直播结束文案
            mTvCloseFinishText.setText(showFinishText);
            // When already following, both the follow button and the line under the nickname are
            // hidden. Otherwise that line shows a prompt to follow.
            if (isFollow) {
                mTvClosingFollowBt.setVisibility(View.GONE);
                mTvClosingOnlineDuration.setVisibility(View.GONE);

            } else {
                mTvClosingFollowBt.setVisibility(View.VISIBLE);
                mTvClosingOnlineDuration.setVisibility(View.VISIBLE);
                mTvClosingOnlineDuration.setText("喜欢主播，点点关注，关注主播不迷路！");
            }
            //主播昵称
            mTvClosingNickname.setText(mCurrentLiveItemBean.getAnchor_nickname());
            //推荐直播间
            if (bean != null) {
                // Entry 0 fills the left slot and entry 1 the right. A one-item list shows only
                // the left slot, a null entry leaves its slot hidden, and entries beyond the
                // second are ignored.
                if (bean.size() > 0 && bean.get(0) != null) {
                    mRlClosingLeftRecommend.setVisibility(View.VISIBLE);
                    //主播直播的头像，昵称，观看人数
                    ImageLoader.loadImage(mContext, bean.get(0).getAvatar(), mImClosingLeftRecommendImage);
                    mTvClosingLeftRecommendName.setText(bean.get(0).getNickname());
                    mTvClosingLeftRecommendWatch.setText(bean.get(0).getOnline_num() + "");
                    mImClosingLeftRecommendImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing LiveSlideDetailActivity
                            // to the front and closes the activities above it, instead of stacking
                            // another copy.
                            Intent intent = new Intent(mContext, LiveSlideDetailActivity.class);
                            intent.putExtra("record_id", bean.get(0).getRecord_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                }
                if (bean.size() > 1 && bean.get(1) != null) {
                    mRlClosingRightRecommend.setVisibility(View.VISIBLE);
                    //主播直播的头像，昵称，观看人数
                    ImageLoader.loadImage(mContext, bean.get(1).getAvatar(), mImClosingRightRecommendImage);
                    mTvClosingRightRecommendName.setText(bean.get(1).getNickname());
                    mTvClosingRightRecommendWatch.setText(bean.get(1).getOnline_num() + "");
                    mImClosingRightRecommendImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LiveSlideDetailActivity.class);
                            intent.putExtra("record_id", bean.get(1).getRecord_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } else {
            mRlLiveRoomLivingpage.setVisibility(View.VISIBLE);
            mLlLiveRoomClosingPage.setVisibility(View.GONE);
            mLlClosingUserLiveInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 显示首充弹框
     */
    private void showFirstRecharge() {
        //未首充用户弹出首充弹框
        if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
            // Shown only to users who have not recharged. If the foreground activity is not
            // LiveSlideDetailActivity, the dialog is deferred through a flag that onResume reads.
            if (ActivityTracker.getCurrentActivity() instanceof LiveSlideDetailActivity) {
                AppNavigator.openFirstRecharge(mContext);
            } else {
                isNeedShowFirstChargeDialog = true;
            }
        }
    }

    /**
     * Runs 5 or 10 seconds after scheduling, so it checks the follow status again in case the user
     * followed in the meantime. The tip is added only when the cache's consume call returns true
     * for this anchor.
     */
    private void showFollowDialog(){
        if(mCurrentLiveItemBean.getFollow_status() == 1){
            return;
        }
        if(ThankArticleCache.consumeFirstJoinNewUser(mContext, mCurrentLiveItemBean.getAnchor_id())){
            //添加关注提醒
            mLiveRoomControl.addFollowTip();
        }
    }

    /**
     * Turns a gift payload into animation parameters. A flag records whether the gift was sent
     * from the current room. Any parse failure or null field is caught and printed, so a malformed
     * payload just shows no animation.
     */
    private void showGiftAnim(String giftAnimJson){
        try {
            Gson gson = new Gson();
            GiftAnimationBean giftAnimationBean = gson.fromJson(giftAnimJson, GiftAnimationBean.class);
            Log.d("ddd", giftAnimationBean.toString());
            GiftAnimationParamBean bean = new GiftAnimationParamBean();
            bean.setImgUrl(giftAnimationBean.getGift_images());
            bean.setTip("送给 " + giftAnimationBean.getTo_user_nickname());
            bean.setTopContent(giftAnimationBean.getUser_nickname());
            bean.setToname(giftAnimationBean.getTo_user_nickname());
            bean.setNumber(giftAnimationBean.getGift_num());
            bean.setLucky_get(giftAnimationBean.getLucky_get());
            //跨房间礼物图片
            bean.setFromImages(giftAnimationBean.getFrom_gift_images());
            bean.setMsgType(giftAnimationBean.getMsg_type());
            bean.setGiftName(giftAnimationBean.getGift_name());
            bean.setUserName(giftAnimationBean.getUser_nickname());
            bean.setUserAvatar(giftAnimationBean.getUser_avatar());
            bean.setBig_prize(giftAnimationBean.getBig_prize());
            bean.setScene(giftAnimationBean.getScene());
            // A missing from_roomid makes equals return false, so the gift is treated as coming
            // from another room.
            if (mCurrentLiveRoomId.equals(giftAnimationBean.getFrom_roomid())) {
                bean.setCurrentRoomFlag(true);
            } else {
                bean.setCurrentRoomFlag(false);
            }
            //礼物类型9、10不设置动画地址
            if (giftAnimationBean.getGift_type() != 9 && giftAnimationBean.getGift_type() != 10) {
                if (giftAnimationBean.getGift_type() == 11) {
                    bean.setsVagUrl(giftAnimationBean.getGift_animation());
                } else {
                    bean.setsVagUrl(giftAnimationBean.getGift_animation());
                }
            }
            mGiftAnimUIControl.showGift(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示惊喜礼包弹框
     */
    private void showLuckRecharge() {
        //未首充用户弹出惊喜礼包弹框
        if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
            // Same deferral rule as showFirstRecharge, but for the luck package: a 5-second delay,
            // with onResume opening it later if another activity was in front.
            if (ActivityTracker.getCurrentActivity() instanceof LiveSlideDetailActivity) {
                AppNavigator.openLuckRecharge(mContext);
            } else {
                isNeedShowLuckPackageDialog = true;
            }
        }
    }

    /**
     * Called only from onDestroy. It removes the same listener and observer that registerObserves
     * added.
     */
    private void unregisterObserves() {
        IMMessageHelper.getInstance(mContext).getRoomMessageReceiveObserver().removeOnMessageReceiveChangeListener(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
    }

    /**
     * 用户等级升级上报
     */
    @SuppressLint("CheckResult")
    private void userLevelUp(String uid,String old_grade,String user_grade,String room_id){
        // Reports the user's level change for this room, triggered by USER_LEVEL_UPDATE. Both the
        // result and any error are discarded.
        LiveRoomApi.upgradeUserLevel(uid,old_grade,user_grade,room_id).map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(null, mContext.getCompositeDisposable()) {
                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                    }

                    @Override
                    public void handleResult(BaseNewRespBean baseNewRespBean) {
                    }
                });
    }

    /**
     * 自定义通知监听
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        // Handles one-to-one custom notifications, not chat-room messages. fastjson reads the type
        // and data fields. Everything runs inside try/catch, so bad JSON, missing fields or a null
        // type enum (switching on null throws) are only printed.
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String content = customNotification.getContent();
            try {
                JSONObject json = JSON.parseObject(content);
                int type = json.getIntValue("type");
                JSONObject data = json.getJSONObject("data");
                CustomerNotificationMsgType typeEnum = CustomerNotificationMsgType.getInstance(type);
                LogUtils.logInfo("P2PAVChatRegisterHelper.type == " + type);
                switch (typeEnum) {
                    case AVCHAT_SET_BLACK:
                        // The block flag applies only when the notification comes from the current
                        // anchor. It updates both the bean and the page view's chat mode from the
                        // parsed integer.
                        String is_black = data.getString("is_black");
                        String from_uid = data.getString("from_uid");
                        if (from_uid.equals(mCurrentLiveItemBean.getAnchor_id())) {
                            //设置黑名单标志位
                            mCurrentLiveItemBean.setIs_black(Integer.parseInt(is_black));
                            mLiveRoomControl.setChatMode(Integer.parseInt(is_black));
                        }
                        break;
                    case CHAT_LOTTERY_FINISH:
                        JSONObject lotteryData = json.getJSONObject("data");
                        String text = lotteryData.getString("text");
                        // Built on ActivityTracker's current activity rather than mContext, so it
                        // appears over whichever screen is in front. Both buttons only dismiss.
                        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(ActivityTracker.getCurrentActivity());
                        builder.setTitle("主播心愿");
                        builder.setMessage(text);
                        builder.setCancelable(true);
                        builder.setCanceledOnTouchOutside(true);
                        builder.setPositiveText("确定");
                        builder.setClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {

                            }
                        });
                        builder.build().show();
                        break;
                    case USER_LEVEL_UPDATE:
                        // The old and new grades are forwarded as strings, together with the
                        // current uid and current room id.
                        String old_grade = data.getString("old_grade");
                        String user_grade = data.getString("user_grade");
                        //上报接口
                        userLevelUp(UserManager.getInstance(mContext).getUid(),old_grade,user_grade,mCurrentLiveRoomId);
                        break;
                    case CHAT_PK_MVP_STICKER://贴纸
                        // The sticker dialog receives the whole raw notification content, not only
                        // data.
                        StickerSelectDialog.getInstance(content).show(mContext.getSupportFragmentManager(), StickerSelectDialog.class.getSimpleName());
                        break;
                    case CHAT_PK_MVP_MYSTERY_BOX://神秘宝箱
                        String boxText = data.getString("text");
                        String h5_url = data.getString("h5_url");
                        String nickname = data.getString("nickname");
                        String scale = data.getString("scale");
                        // Every occurrence of the nickname in the text is wrapped in a pink font
                        // tag. The positive button opens h5_url at the given scale and does
                        // nothing if the URL is empty.
                        String highlightedText = boxText.replace(nickname, "<font color='#FF53A4'>" + nickname + "</font>");
                        CommonDialog.DialogBuilder boxBuilder = new CommonDialog.DialogBuilder(ActivityTracker.getCurrentActivity());
                        boxBuilder.setTitle("中奖提示");
                        boxBuilder.setMessage(highlightedText);
                        boxBuilder.setCancelable(true);
                        boxBuilder.setPositiveText("立即抽奖");
                        boxBuilder.setNegativeText("暂不");
                        boxBuilder.setClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {
                            }

                            @Override
                            public void OnRightClickListener() {
                                if(TextUtils.isEmpty(h5_url)){
                                    return;
                                }
                                AppNavigator.openLiveRoomWebWithScale(mContext, h5_url, scale);

                            }
                        });
                        boxBuilder.build().show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Opens the target room as a floating room only when it differs from the current record; a
     * request for the same record is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoToLiveRoomEvent(GoToLiveRoomBean goToLiveRoomBean) {
        if (!mCurrentLiveItemBean.getRecord_id().equals(goToLiveRoomBean.getRecordId())) {
            AppNavigator.openLiveRoomFloat(mContext, goToLiveRoomBean.getRecordId());
        }
    }

    /**
     * Rebinds the task timer with the task carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(ReStartTimerEvent reStartTimerEvent) {
        mLiveRoomControl.bindTask(reStartTimerEvent.getLiveTaskBean());
    }

    /**
     * Only the first task is bound; an empty list, or a null first entry, leaves the task view
     * unchanged.
     */
    @Override
    public void getLiveRoomTask(List<LiveTaskBean> liveTaskBeans) {
        if (liveTaskBeans.size() > 0 && liveTaskBeans.get(0) != null) {
            mLiveRoomControl.bindTask(liveTaskBeans.get(0));
        }
    }

    /**
     * 获取Root容器视图
     */
    @Override
    public ViewGroup getRootView() {
        // Root inflated by initView, for the host to place in its layout.
        return mRoomContainer;
    }

    /**
     * Refreshes the cached user record: balance, VIP (true when rice_level is non-zero), avatar,
     * recharge state (is_recharge equal to 1) and first-call data. It saves the record and then
     * updates the first-recharge entry and the daily recharge tip. Responses without code 200, and
     * errors, change nothing. The saved recharge flag is what showFirstRecharge and
     * showLuckRecharge read later.
     */
    @SuppressLint("CheckResult")
    public void getUserInfo() {
        LiveRoomApi.getUserIndexData().subscribe(new io.reactivex.Observer<BaseNewRespBean<UserInfoIndexData>>() {
            @Override
            public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<UserInfoIndexData> t) {
                if (t.getCode() == 200) {
                    UserInfoIndexData userInfoIndexData = t.getData();
                    UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
                    userInfo.setBalance(userInfoIndexData.getBalance());
                    userInfo.setMiZuVip(userInfoIndexData.getRice_level() != 0);
                    userInfo.setAvatar(userInfoIndexData.getAvatar());
                    userInfo.setIsRecharge(userInfoIndexData.getIs_recharge() == 1);
                    userInfo.setIsFistCalls(userInfoIndexData.getIsFistCalls());
                    UserManager.getInstance(mContext).saveUserInfo(userInfo);
                    mLiveRoomControl.setFirstRechargeVisible(!userInfo.getIsRecharge());
                    mLiveRoomControl.showRechargeTip(t.getData().getLive_daily_tip() == 1);
                }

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
     * 回调跳转类型
     */
    public void jumpByType(int type,String url,String scale) {
        // Maps a more-button action type to a navigation. The three game screens receive the room
        // id under the anchor_id key, with live_scene 3. Types without a case do nothing.
        CustomerActJumpType actJumpType = CustomerActJumpType.getInstance(type);
        switch (actJumpType) {
            case JUMP_TO_H5:
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The anchor id is appended as a query parameter, keeping the existing ones; for
                // example page?a=1 becomes page?a=1&anchor_id= followed by the id.
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                uriBuilder.appendQueryParameter("anchor_id",
                        mCurrentLiveItemBean.getAnchor_id());
                Uri resultUri = uriBuilder.build();
                AppNavigator.openLiveRoomWebWithScale(mContext, resultUri.toString(),scale);
                break;
            case JUMP_TO_GUARD:
                // Guard and fans-team actions open the same guard page, with true or false as the
                // third argument, and only when the fans club or guard feature is enabled.
                FansClubConfig mFansClubConfig = AppContext.getInstance().getAppInitData().getFansclub_config();
                if (mFansClubConfig != null) {
                    if ((mFansClubConfig.getOpen_fans() == 1) || (mFansClubConfig.getOpen_guard() == 1)) {
                        AppNavigator.openGuardGoddess(mContext, mCurrentLiveItemBean.getAnchor_id(), true);
                    }
                }
                break;
            case JUMP_TO_PET_BIG:
            case JUMP_TO_PET_GET_PRIZE:
                AppNavigator.openPets(mContext,mCurrentLiveItemBean.getAnchor_id());
                break;
            case JUMP_TO_WISH:
                FUNReportUtils.report(EventType.Page, EventName.zb_zbjxy);
                mDialogUIControl.openLotteryDraw(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id());
                break;
            case JUMP_TO_SEND_GIFT:
                mDialogUIControl.showSendGiftDialog(mCurrentLiveItemBean.getRecord_id(), true);
                break;
            case JUMP_TO_GAME_BOX:
                Intent intentBox = new Intent(mContext, GameTreasureBoxActivity.class);
                intentBox.putExtra("anchor_id", mCurrentLiveItemBean.getRoom_id());
                intentBox.putExtra("live_scene", 3);
                mContext.startActivity(intentBox);
                break;
            case JUMP_TO_GAME_TURNTABLE:
                Intent intentLottery = new Intent(mContext, GameLotteryActivity.class);
                intentLottery.putExtra("anchor_id", mCurrentLiveItemBean.getRoom_id());
                intentLottery.putExtra("live_scene", 3);
                mContext.startActivity(intentLottery);
                break;
            case JUMP_TO_GAME_MAGIC_CARD:
                Intent intent = new Intent(mContext, GameMagicCardActivity.class);
                intent.putExtra("anchor_id", mCurrentLiveItemBean.getRoom_id());
                intent.putExtra("live_scene", 3);
                mContext.startActivity(intent);
                break;
            case JUMP_TO_FANS_TEAM:
                FansClubConfig mFanConfig = AppContext.getInstance().getAppInitData().getFansclub_config();
                if (mFanConfig != null) {
                    if ((mFanConfig.getOpen_fans() == 1) || (mFanConfig.getOpen_guard() == 1)) {
                        AppNavigator.openGuardGoddess(mContext, mCurrentLiveItemBean.getAnchor_id(), false);
                    }
                }
                break;
            case JUMP_TO_TASK:
                AppNavigator.openWelfare(mContext, 1);
                break;
            case JUMP_TO_LIVE_SETTING:
                mDialogUIControl.showLoadingDialog(false);
                break;
            case JUMP_TO_BAG_DECORATE:
                AppNavigator.openBackpack(mContext, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a new room. A null item is ignored and the previously bound room stays. onRemove
     * should run first for the old room, because only it leaves the chat room and cancels that
     * room's pending messages.
     */
    @Override
    public void onAdd(LiveItemBean liveItemBean) {
        if (liveItemBean == null) {
            return;
        }
        //礼物图层控制类
        mGiftAnimUIControl = new GiftAnimationControl(mFlGiftAnimation);
        // A fresh gift control is made per room; exitChatRoom releases the previous one. Tapping a
        // user inside an animation opens the action panel for that uid.
        mGiftAnimUIControl.setUserDialogListener(new GiftAnimationControl.UserDialogListener() {
            @Override
            public void OnShowUserDialog(String uid) {
                mLiveRoomControl.forwardSendAction(uid, mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getRoom_id(), false, true);
            }
        });

        //清除视图
        mLiveRoomWindowScreenHelper.clearAll();
        //保存直播间信息
        mCurrentLiveItemBean = liveItemBean;
        // This room id drives the chat-room join and exit, the same-room check for gifts, and the
        // pet-status filter.
        mCurrentLiveRoomId = mCurrentLiveItemBean.getRoom_id();
        //直播间状态重置
        mLiveRoomControl.resetState();
        //绑定甜蜜度数据
        mLiveRoomControl.bindSweet(mCurrentLiveItemBean.getSweet());
        //直播中状态底部icon
        mLiveRoomControl.bindFloatIcons(mCurrentLiveItemBean.getFloat_icon());
        //判断是否结束
        if (mCurrentLiveItemBean.getLive_status() == 2) {
            // 绑定已结束直播间
            mLiveRoomControl.bindLiveItem(mCurrentLiveItemBean, true);
            // An ended room is bound and starts playback, then shows the closing page with the
            // bean's recommendations. It skips the chat-room join, the PK setup and all delayed
            // prompts.
            mLiveRoomControl.startVideoPlayback();

            //设置结束页面
            setClosingPage(true, mCurrentLiveItemBean.getRecommend(),
                    mCurrentLiveItemBean.getFollow_status() == 1, "直播已结束");
        } else {
            // A live room hides the closing page, applies the mute and block flags, and shows the
            // top contributor if one exists. It then requests the manager role and joins the chat
            // room before binding the room.
            setClosingPage(false, mCurrentLiveItemBean.getRecommend(), mCurrentLiveItemBean.getFollow_status() == 1, "");
            //设置禁言信息
            mLiveRoomControl.setChatFlags(mCurrentLiveItemBean.getIs_mute() == 1, mCurrentLiveItemBean.getIs_black() == 1, mCurrentLiveItemBean.getMute_expire_time());
            //绑定贡献榜第一名信息
            if (mCurrentLiveItemBean.getTop1() != null) {
                mLiveRoomControl.forwardSendActionWithIndex(mCurrentLiveItemBean.getTop1().getAvatar(), mCurrentLiveItemBean.getTop1().getUid(), mCurrentLiveItemBean.getTop1().getIs_anchor());
            }
            getManagerInfo(mCurrentLiveItemBean.getRecord_id(), UserManager.getInstance(mContext).getUid(), mCurrentLiveItemBean.getRoom_id());
            //加入聊天室
            joinChatRoom();
            //绑定直播间
            mLiveRoomControl.bindLiveItem(mCurrentLiveItemBean, true);
            // True only for a running PK in crit. For example, stage 2 with baoji 1 gives true,
            // while stage 4 with baoji 1 gives false, because stage 4 is handled below as a
            // finished PK.
            mIsPkBaoJiTime = mCurrentLiveItemBean.getPk() != null && mCurrentLiveItemBean.getPk().getStage() != 4
                    && mCurrentLiveItemBean.getPk().getBaoji() == 1;
            if (mCurrentLiveItemBean.getPk() != null) {
                mCurrentRoomPKBean = mCurrentLiveItemBean.getPk();

                // PK clicks are allowed only when pk_type is 3.
                mLiveRoomControl.resetPkView();
                //直播中控制PK是否可以点击
                mLiveRoomControl.setPkEnabled(mCurrentLiveItemBean.getPk().getPk_type() == 3);
                //pk匹配成功的状态
                if (mCurrentLiveItemBean.getPk().getStage() != 4) {
                    // For any stage other than 4, both sides' uid, avatar and nickname are
                    // replayed as a matched-PK message, so the PK view appears as if the match had
                    // just happened.
                    PKMessageBean mPKMessageBean = new PKMessageBean(mCurrentLiveItemBean.getPk().getUid(), mCurrentLiveItemBean.getPk().getAvatar(),
                            mCurrentLiveItemBean.getPk().getNickname(), mCurrentLiveItemBean.getPk().getPk_avatar(), mCurrentLiveItemBean.getPk().getPk_nickname());
                    mLiveRoomControl.handlePkMessage(mPKMessageBean, true);
                }
                //PK活动的状态
                mLiveRoomControl.handlePkStart(mCurrentLiveItemBean.getPk());
                // For stage 4 the stored result is shown using the bean's winner, MVP, countdown
                // and MVP avatar.
                if (mCurrentLiveItemBean.getPk().getStage() == 4) {
                    //结束
                    RoomPKResultBean mPKResultBean = new RoomPKResultBean(mCurrentRoomPKBean.getWin_uid()
                            , mCurrentRoomPKBean.getMvp(), mCurrentRoomPKBean.getCount_down(), mCurrentRoomPKBean.getMvp_avatar());
                    mLiveRoomControl.handlePkResult(mPKResultBean);
                } else {
                    // A crit PK, not yet finished, shows the crit message as the title with crit
                    // styling.
                    if (mCurrentLiveItemBean.getPk().getBaoji() == 1) {
                        //pk暴击状态
                        mLiveRoomControl.setPkTitle(mCurrentRoomPKBean.getBaoji_msg(), true);
                    }
                }
                // A pk_mask of 1 restores the smoke layer, and a non-empty buff restarts the buff
                // for its duration, so a late joiner sees effects already in progress.
                if (mCurrentRoomPKBean.getPk_mask() == 1) {
                    //如果烟雾弹效果在，设置
                    mLiveRoomControl.setPkLayerVisible(true);
                }
                if (!TextUtils.isEmpty(mCurrentRoomPKBean.getBuff())) {
                    //如果礼物buff存在，则开启buff
                    mLiveRoomControl.startPkBuff(mCurrentRoomPKBean.getBuff(), mCurrentRoomPKBean.getDuration());
                }
                mLiveRoomControl.refreshPkState();
            } else {
                // Without a PK, playback starts directly and the sweet-breakthrough view is
                // refreshed with a null event.
                mLiveRoomControl.startVideoPlayback();
                mLiveRoomControl.onSweetBreakthroughEvent((SweetBreakthroughInfoEvent) null);
            }

            //绑定主播Banner信息
            mLiveRoomControl.loadBanners(mCurrentLiveItemBean.getAnchor_id());
            //绑定守护仙女信息
            mLiveRoomControl.setGuardInfo(mCurrentLiveItemBean.getFans_data().getName(),
                    mCurrentLiveItemBean.getFans_data().getUser_guardian());

            //直播间埋点
            FUNReportUtils.report(EventType.Page, EventName.zb_zbj);
            //新手礼包
            if (mCurrentLiveItemBean.getNovice_gift_bag() == 1) {
                // The novice chest dialog cannot be cancelled. Dismissing it shows the gift guide
                // and blocks back until the guide is tapped in onLiveRoomClick. In this branch
                // none of the recharge or follow timers are scheduled.
                ChestDialog mView = new ChestDialog();
                mView.setCancelable(false);
                mView.setDismissListener(new ChestDialog.DismissListener() {
                    @Override
                    public void onDismissClick() {
                        mLiveRoomControl.showGuide();
                        isCanBack = false;
                    }
                });
                mView.show(mContext.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
            } else {
                //未充值用户，30秒后弹出首充弹框
                if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge() && PrefsFlags.isDateChanged(mContext)) {
                    // Scheduled only for users who have not recharged and only when PrefsFlags
                    // reports a date change; 30000 ms is 30 seconds.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FIRST_CHARGE, 30000);
                }
                //未充值且开启幸运充值，5秒后弹出
                if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge() && ThankArticleCache.consumeFirstLuckPackage(mContext) && AppContext.getInstance().getAppInitData().getOpenLuckUserRecharge() == 1) {
                    // Because && short-circuits, consumeFirstLuckPackage runs only for users who
                    // have not recharged. It runs before the server switch getOpenLuckUserRecharge
                    // is checked, so the cache is consumed even when the feature is off.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_LUCK_CHARGE, 5000);
                }
                //进场关注检测（只有满足足够条件才检测）
                if(ThankArticleCache.isFirstJoinNewUser(mContext,mCurrentLiveItemBean.getAnchor_id()) && mCurrentLiveItemBean.getFollow_status() != 1){
                    // The follow prompt is scheduled only for a first-join user who does not
                    // follow the anchor. showFollowDialog repeats the follow check when it fires.
                    mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FOLLOW_DIALOG,10000);
                }
            }
        }
    }

    /**
     * Back is ignored while the novice gift guide is up, because isCanBack stays false until the
     * guide is tapped.
     */
    @Override
    public void onBackPressed() {
        if (isCanBack) {
            exitLiveRoom();
        }
    }

    /**
     * Only the closing-page hang-up is wired here, and it finishes the activity directly, skipping
     * the floating-window logic in exitLiveRoom.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_closing_hang_up) {
            mContext.finish();
        }
    }

    /**
     * onRemove runs first, so the chat room is left and pending handler work is dropped before the
     * page view is destroyed and the listeners are removed.
     */
    @Override
    public void onDestroy() {
        onRemove();
        //直播间释放
        mLiveRoomControl.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterObserves();
    }


    /**
     * Dispatches clicks that the page view forwards. Nothing happens until a room is bound.
     */
    @Override
    public void onLiveRoomClick(View v) {
        int id = v.getId();
        if (mCurrentLiveItemBean == null) return;
        if (id == R.id.im_liveroom_beauty) {
            // Setting the flag makes the next onResume reload user info, so the first-recharge
            // entry reflects a purchase made in the opened screen.
            mIsNeedRefreshFirstRecharge = true;
            AppNavigator.openFirstRecharge(mContext);
        } else if (id == R.id.im_liveroom_luckgame) {
            //游戏 弹出新的界面
            mLiveRoomControl.forwardSendActionWithIndex(mCurrentLiveItemBean.getRoom_id(), mCurrentLiveItemBean.getAnchor_id(), 3);
        } else if (id == R.id.im_liveroom_guard_fans) {
            AppNavigator.openPets(mContext, mCurrentLiveItemBean.getAnchor_id());
        } else if (id == R.id.im_liveroom_sendgift) {
            if (mContext instanceof FragmentActivity) {
                SendRequestGiftDialog.getInstance(mCurrentLiveItemBean.getRecord_id(), true).show(mContext.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
            }
        } else if (id == R.id.rl_gift_guide) {
            // Tapping the guide removes it, allows back again and opens the gift dialog with its
            // extra flag set.
            mLiveRoomControl.hideGuide();
            isCanBack = true;
            if (mContext instanceof FragmentActivity) {
                SendRequestGiftDialog.getInstance(mCurrentLiveItemBean.getRecord_id(), true, true).show(mContext.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
            }
        }
        //进入用户资料
        else if (id == R.id.civ_portrait ||
                id == R.id.rl_user_info) {
            mLiveRoomControl.forwardSendAction(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getRoom_id(), false, true);
        }
        //关注按钮
        else if (id == R.id.iv_switch_follow) {
            follow();
        }
        //退出直播间
        else if (id == R.id.iv_hang_up || id == R.id.iv_closing_hang_up) {
            exitLiveRoom();
        }
        //查看用户列表
        else if (id == R.id.tv_user_list_number) {
            mLiveRoomControl.forwardSendActionWithTag(mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getAnchor_id(), false, mCurrentLiveItemBean.getRoom_id(), mIsManager);
        } else if (id == R.id.fl_pk_left_video) {
            mLiveRoomControl.forwardSendAction(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getRoom_id(), false, true);
        } else if (id == R.id.fl_pk_right_video) {
            // The right video shows the opponent. If the current anchor matches the PK uid, the
            // target is pk_uid, otherwise uid; for example, anchor 5 with uid 5 and pk_uid 9 gives
            // target 9.
            if (null != mCurrentRoomPKBean) {
                String targetUid = "";
                if (mCurrentLiveItemBean.getAnchor_id().equals(String.valueOf(mCurrentRoomPKBean.getUid()))) {
                    targetUid = String.valueOf(mCurrentRoomPKBean.getPk_uid());
                } else {
                    targetUid = String.valueOf(mCurrentRoomPKBean.getUid());
                }
                mLiveRoomControl.forwardSendAction(targetUid, mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getRoom_id(), false, false);
            }
        }
        //任务定时器
        else if (id == R.id.rl_task_info) {
            // The task popup receives the remaining countdown seconds and the task id from the
            // page view.
            AppNavigator.openTaskPop(mContext, mLiveRoomControl.getTaskCountdownSeconds(), mLiveRoomControl.getTaskId());
        } else if (id == R.id.rl_recharge_task) {
            mIsNeedRefreshFirstRecharge = true;
            Intent intent = new Intent(mContext, RoomGiftBagAndTaskActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.iv_show_all_banner_dialog) {
            mLiveRoomControl.sendRoomAction(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id());
        }
        //更多按钮
        else if (R.id.im_liveroom_more_button == id) {
            if (mCurrentLiveItemBean == null) {
                return;
            }
            // More-button choices come back as a type, URL and scale and are carried out by
            // jumpByType.
            mDialogUIControl.showPkDialog(false, new LiveButtonMoreAdapter.ButtonClickListener() {
                @Override
                public void CallBack(int id,String url, String scale) {
                    jumpByType(id,url,scale);
                }
            });
        } else if (R.id.rl_lottery_info == id) {
            FUNReportUtils.report(EventType.Page, EventName.zb_zbjxy);
            mDialogUIControl.openLotteryDraw(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id());
        } else if (R.id.tv_attention_button == id) {
            follow();
        }
    }

    /**
     * Leaves the chat room, clears banners, and cancels every pending handler message and
     * Runnable, including delayed recharge and follow prompts and a pending PK-finish reset.
     * mCurrentLiveItemBean stays set.
     */
    @Override
    public void onRemove() {
        //退出聊天室
        exitChatRoom();
        //窗口视图清除
        mLiveRoomWindowScreenHelper.clearAll();
        mHandler.removeCallbacksAndMessages(null);
        mLiveRoomControl.hidePk();
    }

    /**
     * Reloads user info once per set flag; the flag is cleared right after the call starts,
     * whatever its outcome. Only one deferred dialog opens per resume, and the luck package goes
     * first: with both flags set, the first-recharge dialog waits for the next resume.
     */
    @Override
    public void onResume() {
        //直播间状态刷新
        mLiveRoomControl.onResume();
        if (mIsNeedRefreshFirstRecharge) {
            getUserInfo();
            mIsNeedRefreshFirstRecharge = false;
        }
        if (isNeedShowLuckPackageDialog) {
            isNeedShowLuckPackageDialog = false;
            AppNavigator.openLuckRecharge(mContext);
        } else if (isNeedShowFirstChargeDialog) {
            isNeedShowFirstChargeDialog = false;
            AppNavigator.openFirstRecharge(mContext);
        }
        // After returning to the room, the PK state is refreshed if the bean has a PK; otherwise
        // the sweet-breakthrough view is refreshed.
        if(mCurrentLiveItemBean != null){
            if (mCurrentLiveItemBean.getPk() != null) {
                mLiveRoomControl.refreshPkState();
            } else {
                mLiveRoomControl.onSweetBreakthroughEvent((SweetBreakthroughInfoEvent) null);
            }
        }
    }

    /**
     * A new intent only resets the page view's state; the bound room and the chat room stay as
     * they are.
     */
    @Override
    public void onNewIntent(Intent intent) {
        mLiveRoomControl.resetState();
    }

    /**
     * Saved state is delegated entirely to the page view.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mLiveRoomControl.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        mLiveRoomControl.onStop();
    }


    /**
     * Set by the host, and read by exitLiveRoom.
     */
    @Override
    public void setFloatingWindowStatus(boolean windowStatus) {
        this.mNeedOpenFloatWindow = windowStatus;
    }

    /**
     * Shows the next item's cover image; nextItem must not be null.
     */
    @Override
    public void showLiveCover(LiveItemBean nextItem) {
        mLiveRoomControl.showLiveCover(nextItem.getLive_cover());
    }

    /**
     * 显示宠物
     */
    @Override
    public void showPetDialog() {
        // Does nothing before a room is bound.
        if (mCurrentLiveItemBean != null) {
            AppNavigator.openPets(mContext, mCurrentLiveItemBean.getAnchor_id());
        }
    }


    /**
     * 打开送礼弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(OpenGiftDialogBean openGiftDialogBean) {
        // Simulates a tap on the send-gift button, so the gift dialog opens through that view's
        // own click listener.
        im_liveroom_sendgift.performClick();
    }

    /**
     * Live invites are always refused in this room.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> data) {
        return false;
    }

    /**
     * The activity-result, configuration, start, pause and restart callbacks need no work here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Non-custom messages go straight to the chat list. Custom attach JSON is parsed, its text
     * goes through AppConfig.replacePlaceholders, and it is parsed again into element, which each
     * case converts into its own bean. Unknown types are dropped, and so are custom messages
     * arriving before onAdd. Parse errors are not caught in this method.
     */
    @Override
    public void onMessageReceiveChange(ChatRoomMessage message) {
        if (MsgTypeEnum.custom == message.getMsgType()) {

            JsonParser parser = new JsonParser();
            JsonObject object = (JsonObject) parser.parse(
                    message.getAttachStr().trim());

            Gson gson = new Gson();
            String jsonStr = AppConfig.getInstance().replacePlaceholders(object.toString());
            JsonObject element = gson.fromJson(jsonStr, JsonObject.class);
            LiveRoomMsgBean bean = gson.fromJson(element, LiveRoomMsgBean.class);
            //判断是否存在
            CustomerNotificationMsgType typeEnum = CustomerNotificationMsgType.getInstance(bean.getMsg_type());
            if (typeEnum == null) {
                return;
            }
            if (mCurrentLiveItemBean == null) {
                return;
            }
            switch (typeEnum) {
                //房间数据刷新
                case LIVE_REFRESH:
                    // Record ids are compared as strings, so a header refresh for another record
                    // is ignored.
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(bean.getRecord_id()))) {
                        mLiveRoomControl.updateRoomHeader(bean);
                    }
                    break;
                //大喇叭
                case ROOM_TOAST_TRUMPET_HTML:
                    // Trumpet banners are shown whatever room they come from.
                    mLiveRoomWindowScreenHelper.onLiveRoomMessage(bean);
                    break;
                //其他用户直播间进场
                case LIVE_JOIN:
                    // Skips the current user's own join, which joinChatRoom replays. Joins are
                    // also skipped once the room has ended.
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(bean.getRecord_id()))
                            && !bean.getUser_id().equals(UserManager.getInstance(mContext).getUid())) {
                        if (mCurrentLiveItemBean.getLive_status() == 2) {
                            break;
                        }
                        int enterType = bean.getEnter_type();
                        if (enterType == 0) {
                            mLiveRoomWindowScreenHelper.onLiveRoomMessage(bean);
                        } else {
                            EnterExt enterExt = bean.getEnter_ext();
                            // A missing enter_ext returns from the whole method, so the viewer is
                            // not added to the head list either.
                            if (enterExt == null)
                                return;
                            GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                            //入场动画
                            giftAnimationParamBean.setsVagUrl(enterExt.getAnimation());
                            //用户等级
                            giftAnimationParamBean.setUserGrade(bean.getUser_grade());
                            //用户昵称
                            giftAnimationParamBean.setUserName(bean.getUser_nickname());
                            //名称
                            giftAnimationParamBean.setGiftName(enterExt.getName());
                            //入场背景图片地址
                            giftAnimationParamBean.setImages_bg(enterExt.getImages_bg());
                            //消息类型
                            giftAnimationParamBean.setMsgType(bean.getMsg_type());
                            //入场类型
                            giftAnimationParamBean.setEnter_type(enterType);
                            //用户守护标识
                            giftAnimationParamBean.setUser_guardian(bean.getUser_guardian());
                            //用户ID
                            giftAnimationParamBean.setUser_Id(bean.getUser_id());
                            mGiftAnimUIControl.showGift(giftAnimationParamBean);

                        }
                        mLiveRoomControl.addHeadItem(bean);
                    }
                    break;
                //直播间退出
                case LIVE_LEAVE:
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(bean.getRecord_id()))) {
                        mLiveRoomControl.removeHeadItem(bean);
                    }
                    break;
                //礼物消息
                case LIVE_GIFT:
                case LIVE_GIFT_BOX:
                    //针对普通用户检测展示关注弹框
                    if(UserManager.getInstance(mContext).getUid().equals(bean.getUser_id()) && mCurrentLiveItemBean.getFollow_status() != 1){
                        // A gift sent by a user who does not follow the anchor schedules the
                        // follow prompt after 5 seconds, but only if the first-join check passes.
                        if(ThankArticleCache.isFirstJoinNewUser(mContext,mCurrentLiveItemBean.getAnchor_id())){
                            mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FOLLOW_DIALOG,5000);
                        }
                    }
                    // The gift always goes into the chat list. When hidden gift animations are on,
                    // only the current user's own gifts animate; otherwise every gift does.
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    if (ThankArticleCache.isOpenHiddenGiftGif(mContext)) {
                        //自己才播放动画
                        if (bean.getUser_id().equals(UserManager.getInstance(mContext).getUid())) {
                            showGiftAnim(element.toString());
                        }
                    } else {
                        showGiftAnim(element.toString());
                    }
                    break;
                //转盘抽奖
                case ROOM_TOAST_LOTTERY:
                case LIVE_TREASURE_BOX:
                case ROOM_TOAST_LUCK_GAME_ALL:
                case ROOM_TOAST_TREASURE_BOX_ALL:
                case LIVE_LUCK_TURNTABLE_NEW:
                    //如果在悬浮窗不显示礼物
                    if (!ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        // These lottery and box notices are left out of the chat list while
                        // other-room messages are hidden.
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                // Site-wide gift notices follow the other-room rule for the chat list and the
                // own-gift rule for animation.
                case ROOM_TOAST_SEND_GIFT_ALL:
                case ROOM_TOAST_GIFT_BOX_ALL:
                    //如果在悬浮窗不显示礼物
                    if (!ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    if (ThankArticleCache.isOpenHiddenGiftGif(mContext)) {
                        //自己才播放动画
                        if (bean.getUser_id().equals(UserManager.getInstance(mContext).getUid())) {
                            showGiftAnim(element.toString());
                        }
                    } else {
                        showGiftAnim(element.toString());
                    }
                    break;
                //跨房间福袋
                case ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL:
                    // Cross-room big lucky-bag awards always animate, with no filter.
                    showGiftAnim(element.toString());
                    break;
                //甜蜜度信息
                case ROOM_SWEET_INFO:
                    // Sweet data is applied only when its room id matches the current room.
                    LiveSweetBean sweetBean = gson.fromJson(element, LiveSweetBean.class);
                    if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(sweetBean.getRoomid()))) {
                        mLiveRoomControl.bindSweet(sweetBean);
                    }
                    break;

                //直播间发起pk
                case LIVE_PK_START:
                    // A new PK replaces the stored PK, clears crit, hides the loading animation
                    // and cancels every pending handler message, including a pending
                    // close-animation or PK-finish reset. Ranks are shown only for pk_type 4.
                    RoomPKBean mPKBean = gson.fromJson(element, RoomPKBean.class);
                    mCurrentRoomPKBean = mPKBean;
                    mLiveRoomControl.resetPkView();
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.handlePkStart(mPKBean);
                    mLiveRoomControl.hidePk();
                    mHandler.removeCallbacksAndMessages(null);
                    if (mPKBean.getPk_type() == 4) {
                        //挑战赛需要显示段位
                        mLiveRoomControl.bindPkLevel(mPKBean.getSelf_pk_level(), mPKBean.getRival_pk_level(), true);
                    } else {
                        mLiveRoomControl.bindPkLevel(null, null, false);
                    }
                    mLiveRoomControl.refreshPkState();
                    break;
                case LIVE_PK_REVENGER:
                    // A revenge match works like a start but always hides ranks, replays the
                    // matched message and enables PK clicks.
                    mPKBean = gson.fromJson(element, RoomPKBean.class);
                    mCurrentRoomPKBean = mPKBean;
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.resetPkView();
                    mLiveRoomControl.handlePkStart(mPKBean);
                    mLiveRoomControl.bindPkLevel(null, null, false);
                    mLiveRoomControl.handlePkMessage(new PKMessageBean(mPKBean.getUid()
                            , mPKBean.getAvatar(), mPKBean.getNickname(), mPKBean.getPk_avatar()
                            , mPKBean.getPk_nickname()), true);
                    mHandler.removeCallbacksAndMessages(null);
                    //直播中控制PK是否可以点击
                    mLiveRoomControl.setPkEnabled(true);
                    break;
                case LIVE_PK_RESULT:
                    // The own rank is saved on the bean so that the finish handler can restore it
                    // once the PK bean is cleared.
                    RoomPKResultBean mPKResultBean = gson.fromJson(element, RoomPKResultBean.class);
                    if (mPKResultBean.getSelf_pk_level() != null) {
                        mCurrentLiveItemBean.setPk_level_info(mPKResultBean.getSelf_pk_level());
                    }
                    mLiveRoomControl.bindPkLevel(mPKResultBean.getSelf_pk_level(),
                            mPKResultBean.getRival_pk_level(), true);
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.handlePkResult(mPKResultBean);
                    break;
                //一轮结束
                case LIVE_PK_FINISH:

                    // A pkId of -1 always goes ahead. Any other id is ignored when no PK is
                    // stored; for example, pkId 7 with no current PK does nothing.
                    if (bean.getPkId() != -1) {
                        if (mCurrentRoomPKBean == null) {
                            break;
                        }
                    }
                    // After 3 seconds the PK state is cleared and normal playback resumes. The
                    // saved rank is shown without the rival's, and the sweet view is refreshed.
                    // Leaving the room within those 3 seconds drops this step.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsPkBaoJiTime = false;
                            mCurrentRoomPKBean = null;
                            mLiveRoomControl.startVideoPlayback();
                            mLiveRoomControl.bindPkLevel(mCurrentLiveItemBean.getPk_level_info(), null, false);
                            mLiveRoomControl.onSweetBreakthroughEvent((SweetBreakthroughInfoEvent) null);
                        }
                    }, 3000);
                    break;
                case LIVE_PK_CRITICAL:
                    //进入暴击时间
                    mIsPkBaoJiTime = bean.getBaoji() == 1;
                    // Crit on or off comes from baoji equal to 1, and later fix-time countdowns
                    // reuse it to keep the crit style.
                    mLiveRoomControl.setPkTitle(bean.getMsg(), bean.getBaoji() == 1);
                    break;
                case LIVE_PK_FIX_TIME:
                    // The countdown is drawn with the crit style taken from the flag, not from
                    // this message.
                    RoomFixTimeBean mTime = gson.fromJson(element, RoomFixTimeBean.class);
                    mLiveRoomControl.setPkState(mTime.getCount_down(), true, mIsPkBaoJiTime);
                    break;
                case LIVE_PK_UPDATE:
                    RoomPKUpdateBean mUpdatePKBean = gson.fromJson(element, RoomPKUpdateBean.class);
                    mLiveRoomControl.handlePkUpdate(mUpdatePKBean);
                    break;
                case LIVE_PK_GIFT_LIMIT:
                    mLiveRoomControl.addSystemMessage(bean.getMsg());
                    break;
                case LIVE_PK_PREPARE:
                    PKMessageBean preBean = gson.fromJson(element, PKMessageBean.class);
                    // Only an accepted request (response 1) shows the matching view. It closes
                    // itself 20 seconds later unless a PK start clears the handler first.
                    if (preBean.getResponse() == 1) {
                        mLiveRoomControl.handlePkMessage(preBean, false);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CLOSE_ANI, 20000);
                    }
                    break;
                // A failed or cancelled connection hides the PK view at once.
                case LIVE_PK_CONNECT_ERROR:
                    //pk失败/或者取消
                    mLiveRoomControl.hidePk();
                    break;
                case LIVE_FLOAT_WINDOW:
                    // Rank-window, lottery, smoke and buff payloads are each parsed into their own
                    // bean and passed straight to the page view.
                    LiveRoomMsgForWindow mWindow = gson.fromJson(element, LiveRoomMsgForWindow.class);
                    mLiveRoomControl.bindRankWindow(mWindow);
                    break;
                case LIVE_LOTTERY_START_FINISH:
                    LiveLotteryBean mLiveLotteryBean = gson.fromJson(element, LiveLotteryBean.class);
                    mLiveRoomControl.bindLottery(mLiveLotteryBean);
                    break;
                case LIVE_PK_SMOKE:
                    PKRanGiftBean mGiftBean = gson.fromJson(element, PKRanGiftBean.class);
                    mLiveRoomControl.setPkLayerVisible(mGiftBean.getPk_mask() == 1);
                    break;
                case LIVE_PK_BUFF:
                    PKRanGiftBean mBuffBean = gson.fromJson(element, PKRanGiftBean.class);
                    mLiveRoomControl.startPkBuff(mBuffBean.getBuff(), mBuffBean.getDuration());
                    break;
                //宠物暴走状态推送
                case LIVE_PET_RAMPAGE_STATUS:
                    // The rampage state is posted on EventBus and shown only when the room id or
                    // source room id matches the current room.
                    LiveRoomPetStatusBean rage = gson.fromJson(element, LiveRoomPetStatusBean.class);
                    if (mCurrentLiveRoomId.equals(rage.getRoomid()) || mCurrentLiveRoomId.equals(rage.getFrom_roomid())) {
                        EventBus.getDefault().post(rage);
                        mLiveRoomControl.setRampageVisible(rage.getStatus() == 1);
                    }
                    // The chat entry is added only when rampage starts (status 1), filtered by
                    // room while other-room messages are hidden.
                    if (rage.getStatus() == 1) {
                        //如果在悬浮窗只显示本房间消息
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (mCurrentLiveRoomId.equals(rage.getRoomid()) || mCurrentLiveRoomId.equals(rage.getFrom_roomid())) {
                                mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                            }
                        } else {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    }
                    break;
                //宠物获奖推送
                case LIVE_PET_FOOD_PRIZE:
                    // While other-room messages are hidden, only prizes from this room are listed.
                    LiveRoomPetStatusBean mPetStatusBean = gson.fromJson(element, LiveRoomPetStatusBean.class);
                    //如果在悬浮窗只显示本房间消息
                    if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(mPetStatusBean.getRoomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                // Listed in every room, with no filter.
                case LIVE_PET_FOOD_PRIZE_MORE:
                    //所有房间公屏
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case ROOM_TOAST_FOCUS_CARD:
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                    // A running PK takes priority: the PK state is refreshed instead of opening
                    // the sweet dialog. The chat entry is then filtered by record id while
                    // other-room messages are hidden.
                    SweetBreakthroughInfoEvent mInfoEvent = gson.fromJson(element, SweetBreakthroughInfoEvent.class);
                    if (mInfoEvent != null) {
                        if (mCurrentLiveItemBean.getPk() != null) {
                            mLiveRoomControl.refreshPkState();
                        } else {
                            mLiveRoomControl.showSweetDialog(mInfoEvent);
                        }
                    }
                    //如果在悬浮窗只显示本房间消息
                    if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        if (mInfoEvent.getLive_record_id().equals(mCurrentLiveItemBean.getRecord_id())) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                    LiveRoomSweetCritBean sweetCritBean = gson.fromJson(element, LiveRoomSweetCritBean.class);
                    //如果在悬浮窗只显示本房间消息
                    if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        if (sweetCritBean.getLive_record_id().equals(mCurrentLiveItemBean.getRecord_id())) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }

                    break;
                //加入粉丝团、守护、关注消息
                case LIVE_JOIN_FANS:
                case ROOM_TOAST_JOIN_FANS:
                case LIVE_JOIN_GUARDIAN:
                case ROOM_TOAST_GUARDIAN:
                case LIVE_FOLLOW:
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                //直播间结束
                case LIVE_CLOSING:
                    // Switches to the closing page only for the current record, using the
                    // message's recommendations and finish text.
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(bean.getRecord_id()))) {
                        //设置结束页面
                        setClosingPage(true, bean.getRecommend(), mCurrentLiveItemBean.getFollow_status() == 1, bean.getMsg());

                    }
                    break;
                case LIVE_SET_MUTE:
                    // Mute changes apply only to the current user, and the block flag is kept from
                    // the bean.
                    if (UserManager.getInstance(mContext).getUid().equals(bean.getUser_id())) {
                        //设置禁言
                        mCurrentLiveItemBean.setIs_mute(bean.getStatus());
                        mLiveRoomControl.setChatFlags(bean.getStatus() == 1, mCurrentLiveItemBean.getIs_black() == 1, bean.getMute_end_time());
                    }
                    break;
                case LIVE_SET_MANAGER:
                    // A manager change applies only when it targets the current user.
                    if (UserManager.getInstance(mContext).getUid().equals(bean.getUser_id())) {
                        mLiveRoomControl.setFromRoomList(bean.getStatus() == 1);
                    }
                    break;
                //粉丝团守护信息变更
                case CHAT_FANS_GUARDIAN_CHANGE:
                    // Guard info is updated only for the current user, using the message's short
                    // name and guardian value.
                    if (UserManager.getInstance(mContext).getUid().equals(bean.getUser_id())) {
                        mLiveRoomControl.setGuardInfo(bean.getShort_name(), String.valueOf(bean.getUser_guardian()));
                    }
                    break;
                case LIVE_QIX_ATTACK_REWARD:
                    // Attack rewards are filtered by source room while other-room messages are
                    // hidden.
                    QIXInfoBean mAttackRewardBean = gson.fromJson(element, QIXInfoBean.class);

                    //如果在悬浮窗只显示本房间消息
                    if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(mAttackRewardBean.getFrom_roomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case LIVE_QIX_KILL_REWARD:
                    QIXInfoBean killBean = gson.fromJson(element, QIXInfoBean.class);
                    //如果在悬浮窗只显示本房间消息
                    if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(killBean.getFrom_roomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }

                    // A kill reward also plays an animation, and that part is not filtered by
                    // room.
                    GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
                    paramBean.setMsgType(CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType());
                    paramBean.setAvatar(killBean.getAvatar());
                    paramBean.setUserAvatar(killBean.getUser_avatar());
                    paramBean.setNickname(killBean.getNickname());
                    paramBean.setUser_nickname(killBean.getUser_nickname());
                    paramBean.setsVagUrl(killBean.getSvg_url());
                    mGiftAnimUIControl.showGift(paramBean);
                    break;
                case LIVE_QIX_ATTACK_VALUE:
                    // Attack-value and lottery-to-H5 payloads are forwarded on EventBus as raw
                    // JSON for other screens to read.
                    QIXInfoBean attack = new QIXInfoBean();
                    attack.setJson(element.toString());
                    EventBus.getDefault().post(attack);
                    break;
                case LIVE_LOTTERY_TO_H5:
                    LotteryH5 lotteryH5 = new LotteryH5();
                    lotteryH5.setJson(element.toString());
                    EventBus.getDefault().post(lotteryH5);
                    break;
                case LIVE_QIX_WEAKNESS:
                    QIXInfoBean mQIXInfoBean = gson.fromJson(element, QIXInfoBean.class);
                    // The confirm button opens the payload URL with anchor_id and record_id
                    // appended, at the payload's scale. An empty URL does nothing.
                    CommonDialog.DialogBuilder dialogBuilder = new CommonDialog.DialogBuilder(mContext);
                    dialogBuilder.setTitle("妖兽闯关");
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setMessage("大妖兽青鸾鸟已进入虚弱状态，<font color='#FF53A4'>15分钟</font>内斩杀大妖兽获得超级豪礼哟~");
                    dialogBuilder.setHtmlEnabled(true);
                    dialogBuilder.setNegativeText("取消");
                    dialogBuilder.setPositiveText("确认");
                    dialogBuilder.setClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void OnLeftClickListener() {

                        }

                        @Override
                        public void OnRightClickListener() {
                            if (TextUtils.isEmpty(mQIXInfoBean.getUrl())) {
                                return;
                            }
                            Uri.Builder uriBuilder = Uri.parse(mQIXInfoBean.getUrl()).buildUpon();
                            uriBuilder.appendQueryParameter("anchor_id",
                                    mCurrentLiveItemBean.getAnchor_id());
                            uriBuilder.appendQueryParameter("record_id",
                                    mCurrentLiveItemBean.getRecord_id());
                            Uri resultUri = uriBuilder.build();
                            AppNavigator.openLiveRoomWebWithScale(mContext, resultUri.toString(), mQIXInfoBean.getScale());
                        }
                    });
                    dialogBuilder.build().show();
                    break;
                //PK助力消息
                case ROOM_PK_HELP_RED:
                    // PK help refreshes the head list before adding the chat entry.
                    mLiveRoomControl.refreshHeadList();
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));

                    break;
                case MID_AUTUMN_USER_GET_lIVE_ROOM:
                    // The reward dialog is shown only to the recipient; the chat entry is added
                    // for everyone.
                    MidAutumnUserGetBean midAutumnUserGetBean = gson.fromJson(element, MidAutumnUserGetBean.class);
                    if (UserManager.getInstance(mContext).getUid().equals(midAutumnUserGetBean.getUid())) {
                        new MidAutumnUserDialog(mContext, midAutumnUserGetBean).show();
                    }
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;

                case LIVE_ROOM_ACTIVITY_NORMAL:
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case MID_AUTUMN_ANCHOR_GET:

                    // The anchor-reward animation is built from the payload fields and then listed
                    // in chat.
                    MidAutumnAnchorGetBean midAutumnAnchorGetBean = gson.fromJson(element,MidAutumnAnchorGetBean.class);

                    GiftAnimationParamBean midAutumnGiftAnimationParamBean = new GiftAnimationParamBean();
                    midAutumnGiftAnimationParamBean.setMsgType(CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType());
                    midAutumnGiftAnimationParamBean.setAvatar(midAutumnAnchorGetBean.getAvatar());
                    midAutumnGiftAnimationParamBean.setUserAvatar(midAutumnAnchorGetBean.getUser_avatar());
                    midAutumnGiftAnimationParamBean.setNickname(midAutumnAnchorGetBean.getNickname());
                    midAutumnGiftAnimationParamBean.setUser_nickname(midAutumnAnchorGetBean.getUser_nickname());
                    midAutumnGiftAnimationParamBean.setText2(midAutumnAnchorGetBean.getText2());
                    midAutumnGiftAnimationParamBean.setAnchor_id(midAutumnAnchorGetBean.getAnchor_id());
                    midAutumnGiftAnimationParamBean.setUid(midAutumnAnchorGetBean.getUid());
                    midAutumnGiftAnimationParamBean.setRecord_id(midAutumnAnchorGetBean.getRecord_id());
                    mGiftAnimUIControl.showGift(midAutumnGiftAnimationParamBean);

                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;


                //活动弹框
                case ROOM_COMMON_FESTIVAL_DIALOG:
                    // The festival dialog receives the record id, room id and manager flag so it
                    // can act on this room.
                    YRCommonFestivalBean festivalBean = gson.fromJson(element,YRCommonFestivalBean.class);
                    mLiveRoomControl.showFestivalDialog(festivalBean,mCurrentLiveItemBean.getRecord_id(),mCurrentLiveRoomId,mIsManager);
                    break;
                case ROOM_COMMON_FESTIVAL_SINGLE_DIALOG:
                    // When the dialog is dismissed, the animation is queued animation_times times;
                    // for example, 3 queues three plays and 0 queues none.
                    YRCommonFestivalBean singleFestivalBean = gson.fromJson(element,YRCommonFestivalBean.class);
                    mLiveRoomControl.showFestivalDialogWithListener(singleFestivalBean,mCurrentLiveItemBean.getRecord_id(),mCurrentLiveRoomId,mIsManager,new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                            giftAnimationParamBean.setsVagUrl(singleFestivalBean.getAnimation());
                            giftAnimationParamBean.setMsgType(CustomerNotificationMsgType.ROOM_COMMON_FESTIVAL_SINGLE_DIALOG.getType());
                            for (int i = 0; i < singleFestivalBean.getAnimation_times(); i++) {
                                mGiftAnimUIControl.showGift(giftAnimationParamBean);
                            }
                        }
                    });
                    break;
                case ROOM_SHOW_COMMON_COUNT_DOWN_ACTIVITY:
                    // The whole payload JSON is passed to openUrl.
                    if(!TextUtils.isEmpty(element.toString())){
                        mLiveRoomControl.openUrl(element.toString());
                    }

                    break;
                default:
                    break;
            }

        } else {
            // Text, image and other non-custom messages are added to the chat list without any
            // filter.
            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
        }
    }

 }
