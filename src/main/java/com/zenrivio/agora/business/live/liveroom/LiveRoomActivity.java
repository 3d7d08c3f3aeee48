/*
 * Drives the broadcaster's live room screen. It reads the room id, record id and push stream URL
 * from the intent or saved state, builds the page view, animation queue, toast panel and dialog
 * router, and then asks the presenter for the room. The presenter answers through the LiveRoomView
 * methods: live info, video surfaces, chat history and the closing summary. onChatMessage decodes
 * each custom chatroom message that passes its filters and routes it to chat, animations, dialogs,
 * the EventBus or the PK state. The PK state is held in pkInfo, the two fighting scores and the
 * status pair, which the PK messages update in turn.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.EnterExt;
import com.zenrivio.agora.bean.GiftAnimationBean;
import com.zenrivio.agora.bean.GiftAnimationParamBean;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveLotteryBean;
import com.zenrivio.agora.bean.LiveRoomMsgBean;
import com.zenrivio.agora.bean.LiveRoomMsgForWindow;
import com.zenrivio.agora.bean.LiveRoomPetStatusBean;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.LiveSweetBean;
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
import com.zenrivio.agora.bean.UserDonateBean;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.LiveButtonMoreAdapter;
import com.zenrivio.agora.business.live.liveroom.thankuser.ThankUserListActivity;
import com.zenrivio.agora.business.p2p.GiftAnimationControl;
import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.zenrivio.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.zenrivio.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.zenrivio.agora.business.task.TaskPopActivity;
import com.zenrivio.agora.dialog.MidAutumnUserDialog;
import com.zenrivio.agora.liveroom.pk.LiveRoomPageView;
import com.zenrivio.agora.liveroom.pk.WindScreenManager;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.YRCommonFestivalBean;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.dict.CustomerActJumpType;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.SweetBreakthroughInfoEvent;
import com.zalvotix.usermanager.model.FansClubConfig;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.dialog.CommonDialog;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.dialog.CommonListDialog;
import com.valmedor.uikit.handler.WeakHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

/**
 * 直播间
 */

public class LiveRoomActivity extends YRBaseActivity<LivePkView> implements LiveRoomView, View.OnClickListener, CallPolicy, MsgNotificationPolicy, LiveRoomPageView.LiveRoomClickListener, FeatureGate {

    /**
     * Page view over the living layout. Most screen updates in this class go through it, so
     * initView must create it before any presenter or chat callback arrives.
     */
    private LiveRoomPageView liveRoomView;
    /**
     * Shows entrance toasts and trumpet toasts in the enter-room layout. It is cleared when the
     * room closes, so no toast outlives the living page.
     */
    private WindScreenManager toastTrumpetPanel;
    /**
     * Queue of full-screen animations fed by gift, entrance, reward and festival messages. It is
     * released in onDestroy.
     */
    private GiftAnimationControl giftAnimationControl;
    private FrameLayout enterRoomToastLayout;
    /**
     * Opens the room's dialogs: gift sending, user list, lottery draw, the PK menu and the default
     * panel. Its onDestroy runs from the activity's onDestroy.
     */
    private LiveRoomRouter liveRoomPanel;
    /**
     * Chatroom session id of this room. It filters incoming messages, is compared with from_roomid
     * for the hide-other-rooms preferences, and is parsed with Integer.parseInt when a PK
     * finishes, so it must be numeric by then.
     */
    private String roomId;
    /**
     * Id of this broadcast. It is used to end the broadcast, to load the user's role and to open
     * the gift and user dialogs.
     */
    private String recordId;
    /**
     * Only handed on to the presenter and to the saved state. No other code in this class reads
     * it.
     */
    private String pushStreamUrl;
    /**
     * Null until showLiveInfo stores it. Many click and message handlers read it, and
     * updateOnlineCount and LIVE_PK_RESULT later overwrite its pk_flag and pk level fields.
     */
    private LiveItemBean liveItem;
    /**
     * Closing-page views, filled only by showCloseRoomInfo.
     */
    private TextView closingOnlineNum;
    private TextView closingFansNum;
    private TextView closingCredit;
    private TextView closingNickname;
    private TextView closingCloseContent;
    private TextView closingOnlineDuration;
    private ImageView closingPortrait;
    private LinearLayout closingGiftUserList;
    private LinearLayout closingAnchorLiveInfo;
    /**
     * The closing and living layouts swap visibility when the room closes. Before that, only the
     * living page is used.
     */
    private LinearLayout closingPageLayout;
    private FrameLayout livingPageLayout;
    /**
     * Grid of at most four top donors on the closing page.
     */
    private RecyclerView sendGiftList;
    private TextView allSendUserNumber;
    private TextView gotoMoreUserList;
    private TextView emptyText;
    /**
     * Set by showLiveInfo and cleared by showCloseRoomInfo. onChatMessage drops every message
     * while it is false, so live messages are ignored before live info arrives and after the room
     * has closed.
     */
    private boolean isLiveStarted = false;
    /**
     * Own PK score, taken from the latest LIVE_PK_UPDATE whose anchor id equals the current user
     * id. It is reset to 0 at each PK start and revenge.
     */
    private int selfFighting = 0;
    /**
     * Handed to the more-button PK dialog. Each button press comes back through handleJumpType
     * with its action kind, jump info and data type.
     */
    public LiveButtonMoreAdapter.ButtonClickListener pkDialogCallback;
    /**
     * Opponent score, taken from updates for any anchor id other than the current user's.
     */
    private int rivalFighting = 0;
    /**
     * Set from the draw data status in showLiveInfo and from LIVE_LOTTERY_START_FINISH; in both
     * places only status 1 makes it true. It selects which end-broadcast dialog the hang-up button
     * shows.
     */
    private boolean isWishActive = false;
    /**
     * True after a LIVE_PK_CRITICAL message with baoji 1. Only then do score updates recompute the
     * PK leader. It is cleared at PK start, revenge, result and finish.
     */
    private boolean isPkCritical = false;
    /**
     * Leader value from the previous comparison, coded like currentPkStatus. When the new value
     * differs from it, setPkMode(false) is called.
     */
    private int lastPkStatus = 0;
    /**
     * 0:持平; 1:自己; 2:对方
     */
    private int currentPkStatus = 0;
    /**
     * Current PK, set by LIVE_PK_START or LIVE_PK_REVENGER and set back to null on LIVE_PK_FINISH.
     * onResume, the sweet messages and the PK setting action treat a non-null value as a running
     * PK.
     */
    private RoomPKBean pkInfo;
    /**
     * Comes from the user info request. It stays false until that request returns and keeps its
     * old value if the request fails. It is passed to the user list and festival dialogs.
     */
    private boolean isManager;

    /**
     * Looks up the views and then builds the helpers. The WindScreenManager takes roomId and
     * recordId as they stand at this point, so the ids must be read first; onNewIntent changes the
     * ids without rebuilding this manager.
     */
    private void initView() {
        livingPageLayout = findViewById(com.zenrivio.agora.R.id.rl_liveroom_livingpage);

        // The page view receives this activity as its click target. Its listener is set before
        // attachToParent further down.
        liveRoomView = new LiveRoomPageView(livingPageLayout, true, this);
        TextView tvYieldRice = findViewById(com.zenrivio.agora.R.id.tv_yield_rice);
        tvYieldRice.setText(AppConfig.getInstance().getString2(com.zenrivio.agora.R.string.agora_yield_rice));
        closingAnchorLiveInfo = findViewById(com.zenrivio.agora.R.id.ll_closing_anchor_live_info);
        closingPageLayout = findViewById(com.zenrivio.agora.R.id.ll_liveroom_closingpage);
        FrameLayout giftHolderLayout = findViewById(com.zenrivio.agora.R.id.fl_gift_animation);
        gotoMoreUserList = findViewById(com.zenrivio.agora.R.id.tv_goto_more_user_list);
        allSendUserNumber = findViewById(com.zenrivio.agora.R.id.tv_all_send_user_number);
        sendGiftList = findViewById(com.zenrivio.agora.R.id.rv_send_gift_list);
        emptyText = findViewById(com.zenrivio.agora.R.id.tv_empty_text);
        closingGiftUserList = findViewById(com.zenrivio.agora.R.id.ll_closing_anchor_gift_user_list);
        // Four spans fit the at most four donors that the closing page shows, so they sit on one
        // row.
        sendGiftList.setLayoutManager(new GridLayoutManager(mContext, 4));
        closingOnlineNum = findViewById(com.zenrivio.agora.R.id.tv_closing_online_num);
        closingFansNum = findViewById(com.zenrivio.agora.R.id.tv_closing_fans_num);
        closingCredit = findViewById(com.zenrivio.agora.R.id.tv_closing_credit);
        closingNickname = findViewById(com.zenrivio.agora.R.id.tv_closing_nickname);
        closingPortrait = findViewById(com.zenrivio.agora.R.id.civ_closing_portrait);
        closingOnlineDuration = findViewById(com.zenrivio.agora.R.id.tv_closing_online_duration);
        closingCloseContent = findViewById(com.zenrivio.agora.R.id.tv_closing_closeContent);
        enterRoomToastLayout = findViewById(com.zenrivio.agora.R.id.fl_enter_room_toast);
        ImageView im_liveroom_sendgift = findViewById(com.zenrivio.agora.R.id.im_liveroom_sendgift);

        findViewById(com.zenrivio.agora.R.id.iv_closing_hang_up).setOnClickListener(this);

        giftAnimationControl = new GiftAnimationControl(giftHolderLayout);
        // Tapping a user inside an animation opens that user's card with the current record and
        // room ids. It reads liveItem, so it expects showLiveInfo to have run.
        giftAnimationControl.setUserDialogListener(new GiftAnimationControl.UserDialogListener() {
            @Override
            public void OnShowUserDialog(String userID) {
                liveRoomView.forwardSendAction(userID, liveItem.getRecord_id(), liveItem.getRoom_id(), true, false);
            }
        });

        liveRoomPanel = new LiveRoomRouter(LiveRoomActivity.this);

        toastTrumpetPanel = new WindScreenManager(mContext, enterRoomToastLayout, true, recordId, roomId);

        liveRoomView.setOnLiveRoomClickListener(this);
        liveRoomView.attachToParent();

        // Only forwards. All jump handling stays in handleJumpType, which the more-button dialog
        // reaches through this callback.
        pkDialogCallback = new LiveButtonMoreAdapter.ButtonClickListener() {
            @Override
            public void CallBack(int actKind, String jumpInfo, String dataType) {
                handleJumpType(actKind, jumpInfo, dataType);
            }
        };
    }

    /**
     * Requests the current user's info in this room and keeps only whether is_manager equals 1.
     * Errors are logged and leave isManager unchanged. showLiveInfo calls this method, so it runs
     * again each time live info is delivered.
     */
    private void loadManagerStatus() {
        // Reads the room id from liveItem, which is why it is only called after showLiveInfo has
        // stored the item.
        LiveRoomApi.getLiveRoomUserInfo(recordId, UserManager.getInstance(mContext).getUserId(), liveItem.getRoom_id())
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomUserInfo>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveRoomUserInfo info) {
                        isManager = info.getIs_manager() == 1;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String errorMessage) {
                        LogUtils.logInfo(errorMessage);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return com.zenrivio.agora.R.layout.agora_activity_liveroom;
    }

    @Override
    protected LivePkView initPresenter() {
        // The presenter receives this activity for both constructor arguments. Its results come
        // back through the LiveRoomView methods of this class.
        return new LiveRoomV2Presenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // Intent extras are read first. A saved state, when present, overrides all three values,
        // so a recreated activity reuses what onSaveInstanceState wrote under the same keys.
        roomId = intent.getStringExtra("live_room_id");
        recordId = intent.getStringExtra("live_record_id");
        pushStreamUrl = intent.getStringExtra("push_stream_url");

        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("live_room_id");
            recordId = savedInstanceState.getString("live_record_id");
            pushStreamUrl = savedInstanceState.getString("push_stream_url");
        }
        // Keeps the screen on and turns it on for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The views and helpers must exist before the presenter is asked for room info, because
        // its callbacks write straight into them.
        initView();
        new WeakHandler<LiveRoomActivity>(this) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
            }
        };
        // Starts loading the room. Results arrive through showLiveInfo, showMsgList, the video
        // setters and the other view callbacks.
        mPresenter.onPkRoomInfo(roomId, recordId, pushStreamUrl);

    }

    @Override
    public void showMsgList(List<ChatRoomMessage> messages) {
        // Chat history from the presenter goes straight into the chat list. The session and
        // started checks that onChatMessage applies are not used here.
        liveRoomView.addChatEntity(messages);
    }

    @Override
    public void showLiveInfo(LiveItemBean item) {
        // The item is stored before anything else, because loadManagerStatus and the later
        // handlers read liveItem. Setting isLiveStarted opens onChatMessage to live messages.
        this.liveItem = item;
        isLiveStarted = true;
        // Applies the same status-1 rule that LIVE_LOTTERY_START_FINISH applies later.
        isWishActive = item.getDraw_data().getStatus() == 1;
        liveRoomView.bindLiveItem(item, true);
        liveRoomView.bindSweet(item.getSweet());
        liveRoomView.loadBanners(liveItem.getAnchor_id());
        liveRoomView.bindFloatIcons(liveItem.getFloat_icon());
        loadManagerStatus();
    }

    @Override
    public void showCloseRoomInfo(final CloseRoomInfo closeRoomInfo) {
        // isLiveStarted is cleared first, so chat messages stop updating the living page that is
        // about to be hidden. Pending toasts are dropped as well.
        isLiveStarted = false;
        toastTrumpetPanel.clearAll();
        closingPageLayout.setVisibility(View.VISIBLE);
        livingPageLayout.setVisibility(View.GONE);
        closingNickname.setVisibility(View.GONE);
        closingAnchorLiveInfo.setVisibility(View.VISIBLE);
        closingCredit.setText(closeRoomInfo.getCredit() + "");
        closingFansNum.setText(closeRoomInfo.getFans_num() + "");
        closingOnlineNum.setText(closeRoomInfo.getOnline_num() + "");
        closingOnlineDuration.setText("直播时长： " + closeRoomInfo.getDuration());
        closingNickname.setText(liveItem.getAnchor_nickname());

        // The close reason is shown only when present. When it is absent, the view keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(closeRoomInfo.getCloseInfo())) {
            closingCloseContent.setVisibility(View.VISIBLE);
            closingCloseContent.setTextSize(12);
            closingCloseContent.setText(closeRoomInfo.getCloseInfo());
        }

        ImageLoader.loadImage(mContext, liveItem.getAnchor_avatar(), closingPortrait);
        // The donor count shown comes from num and not from the list size, so it can exceed the
        // number of avatars displayed.
        allSendUserNumber.setText(closeRoomInfo.getUser_donate().getNum() + "位用户给你送礼哦～");
        closingGiftUserList.setVisibility(View.VISIBLE);
        // With donors, at most four appear in the grid and the "more" link opens the full list.
        // With none, the empty text is shown and the grid and the link are hidden.
        if (closeRoomInfo.getUser_donate().getList().size() > 0) {
            emptyText.setVisibility(View.GONE);
            sendGiftList.setVisibility(View.VISIBLE);
            // subList(0, 4) is a view of the first four entries. For example, seven donors give
            // four avatars, while the "more" link still passes all seven.
            final List<UserDonateBean> donateList = closeRoomInfo.getUser_donate().getList().size() > 4 ? closeRoomInfo.getUser_donate().getList().subList(0, 4) : closeRoomInfo.getUser_donate().getList();
            BaseQuickAdapter<UserDonateBean, BaseViewHolder> adapter = new GiftUserAdapter(donateList);
            sendGiftList.setAdapter(adapter);
            // Only avatar taps react. The position indexes the capped list, which is the adapter's
            // own data.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_user_avatar) {
                        AppNavigator.openPersonalCenter(mContext, donateList.get(position).getUid());
                    }
                }
            });
            gotoMoreUserList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //进入感谢页面
                    Intent intent = new Intent(mContext, ThankUserListActivity.class);
                    // The full, uncapped list is sent. The cast needs the list object returned by
                    // the bean to be Serializable.
                    intent.putExtra("userList", (Serializable) closeRoomInfo.getUser_donate().getList());
                    mContext.startActivity(intent);
                }
            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
            sendGiftList.setVisibility(View.GONE);
            gotoMoreUserList.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideGiftPanel() {
        // Forwards to the page view's hidePk. LIVE_PK_START calls this before it shows the new PK.
        liveRoomView.hidePk();
    }

    @Override
    public void hideInputPanel() {
        // Opens the lottery draw for the current anchor and record, the same call that the lottery
        // info click and the wish jump make. It needs liveItem to be set.
        liveRoomPanel.openLotteryDraw(liveItem.getAnchor_id(), liveItem.getRecord_id());
    }

    /**
     * Opens the router's default dialog, which the effect-setting jump also opens.
     */
    public void openBeautyPanel() {
        if (liveRoomPanel != null) {
            liveRoomPanel.showDefaultDialog();
        }
    }

    /**
     * Converts gift JSON into one animation item and enqueues it. Any parse or field error is
     * caught and printed, so a malformed message produces no animation and no other effect.
     */
    public void showGiftAnimation(final String str) {
        try {
            final GiftAnimationBean giftAnimationBean = new Gson().fromJson(str, GiftAnimationBean.class);
            GiftAnimationParamBean item = new GiftAnimationParamBean();
            item.setImgUrl(giftAnimationBean.getGift_images());
            // The gold value and the gold name are joined with no separator and placed into the
            // template's single slot.
            item.setTip(String.format("您将获得%s", giftAnimationBean.getGold() + giftAnimationBean.getGold_name()));
            item.setTopContent(giftAnimationBean.getUser_nickname() + "送您");
            item.setToname(giftAnimationBean.getTo_user_nickname());
            item.setNumber(giftAnimationBean.getGift_num());
            item.setLucky_get(giftAnimationBean.getLucky_get());
            item.setFromImages(giftAnimationBean.getFrom_gift_images());
            item.setMsgType(giftAnimationBean.getMsg_type());
            item.setGiftName(giftAnimationBean.getGift_name());
            item.setUserName(giftAnimationBean.getUser_nickname());
            item.setScene(giftAnimationBean.getScene());
            item.setUserAvatar(giftAnimationBean.getUser_avatar());
            // Gift types 9 and 10 go to the presenter's onPkResult with isBox false and true, and
            // the item keeps no animation URL. Type 11 sets the URL and also calls onPkEnd. Any
            // other type only sets the URL. Every branch still enqueues the item.
            if (giftAnimationBean.getGift_type() == 9) {
                sendRoomCommand(giftAnimationBean.getGift_animation(), giftAnimationBean.getGift_duration(), false);
            } else if (giftAnimationBean.getGift_type() == 10) {
                sendRoomCommand(giftAnimationBean.getGift_animation(), giftAnimationBean.getGift_duration(), true);
            } else if (giftAnimationBean.getGift_type() == 11) {
                item.setsVagUrl(giftAnimationBean.getGift_animation());
                mPresenter.onPkEnd();
            } else {
                item.setsVagUrl(giftAnimationBean.getGift_animation());
            }
            enqueueGiftAnimation(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomClose() {
        // The gift-sending dialog opens for this record, as the gift button does. The local copy
        // means the null check and the call use the same router.
        LiveRoomRouter router = liveRoomPanel;
        if (router != null) {
            router.showSendGiftDialog(recordId, true);
        }
    }

    @Override
    public void onRoomStop() {
        // Pauses the PK display on the page view when the presenter reports that the room has
        // stopped.
        liveRoomView.pausePk();
    }

    /**
     * Builds a big-award animation whose text depends on whether the current user is the receiver.
     * If to_user_id is missing, the exception thrown by equals is caught and nothing is enqueued.
     */
    public void showLuckyBigAward(final String data) {
        try {
            final GiftAnimationBean bean = new Gson().fromJson(data, GiftAnimationBean.class);
            GiftAnimationParamBean item = new GiftAnimationParamBean();
            item.setsVagUrl(bean.getGift_animation());
            item.setImgUrl(bean.getGift_images());
            // For the receiver, the tip shows the gold with the app's anchor unit. For anyone
            // else, the tip shows the receiver's nickname.
            if (bean.getTo_user_id().equals(UserManager.getInstance(mContext).getUserInfo().getUserId())) {
                item.setTopContent(bean.getUser_nickname() + "送您");
                item.setTip(String.format("您将获得%s", bean.getGold() + AppConfig.getInstance().getAnchorUnit()));
            } else {
                item.setTopContent(bean.getUser_nickname() + "送");
                item.setTip(bean.getTo_user_nickname());
            }
            item.setToname(bean.getTo_user_nickname());
            item.setNumber(bean.getGift_num());
            item.setLucky_get(bean.getLucky_get());
            item.setFromImages(bean.getFrom_gift_images());
            item.setMsgType(bean.getMsg_type());
            item.setGiftName(bean.getGift_name());
            item.setUserName(bean.getUser_nickname());
            item.setUserAvatar(bean.getUser_avatar());
            item.setBig_prize(bean.getBig_prize());
            item.setScene(bean.getScene());
            // Marks whether the award came from this room by comparing from_roomid with roomId.
            if (roomId.equals(bean.getFrom_roomid())) {
                item.setCurrentRoomFlag(true);
            } else {
                item.setCurrentRoomFlag(false);
            }

            enqueueGiftAnimation(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.iv_closing_hang_up == vId) {
            closeCurrPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveRoomPanel != null) {
            liveRoomPanel.onDestroy();
        }
        if (giftAnimationControl != null) {
            giftAnimationControl.release();
        }
        if (liveRoomView != null) {
            liveRoomView.onDestroy();
        }
    }

    @Override
    public void onLiveRoomClick(View v) {
        int vId = v.getId();
        if (R.id.im_liveroom_beauty == vId) {
            openBeautyPanel();
        } else if (R.id.im_liveroom_luckgame == vId) {
            //幸运转盘
            if (liveRoomPanel != null) {
                // Passes the room id, the anchor id and index 3 to the page view.
                liveRoomView.forwardSendActionWithIndex(roomId, liveItem.getAnchor_id(), 3);
            }
        } else if (R.id.im_liveroom_guard_fans == vId) {
            //守护
            if (liveItem != null) {
                AppNavigator.openPets(mContext, liveItem.getAnchor_id());
            }
        } else if (R.id.im_liveroom_sendgift == vId) {
            // 送礼物
            if (liveRoomPanel != null) {
                liveRoomPanel.showSendGiftDialog(recordId, true);
            }
        } else if (R.id.iv_hang_up == vId) {
            // With an active wish, the warning dialog's left "end" button ends the broadcast and
            // the right button does nothing. Otherwise a plain confirm dialog ends it on the
            // positive button. Both end paths call onPkInvited with recordId, 1 and an empty text.
            if (isWishActive) {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
                builder.setTitle("主播心愿");
                builder.setMessage("你设置的主播心愿活动，还未结束，请勿下播。");
                builder.setNegativeButton("下播");
                builder.setPositiveButton("暂不下播");
                builder.setListener(new CommonDialog.CommonDialogClickListener() {
                    @Override
                    public void OnRightClickListener() {

                    }

                    @Override
                    public void OnLeftClickListener() {
                        mPresenter.onPkInvited(recordId, 1, "");
                    }
                });
                builder.build().show();
            } else {
                CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(this);
                builder.setTitle("");
                builder.setMessage("是否要结束直播？");
                builder.setPositiveButton("确定");
                builder.setNegativeButton("取消");
                builder.setGravity(Gravity.CENTER);
                builder.setListener(new CommonDialog2.CommonDialogListener() {
                    @Override
                    public void onPosClick() {
                        mPresenter.onPkInvited(recordId, 1, "");
                    }

                    @Override
                    public void onNegClick() {
                    }
                });
                builder.build().show();
            }

        } else if (R.id.tv_user_list_number == vId) {
            //用户列表
            if (liveRoomPanel != null && liveItem != null) {
                // isManager is whatever loadManagerStatus has set by now, which is false if the
                // request has not answered yet.
                liveRoomPanel.showUserInfoDialog(recordId, liveItem.getAnchor_id(), true, liveItem.getRoom_id(), isManager);
            }
        } else if (R.id.im_liveroom_pk == vId) {
            if (liveItem == null) {
                return;
            }
            // The button opens the arena with type 0, while showPkMessage uses type 1 for an
            // invitation. The pk_flag value may have been overwritten by updateOnlineCount.
            Intent intent = new Intent(mContext, PKArenaActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("pk_flag", liveItem.getPk_flag());
            intent.putExtra("pk_rank_status", liveItem.getPk_rank_status());

            startActivity(intent);
        } else if (R.id.im_liveroom_more_button == vId) {
            if (liveItem == null) {
                return;
            }
            // The dialog's buttons come back through pkDialogCallback to handleJumpType.
            liveRoomPanel.showPkDialog(true, pkDialogCallback);
        } else if (vId == R.id.iv_show_all_banner_dialog) {
            liveRoomView.sendRoomAction(liveItem.getAnchor_id(), liveItem.getRecord_id());
        } else if (R.id.rl_lottery_info == vId) {
            liveRoomPanel.openLotteryDraw(liveItem.getAnchor_id(), liveItem.getRecord_id());
        } else if (vId == R.id.civ_portrait || vId == R.id.rl_user_info) {
            liveRoomView.forwardSendAction(liveItem.getAnchor_id(), liveItem.getRecord_id(), liveItem.getRoom_id(), false, true);
        } else if (vId == R.id.iv_switch_follow) {
            // The guardian page opens only when the app's fans club config enables fans or guard.
            // With no config nothing happens. The false flag here matches the fans-team jump,
            // while the guard jump passes true.
            FansClubConfig fansclub_config = AppContext.getInstance().getAppInitData().getFansclub_config();
            if (fansclub_config != null) {
                if (fansclub_config.getOpen_fans() == 1 || fansclub_config.getOpen_guard() == 1) {
                    AppNavigator.openGuardGoddess(mContext, liveItem.getAnchor_id(), false);
                }
            }
        } else if (vId == R.id.rl_task_info) {
            //任务
            Intent intent = new Intent(mContext, TaskPopActivity.class);
            // Hands the page view's task countdown seconds and task id to the task popup.
            intent.putExtra("task_time_number", liveRoomView.getTaskCountdownSeconds());
            intent.putExtra("task_id", liveRoomView.getTaskId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is deliberately ignored.
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the three ids and reloads the room. Saved state is not consulted
        // here, and liveItem and the toast panel stay as they are until the presenter answers.
        roomId = intent.getStringExtra("live_room_id");
        recordId = intent.getStringExtra("live_record_id");
        pushStreamUrl = intent.getStringExtra("push_stream_url");
        mPresenter.onPkRoomInfo(roomId, recordId, pushStreamUrl);
    }

    @Override
    protected void onResume() {
        // A running PK resumes the page view. Without one, a null sweet event is sent, the same
        // call that LIVE_PK_FINISH makes. pauseVideo follows in both cases.
        super.onResume();
        if (pkInfo != null) {
            liveRoomView.onResume();
        } else {
            liveRoomView.onSweetBreakthroughEvent(null);
        }
        if (liveRoomView != null) {
            liveRoomView.pauseVideo();
        }
    }

    /**
     * Forwards the animation and duration to the presenter's onPkResult. Only gift type 10 sets
     * isBox to true.
     */
    public void sendRoomCommand(String anim, int duration, boolean isBox) {
        mPresenter.onPkResult(anim, duration, isBox);
    }

    /**
     * Maps an action kind to a page, a dialog or a presenter call. It is reached from the
     * more-button dialog, where the third argument carries the button's data type. Kinds without a
     * case do nothing, and cases that read liveItem expect showLiveInfo to have run.
     */
    public void handleJumpType(int actType, final String jump_info, String url) {
        CustomerActJumpType type = CustomerActJumpType.getInstance(actType);
        switch (type) {
            case JUMP_TO_H5:
                // Empty jump info is ignored. Otherwise anchor_id is appended as an encoded query
                // parameter, so "page?a=1" becomes "page?a=1&anchor_id=" followed by the anchor
                // id.
                if (TextUtils.isEmpty(jump_info)) {
                    return;
                }
                Uri.Builder uriBuilder = Uri.parse(jump_info).buildUpon();
                uriBuilder.appendQueryParameter("anchor_id", liveItem.getAnchor_id());
                Uri linkUri = uriBuilder.build();
                AppNavigator.openLiveRoomWebWithScale(mContext, linkUri.toString(), url);
                break;
            case JUMP_TO_GUARD:
                //守护
                FansClubConfig fansclub_config = AppContext.getInstance().getAppInitData().getFansclub_config();
                // Same fans club gate as the follow click, but this path passes true to the
                // guardian page.
                if (fansclub_config != null) {
                    if (fansclub_config.getOpen_fans() == 1 || fansclub_config.getOpen_guard() == 1) {
                        AppNavigator.openGuardGoddess(mContext, liveItem.getAnchor_id(), true);
                    }
                }
                break;
            case JUMP_TO_WISH:
                //主播心愿
                FUNReportUtils.report(EventType.Page, EventName.zb_zbjxy);
                liveRoomPanel.openLotteryDraw(liveItem.getAnchor_id(), liveItem.getRecord_id());
                break;
            case JUMP_TO_GAME_BOX:
                //宝箱
                Intent intent = new Intent(mContext, GameTreasureBoxActivity.class);
                intent.putExtra("anchor_id", liveItem.getRoom_id());
                intent.putExtra("live_scene", 3);
                mContext.startActivity(intent);
                break;
            case JUMP_TO_GAME_MAGIC_CARD:
                //魔法卡牌
                intent = new Intent(mContext, GameMagicCardActivity.class);
                intent.putExtra("anchor_id", liveItem.getRoom_id());
                intent.putExtra("live_scene", 3);
                mContext.startActivity(intent);
                break;
            case JUMP_TO_GAME_TURNTABLE:
                //转盘
                intent = new Intent(mContext, GameLotteryActivity.class);
                intent.putExtra("anchor_id", liveItem.getRoom_id());
                intent.putExtra("live_scene", 3);
                mContext.startActivity(intent);
                break;
            case JUMP_TO_TASK:
                AppNavigator.openWelfare(mContext, 1);
                break;
            case JUMP_TO_FANS_TEAM:
                //守护
                FansClubConfig fansclub_config1 = AppContext.getInstance().getAppInitData().getFansclub_config();
                if (fansclub_config1 != null) {
                    if (fansclub_config1.getOpen_fans() == 1 || fansclub_config1.getOpen_guard() == 1) {
                        AppNavigator.openGuardGoddess(mContext, liveItem.getAnchor_id(), false);
                    }
                }
                break;
            case JUMP_TO_BAG_DECORATE:
                AppNavigator.openBackpack(mContext,0);
                break;
            case JUMP_TO_BLACK_SETTING:
                // Same presenter call that a LIVE_VIEW_ERROR message makes.
                mPresenter.onPkFinish();
                break;
            case JUMP_TO_LIVE_SETTING:
                liveRoomPanel.showLoadingDialog(true);
                break;
            case JUMP_TO_EFFECT_SETTING:
                liveRoomPanel.showDefaultDialog();
                break;
            case JUMP_TO_PK_SETTING:
                // Without a running PK, meaning no pkInfo or a PK id of 0, a toast is shown
                // instead of the menu.
                if (pkInfo == null || pkInfo.getPkId() == 0) {
                    toastMessage("当前未在PK");
                    break;
                }
                final List<String> data = new ArrayList<String>();
                data.add("关闭PK");
                CommonListDialog.CommonListDialogBuilder builder = new CommonListDialog.CommonListDialogBuilder(this);
                builder.setItems(data);
                builder.setListener(new CommonListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String item) {
                        if ("关闭PK".equals(item)) {
                            // pkInfo is checked again because a LIVE_PK_FINISH message can clear
                            // it while the menu is open.
                            if (pkInfo == null || pkInfo.getPkId() == 0) {
                                return;
                            }

                            mPresenter.showPkCountdown(pkInfo.getPkId());
                        }
                    }
                });
                builder.build().show();
                break;
            case JUMP_TO_SEND_GIFT:
                liveRoomPanel.showSendGiftDialog(liveItem.getRecord_id(), true);
                break;
            case JUMP_TO_PET_BIG:
            case JUMP_TO_PET_GET_PRIZE:
                AppNavigator.openPets(mContext, liveItem.getAnchor_id());
                break;
        }
    }

    @Override
    public boolean isEnabled(HashMap<String, String> params) {
        // Feature gate answer: the check passes whatever params are given.
        return true;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> params) {
        // Video chat calls are refused for any params.
        return false;
    }

    public void enqueueGiftAnimation(GiftAnimationParamBean paramBean) {
        // Shared entry for gift and lucky-award animations. Other message cases call enqueue on
        // giftAnimationControl directly.
        giftAnimationControl.enqueue(paramBean);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three ids under the keys that initEventAndData reads back after recreation.
        outState.putString("live_room_id", roomId);
        outState.putString("live_record_id", recordId);
        outState.putString("push_stream_url", pushStreamUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter's onStart runs after the base onStart on every start.
        mPresenter.onStart();
    }

    @Override
    public void updateOnlineCount(int onlineCount) {
        // Stores the count in the item's pk_flag, which the PK button later sends as pk_flag. The
        // count is dropped before live info arrives.
        if (liveItem != null) {
            liveItem.setPk_flag(onlineCount);
        }
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> params) {
        return false;
    }

    @Override
    public void setRemoteVideo(SurfaceView videoView) {
        // The remote PK stream's surface is attached to the page view.
        liveRoomView.attachPkSurface(videoView);
    }

    @Override
    public void setPreviewVideo(SurfaceView videoView) {
        // The preview surface is shown as the PK video on the page view.
        liveRoomView.showPkVideo(videoView);
    }

    @Override
    public void setLocalVideo(SurfaceView videoView) {
        // The local camera surface goes to the page view.
        liveRoomView.setLocalVideo(videoView);
    }

    @Override
    public void showPkMessage(PKMessageBean pkMessageBean) {
        // Opens the arena with type 1, the PK id, and a new PKMessageBean that copies eight fields
        // of the incoming one.
        Intent intent = new Intent(mContext, PKArenaActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("pk_id", pkMessageBean.getPkId());
        intent.putExtra("pk_bean", new PKMessageBean(pkMessageBean.getPkId(), pkMessageBean.getAvatar(), pkMessageBean.getNickname(), pkMessageBean.getMatch_type(), pkMessageBean.getSame_level(), pkMessageBean.getRefuse_switch(), pkMessageBean.getRefuse_fee(), pkMessageBean.getRefuse_free_times()));
        startActivity(intent);
    }

    @Override
    public void showPkMessageState(PKMessageBean pkMessageBean, boolean accept) {
        // Passes the invitation and whether it was accepted to the page view. LIVE_PK_REVENGER
        // calls this with true.
        liveRoomView.handlePkMessage(pkMessageBean, accept);
    }

    @Override
    public void onChatMessage(final ChatRoomMessage chatMsg) {
        String officeSessionId = AppContext.getInstance().getAppInitData().getYunXinChatRoomId();//官方聊天室id
        // Only messages whose session is this room or the app's official chatroom get through, and
        // only while the live is started. Non-custom messages go to chat unchanged.
        if (roomId != null && (roomId.equals(chatMsg.getSessionId()) || chatMsg.getSessionId().equals(officeSessionId))) {
            MsgTypeEnum mMsgType = chatMsg.getMsgType();
            if (!isLiveStarted) {
                return;
            }
            if (MsgTypeEnum.custom == mMsgType) {
                // The attachment is serialized, its placeholders are replaced in the text, and it
                // is parsed again, so every bean below sees the substituted text. A type unknown
                // to CustomerNotificationMsgType ends handling.
                JsonParser parser = new JsonParser();
                JsonObject originalData = (JsonObject) parser.parse(chatMsg.getAttachStr());
                Gson gson = new Gson();
                String str = originalData.toString();
                str = AppConfig.getInstance().replacePlaceholders(str);
                originalData = gson.fromJson(str, JsonObject.class);
                final LiveRoomMsgBean data = gson.fromJson(originalData, LiveRoomMsgBean.class);
                CustomerNotificationMsgType type = CustomerNotificationMsgType.getInstance(data.getMsg_type());

                if (type == null) {
                    return;
                }
                switch (type) {
                    case ROOM_TOAST_TRUMPET_HTML:
                        // Trumpet HTML toasts go to the toast panel.
                        toastTrumpetPanel.onLiveRoomMessage(data);
                        break;
                    case LIVE_FLOAT_WINDOW:
                        // The same JSON is read again as a window message and bound to the rank
                        // window.
                        LiveRoomMsgForWindow msgForWindow = gson.fromJson(originalData, LiveRoomMsgForWindow.class);
                        liveRoomView.bindRankWindow(msgForWindow);
                        break;
                    case LIVE_JOIN:
                        // Enter type 0 goes to the toast panel. Any other type becomes an entrance
                        // animation built from enter_ext. A missing enter_ext returns early, so
                        // that user is not added to the head list either.
                        if (isLiveStarted) {
                            int enterType = data.getEnter_type();
                            if (enterType == 0) {
                                toastTrumpetPanel.onLiveRoomMessage(data);
                            } else {
                                EnterExt enter_ext = data.getEnter_ext();
                                if (enter_ext == null) {
                                    return;
                                }
                                GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                                giftAnimationParamBean.setsVagUrl(enter_ext.getAnimation());
                                giftAnimationParamBean.setUserGrade(data.getUser_grade());
                                giftAnimationParamBean.setUserName(data.getUser_nickname());
                                giftAnimationParamBean.setGiftName(enter_ext.getName());
                                giftAnimationParamBean.setImages_bg(enter_ext.getImages_bg());
                                giftAnimationParamBean.setMsgType(data.getMsg_type());
                                giftAnimationParamBean.setEnter_type(enterType);
                                giftAnimationParamBean.setUser_guardian(data.getUser_guardian());
                                giftAnimationParamBean.setUser_Id(data.getUser_id());
                                giftAnimationControl.enqueue(giftAnimationParamBean);
                            }
                            liveRoomView.addHeadItem(data);
                        }
                        break;
                    case LIVE_LEAVE:
                        // A leaving user is removed from the head list.
                        liveRoomView.removeHeadItem(data);
                        break;
                    case LIVE_GIFT:
                    case LIVE_GIFT_BOX:
                        // A gift adds a chat line first and then its animation.
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        showGiftAnimation(originalData.toString());
                        break;
                    case ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL:
                        showLuckyBigAward(originalData.toString());
                        break;
                    case ROOM_TOAST_GIFT_BOX_ALL:
                    case ROOM_TOAST_SEND_GIFT_ALL:
                        // Two independent preferences apply here. One limits chat lines and the
                        // other limits animations to messages whose from_roomid is this room. When
                        // a preference is off, everything is shown.
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (roomId.equals(data.getFrom_roomid())) {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        } else {
                            liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        }
                        if (ThankArticleCache.isOpenHiddenGiftGif(mContext)) {
                            if (roomId.equals(data.getFrom_roomid())) {
                                showGiftAnimation(originalData.toString());
                            }
                        } else {
                            showGiftAnimation(originalData.toString());
                        }
                        break;
                    case ROOM_SWEET_INFO:
                        LiveSweetBean sweetBean = gson.fromJson(originalData, LiveSweetBean.class);
                        // The room id text is compared with roomid after String.valueOf, so room
                        // "1001" matches roomid 1001.
                        if (liveItem.getRoom_id().equals(String.valueOf(sweetBean.getRoomid()))) {
                            liveRoomView.bindSweet(sweetBean);
                        }
                        break;
                    case ROOM_TOAST_FOCUS_CARD:
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                        SweetBreakthroughInfoEvent sweetBreakthroughInfoEvent = gson.fromJson(originalData, SweetBreakthroughInfoEvent.class);
                        // With a PK running, the page view is resumed instead of showing the sweet
                        // dialog, as onResume does. The chat line is added either way.
                        if (sweetBreakthroughInfoEvent != null) {
                            if (pkInfo != null) {
                                liveRoomView.onResume();
                            } else {
                                liveRoomView.showSweetDialog(sweetBreakthroughInfoEvent);
                            }
                        }
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case LIVE_REFRESH:
                        // Refreshes the room header from the message.
                        liveRoomView.updateRoomHeader(data);
                        break;
                    case LIVE_JOIN_FANS:
                    case LIVE_JOIN_GUARDIAN:
                    case LIVE_FOLLOW:
                    case LIVE_TREASURE_BOX:
                    case LIVE_LUCK_TURNTABLE_NEW:
                    case ROOM_TOAST_LOTTERY:
                        // These types only add a chat line, with no room filter.
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case ROOM_TOAST_JOIN_FANS:
                    case ROOM_TOAST_GUARDIAN:
                    case ROOM_TOAST_TREASURE_BOX_ALL:
                    case ROOM_TOAST_LUCK_GAME_ALL:
                        // Same other-room chat filter as the gift broadcasts, but without any
                        // animation.
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (roomId.equals(data.getFrom_roomid())) {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        } else {
                            liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        }
                        break;
                    case LIVE_ROOM_ACTIVITY_NORMAL:
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case LIVE_PK_START:
                        // Stores the new PK, hides the previous PK view, reports 5 and a note to
                        // onPkStarted, turns PK mode on and disables the PK control. pk_type 4
                        // binds both sides' levels, while other types clear them. Scores and both
                        // statuses reset to 0, so the next comparison starts from a tie.
                        pkInfo = gson.fromJson(originalData, RoomPKBean.class);
                        hideGiftPanel();
                        // The current user id is parsed with Integer.parseInt, so it must be
                        // numeric.
                        mPresenter.onPkStarted(pkInfo == null ? 0 : pkInfo.getPkId(), 5, "收到通知开始pk", Integer.parseInt(UserManager.getInstance(mContext).getUserId()), roomId);
                        mPresenter.setPkMode(true);
                        isPkCritical = false;
                        liveRoomView.showPkInfo(pkInfo);
                        liveRoomView.setPkEnabled(false);

                        if (pkInfo.getPk_type() == 4) {
                            liveRoomView.bindPkLevel(pkInfo.getSelf_pk_level(), pkInfo.getRival_pk_level(), true);
                        } else {
                            liveRoomView.bindPkLevel(null, null, false);
                        }
                        selfFighting = 0;
                        rivalFighting = 0;
                        lastPkStatus = 0;
                        currentPkStatus = 0;
                        liveRoomView.onResume();
                        break;
                    case LIVE_PK_REVENGER:
                        // Like a start, but it also shows the invitation as accepted, enables the
                        // PK control and clears the levels. It neither calls onPkStarted nor
                        // resumes the page view.
                        pkInfo = gson.fromJson(originalData, RoomPKBean.class);
                        mPresenter.setPkMode(true);
                        isPkCritical = false;
                        liveRoomView.bindPkLevel(null, null, false);
                        showPkMessageState(new PKMessageBean(pkInfo.getUid(), pkInfo.getAvatar(), pkInfo.getNickname(), pkInfo.getPk_avatar(), pkInfo.getPk_nickname()), true);
                        liveRoomView.showPkInfo(pkInfo);
                        liveRoomView.setPkEnabled(true);
                        selfFighting = 0;
                        rivalFighting = 0;
                        lastPkStatus = 0;
                        currentPkStatus = 0;
                        break;
                    case LIVE_PK_CRITICAL:
                        // baoji 1 starts the critical phase and compares the current scores at
                        // once. Example: self 120 and rival 80 give status 1 and updatePkScore(1);
                        // if the last status was 0, setPkMode(false) is called and the last status
                        // becomes 1. A tie gives 0. Any other baoji only clears the flag.
                        liveRoomView.setPkTitle(data.getMsg(), data.getBaoji() == 1);
                        isPkCritical = data.getBaoji() == 1;
                        if (isPkCritical) {
                            if (selfFighting == rivalFighting) {
                                currentPkStatus = 0;
                                mPresenter.updatePkScore(0);
                            } else {
                                currentPkStatus = selfFighting > rivalFighting ? 1 : 2;
                                mPresenter.updatePkScore(selfFighting > rivalFighting ? 1 : 2);
                            }

                            if (lastPkStatus != currentPkStatus) {
                                mPresenter.setPkMode(false);
                            }
                            lastPkStatus = currentPkStatus;
                        }
                        break;
                    case LIVE_PK_UPDATE:
                        // An update whose anchor id is the current user feeds selfFighting, and
                        // any other update feeds rivalFighting. In the critical phase, after the
                        // example above, rival 150 flips the status from 1 to 2, calling
                        // updatePkScore(2) and setPkMode(false). A later update that keeps the
                        // rival ahead only repeats updatePkScore(2).
                        RoomPKUpdateBean updateBean = gson.fromJson(originalData, RoomPKUpdateBean.class);
                        liveRoomView.handlePkUpdate(updateBean);
                        if (UserManager.getInstance(mContext).getUserId().equals(updateBean.getAnchor_id())) {
                            selfFighting = updateBean.getFighting();
                        } else {
                            rivalFighting = updateBean.getFighting();
                        }
                        if (isPkCritical) {
                            if (selfFighting == rivalFighting) {
                                currentPkStatus = 0;
                                mPresenter.updatePkScore(0);
                            } else {
                                currentPkStatus = selfFighting > rivalFighting ? 1 : 2;
                                mPresenter.updatePkScore(selfFighting > rivalFighting ? 1 : 2);
                            }

                            if (lastPkStatus != currentPkStatus) {
                                mPresenter.setPkMode(false);
                            }
                            lastPkStatus = currentPkStatus;
                        }
                        break;
                    case ROOM_PK_HELP_RED:
                        // The head list is refreshed before the chat line is added.
                        liveRoomView.refreshHeadList();
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case LIVE_PK_GIFT_LIMIT:
                        // Shows the limit text as a system message.
                        liveRoomView.addSystemMessage(data.getMsg());
                        break;
                    case LIVE_PK_FINISH:
                        // Ids 0 and -1 finish whatever PK is stored. Any other id must equal the
                        // stored PK id, and with no stored PK the message is ignored; for example,
                        // finish 42 with stored 41 is dropped. The presenter receives scores, PK
                        // info and 6 before pkInfo is cleared, so these calls still see the
                        // finished PK.
                        if (data.getPkId() != -1 && data.getPkId() != 0) {
                            if (pkInfo != null) {
                                if (data.getPkId() != pkInfo.getPkId()) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // roomId is parsed with Integer.parseInt, so it must be numeric.
                        mPresenter.updatePkScores(pkInfo == null ? 0 : pkInfo.getPkId(), Integer.parseInt(roomId));
                        mPresenter.showPkInfo(pkInfo);
                        mPresenter.onPkStarted(pkInfo == null ? 0 : pkInfo.getPkId(), 6, "收到通知结束pk ", Integer.parseInt(UserManager.getInstance(mContext).getUserId()), roomId);
                        pkInfo = null;
                        liveRoomView.stopPk();
                        // Rebinds the own level stored in liveItem, which LIVE_PK_RESULT may have
                        // just replaced.
                        liveRoomView.bindPkLevel(liveItem.getPk_level_info(), null, false);
                        isPkCritical = false;
                        liveRoomView.onSweetBreakthroughEvent(null);
                        break;
                    case LIVE_PK_RESULT:
                        // Shows the result and keeps the new own level in liveItem for later
                        // rebinding, then clears the critical phase, the score display and PK
                        // mode.
                        RoomPKResultBean pkResultBean = gson.fromJson(originalData, RoomPKResultBean.class);
                        liveRoomView.handlePkResult(pkResultBean);
                        if (pkResultBean.getSelf_pk_level() != null) {
                            liveItem.setPk_level_info(pkResultBean.getSelf_pk_level());
                        }
                        liveRoomView.bindPkLevel(pkResultBean.getSelf_pk_level(), pkResultBean.getRival_pk_level(), false);
                        isPkCritical = false;
                        mPresenter.hidePkAnimation();
                        mPresenter.updatePkScore(0);
                        mPresenter.setPkMode(false);
                        break;
                    case LIVE_PK_PREPARE:
                        PKMessageBean pkMessageBean = gson.fromJson(originalData, PKMessageBean.class);
                        // A PK preparation message is parsed and handed to the presenter's
                        // onPkMessage.
                        mPresenter.onPkMessage(pkMessageBean);
                        break;
                    case ROOM_PK_HELP_TO_ANCHOR:
                        // The avatar field supplies the text for the PK tip.
                        String helpUrl = data.getAvatar();
                        liveRoomView.setPkTip(helpUrl);
                        break;
                    case LIVE_WARN_OR_ILLEGAL:
                        // Type 11 passes 2 and the message to onPkInvited, the call the hang-up
                        // dialogs make with 1. Type 8 shows a notice that cannot be cancelled and
                        // has only an acknowledge button. Other types do nothing.
                        if (data.getType() == 11) {
                            mPresenter.onPkInvited(recordId, 2, data.getMsg());
                        }else if (data.getType() == 8) {
                            CommonDialog2.CommonDialogBuilder builders = new CommonDialog2.CommonDialogBuilder(this);
                            builders.setTitle("违规提醒");
                            builders.setMessage(data.getMsg());
                            builders.setPositiveButton("我知道了");
                            builders.setGravity(Gravity.CENTER);
                            builders.setListener(new CommonDialog2.CommonDialogListener() {
                                @Override
                                public void onPosClick() {

                                }

                                @Override
                                public void onNegClick() {

                                }
                            });
                            builders.setCancelable(false);
                            builders.build().show();
                        }
                        break;
                    case LIVE_PET_FOOD_PRIZE:
                        // The filter compares liveItem's room id with the prize message's roomid
                        // as text.
                        LiveRoomPetStatusBean foodPrizeBean = gson.fromJson(originalData, LiveRoomPetStatusBean.class);
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(foodPrizeBean.getRoomid()))) {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        } else {
                            liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        }
                        break;
                    case LIVE_QIX_ATTACK_REWARD:
                        // Same filter as the pet prize, but compared against from_roomid.
                        QIXInfoBean qixInfoBean = gson.fromJson(originalData, QIXInfoBean.class);
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(qixInfoBean.getFrom_roomid()))) {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        } else {
                            liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        }
                        break;
                    case LIVE_PET_FOOD_PRIZE_MORE:
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case LIVE_QIX_KILL_REWARD:
                        QIXInfoBean bean = gson.fromJson(originalData, QIXInfoBean.class);
                        if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(bean.getFrom_roomid()))) {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        } else {
                            liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        }

                        // Besides the filtered chat line, every kill reward enqueues an animation
                        // from the message's avatars, nicknames and svg URL.
                        GiftAnimationParamBean killRewardAnimation = new GiftAnimationParamBean();
                        killRewardAnimation.setMsgType(CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType());
                        killRewardAnimation.setAvatar(bean.getAvatar());
                        killRewardAnimation.setUserAvatar(bean.getUser_avatar());
                        killRewardAnimation.setNickname(bean.getNickname());
                        killRewardAnimation.setUser_nickname(bean.getUser_nickname());
                        killRewardAnimation.setsVagUrl(bean.getSvg_url());
                        giftAnimationControl.enqueue(killRewardAnimation);
                        break;
                    //大怪兽信息
                    case LIVE_QIX_ATTACK_VALUE:
                        // Both of these types post the raw message JSON on the EventBus for any
                        // subscriber.
                        QIXInfoBean attackValueBean = new QIXInfoBean();
                        attackValueBean.setJson(originalData.toString());
                        EventBus.getDefault().post(attackValueBean);
                        break;
                    //大转盘转动
                    case LIVE_LOTTERY_TO_H5:
                        LotteryH5 turntablebean = new LotteryH5();
                        turntablebean.setJson(originalData.toString());
                        EventBus.getDefault().post(turntablebean);
                        break;
                    case LIVE_QIX_WEAKNESS:
                        QIXInfoBean weaknessBean = gson.fromJson(originalData, QIXInfoBean.class);
                        // The dialog can be dismissed and its message is rendered as HTML.
                        CommonDialog.CommonDialogBuilder builders = new CommonDialog.CommonDialogBuilder(mContext);
                        builders.setTitle("妖兽闯关");
                        builders.setMessage("大妖兽青鸾鸟已进入虚弱状态，<font color='#FF53A4'>15分钟</font>内斩杀大妖兽获得超级豪礼哟~");
                        builders.setHtmlEnabled(true);
                        builders.setCancelable(true);
                        builders.setPositiveButton("确认");
                        builders.setListener(new CommonDialog.CommonDialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {

                            }
                        });
                        builders.build().show();
                        break;
                    case LIVE_PK_BUFF:
                        PKRanGiftBean buffBean = gson.fromJson(originalData, PKRanGiftBean.class);
                        // Starts the buff effect with the buff value and duration from the
                        // message.
                        liveRoomView.startPkBuff(buffBean.getBuff(), buffBean.getDuration());
                        break;
                    case LIVE_PK_SMOKE:
                        PKRanGiftBean smokeBean = gson.fromJson(originalData, PKRanGiftBean.class);
                        // pk_mask 1 shows the PK layer, and any other value hides it.
                        liveRoomView.setPkLayerVisible(smokeBean.getPk_mask() == 1);
                        break;
                    case LIVE_PET_RAMPAGE_STATUS:
                        LiveRoomPetStatusBean rampageStatusBean = gson.fromJson(originalData, LiveRoomPetStatusBean.class);
                        // Only rampage messages for this room, matched by roomid or from_roomid,
                        // are posted on the EventBus and toggle the rampage icon. Chat lines
                        // appear only for status 1 and then pass through the other-room filter.
                        if (liveItem.getRoom_id().equals(rampageStatusBean.getRoomid()) || liveItem.getRoom_id().equals(rampageStatusBean.getFrom_roomid())) {
                            EventBus.getDefault().post(rampageStatusBean);
                            liveRoomView.setRampageVisible(rampageStatusBean.getStatus() == 1);
                        }
                        if (rampageStatusBean.getStatus() == 1) {
                            if (ThankArticleCache.isOpenHiddenOtherRoomMessage(mContext)) {
                                if (liveItem.getRoom_id().equals(rampageStatusBean.getRoomid()) || liveItem.getRoom_id().equals(rampageStatusBean.getFrom_roomid())) {
                                    liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                                }
                            } else {
                                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                            }
                        }
                        break;
                    case MID_AUTUMN_USER_GET_lIVE_ROOM:
                        final MidAutumnUserGetBean midAutumnUserGetBean = gson.fromJson(originalData, MidAutumnUserGetBean.class);
                        // The reward dialog shows only when the message's uid is the current user.
                        // The chat line is added for everyone.
                        if (UserManager.getInstance(mContext).getUserId().equals(midAutumnUserGetBean.getUid())) {
                            new MidAutumnUserDialog(mContext, midAutumnUserGetBean).show();
                        }
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case MID_AUTUMN_ANCHOR_GET:
                        final MidAutumnAnchorGetBean midAutumnAnchorGetBean = gson.fromJson(originalData, MidAutumnAnchorGetBean.class);
                        // Enqueues an animation carrying the sender, anchor and record data, and
                        // then adds the chat line.
                        GiftAnimationParamBean anchorGetAnimation = new GiftAnimationParamBean();
                        anchorGetAnimation.setMsgType(CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType());
                        anchorGetAnimation.setAvatar(midAutumnAnchorGetBean.getAvatar());
                        anchorGetAnimation.setUserAvatar(midAutumnAnchorGetBean.getUser_avatar());
                        anchorGetAnimation.setNickname(midAutumnAnchorGetBean.getNickname());
                        anchorGetAnimation.setUser_nickname(midAutumnAnchorGetBean.getUser_nickname());
                        anchorGetAnimation.setText2(midAutumnAnchorGetBean.getText2());
                        anchorGetAnimation.setUid(midAutumnAnchorGetBean.getUid());
                        anchorGetAnimation.setAnchor_id(midAutumnAnchorGetBean.getAnchor_id());
                        anchorGetAnimation.setRecord_id(midAutumnAnchorGetBean.getRecord_id());
                        giftAnimationControl.enqueue(anchorGetAnimation);
                        liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
                        break;
                    case ROOM_COMMON_FESTIVAL_DIALOG:
                        YRCommonFestivalBean festivalBean = gson.fromJson(originalData, YRCommonFestivalBean.class);
                        // Shows the festival dialog with the current record, room and manager
                        // flag.
                        liveRoomView.showFestivalDialog(festivalBean, recordId, roomId, isManager);
                        break;
                    case ROOM_COMMON_FESTIVAL_SINGLE_DIALOG:
                        final YRCommonFestivalBean singleFestivalBean = gson.fromJson(originalData, YRCommonFestivalBean.class);
                        // When the dialog is dismissed, the same animation item is enqueued
                        // animation_times times. For example, 3 gives three plays, and 0 gives
                        // none.
                        liveRoomView.showFestivalDialogWithListener(singleFestivalBean, liveItem.getRecord_id(), roomId, isManager, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                GiftAnimationParamBean festivalAnimation = new GiftAnimationParamBean();
                                festivalAnimation.setsVagUrl(singleFestivalBean.getAnimation());
                                festivalAnimation.setMsgType(CustomerNotificationMsgType.ROOM_COMMON_FESTIVAL_SINGLE_DIALOG.getType());
                                for (int i = 0; i < singleFestivalBean.getAnimation_times(); i++) {
                                    giftAnimationControl.enqueue(festivalAnimation);
                                }

                            }
                        });
                        break;
                    case ROOM_SHOW_COMMON_COUNT_DOWN_ACTIVITY:
                        // The whole message JSON is handed to openUrl.
                        if (!TextUtils.isEmpty(originalData.toString())) {
                            liveRoomView.openUrl(originalData.toString());
                        }
                        break;
                    case LIVE_PK_FIX_TIME:
                        RoomFixTimeBean fixTimeBean = gson.fromJson(originalData, RoomFixTimeBean.class);
                        // The countdown runs with whatever the critical flag is at that moment.
                        liveRoomView.startPkCountdown(fixTimeBean.getCount_down(), true, isPkCritical);
                        break;
                    case LIVE_PK_CONNECT_ERROR:
                        // The PK view is always hidden, but the PK animation is hidden only when
                        // the status is not 1.
                        liveRoomView.hidePk();
                        if (data.getStatus() != 1) {
                            mPresenter.hidePkAnimation();
                        }
                        break;
                    case LIVE_LOTTERY_START_FINISH:
                        final LiveLotteryBean lotteryLiveItem = gson.fromJson(originalData, LiveLotteryBean.class);
                        // A new lottery status updates isWishActive, which changes the dialog the
                        // hang-up button shows.
                        isWishActive = lotteryLiveItem.getStatus() == 1;
                        liveRoomView.bindLottery(lotteryLiveItem);
                        break;
                    case LIVE_VIEW_ERROR:
                        // Same presenter call as the black-setting jump.
                        mPresenter.onPkFinish();
                        break;
                    default:
                        break;
                }
            } else {
                liveRoomView.addChatEntity(liveRoomView.toChatEntity(chatMsg));
            }
        }
    }

    /** The PK split screen opens as the PK starts. */
    @Override
    public void showPkStarting() {
        liveRoomView.setPkLayerVisible(true);
    }

    /** The two streams are being joined into one push: the PK layer stays shown meanwhile. */
    @Override
    public void showJoiningIndicator() {
        liveRoomView.setPkLayerVisible(true);
    }
}
