/*
 * Drives a host's live room. onPkRoomInfo stores the user, channel, live id and push URL,
 * registers the chat helper and calls startRoom, which sets up the RTC engine and local video,
 * joins the channel and loads recent chat. The engineListener turns engine callbacks into actions:
 * the first join loads room info and starts a solo RTMP push, remote joins and relay events drive
 * PK progress reports, and stream errors stop the push so that the stopped callback restarts it in
 * the current layout. pkState holds 0 for solo or the opponent uid during PK, and recovering keeps
 * restarts from stacking. Stickers are downloaded or read from disk, queued and played one at a
 * time on a CountDownTimer, while beauty options and filters arrive as EventBus events.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;

import com.zenrivio.agora.AgoraEngineManager;
import com.zenrivio.agora.api.LiveApi;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.CloseRoomInfo;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.zenrivio.agora.bean.StickerBean;
import com.zenrivio.agora.event.PKDialogCloseEvent;
import com.zenrivio.agora.event.PKFlagChangeEvent;
import com.zenrivio.agora.engine.RtcEventListener;
import com.zenrivio.agora.video.AgoraVideoManager;
import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;
import com.agorasensetimemmff.agora.event.ResetBeautyOptionsEvent;
import com.agorasensetimemmff.agora.event.UpdateBeautyOptionsEvent;
import com.mivomex.base.BaseApi;
import com.mivomex.base.bean.GetUpdateImageRespBean;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.webview.event.OpenGiftDialogBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.LiveRoomRecoverEvent;
import com.sollanor.tool.LogUtils;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.dialog.MessageDialog;
import com.valmedor.uikit.handler.WeakHandler;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveRoomV2Presenter extends BasePresenter2<LiveRoomView> implements LivePkView {

    /**
     * The local user's numeric id, parsed in onPkRoomInfo; it serves as the engine uid, the relay
     * destination uid and the first user of every transcoding layout.
     */
    private int userId;
    /**
     * The channel name, also used as the chat room id; startRoom closes the page when it is empty,
     * and relay state 0 parses it as an int.
     */
    private String roomId;
    private String liveId;

    /**
     * The RTMP target passed to startRtmpStream and stopRtmpStream.
     */
    private String pushUrl;
    /**
     * Set from each PK message; while it is 0, onUserJoined ignores joins.
     */
    private int pkId;
    /**
     * The channel the media relay targets, kept so that relay failures and onPkFinish can relay
     * again.
     */
    private String pkRoomId;
    AgoraVideoManager rtcEngine = new AgoraVideoManager();
    /**
     * Lets only the first successful join load room info and start the solo push; a later rejoin
     * restarts the push through the stream-state callback instead.
     */
    private boolean firstJoin = true;

    /**
     * Pending stickers: the head plays next, and enqueueSticker can add at either end.
     */
    public Deque<StickerBean> stickerQueue = new LinkedList<>();
    /**
     * True from playNextSticker until onPkEnd, so only one sticker plays at a time.
     */
    private boolean stickerPlaying = false;
    private CountDownTimer stickerTimer;

    /**
     * 0 in the solo layout, otherwise the opponent uid stored by the side-by-side and uneven
     * layout methods; it picks the layout on a push restart and the branch taken in onPkFinish.
     */
    public int pkState = 0;
    /**
     * Set by setPkMode and cleared by showPkInfo, so the return to solo runs once per entry into
     * PK mode.
     */
    public boolean pkRequested = false;
    /**
     * Set when a push is stopped for a restart and cleared by stream-state errCode 100; while it
     * is set, onPkFinish returns at once and stream errors do not stop the push again.
     */
    public boolean recovering = false;

    private LiveRoomChatRegisterHelper pkHelper;
    /**
     * The opponent uid recorded in onUserJoined, reset to 0 when the relay reports state 0.
     */
    private int remoteUid;
    private RoomPKBean pkBean;
    private BeautyFilterItem selectedBeautyFilter;
    private SurfaceView localView;

    /**
     * Any message it receives reports push status 2, the timeout branch of reportPushStatus;
     * onPkMessage schedules one 20 seconds out and onUserJoined clears it.
     */
    public WeakHandler uiHandler;

    /**
     * The last intensity set for each beauty option.
     */
    HashMap<beautykit.sdk.beauty.bean.BeautyOption, Float> beautyValues = new HashMap<>();

    /**
     * Registered in initEngine and removed in leaveRoom before the engine is destroyed.
     */
    private RtcEventListener engineListener = new RtcEventListener() {

        @Override
        public void onUserOffline(int uid, int reason) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Guarded so that a rejoin from onPkFinish neither reloads room info nor starts a
            // second push.
            if (firstJoin) {
                firstJoin = false;
                loadLiveItem(liveId);
                configureSoloTranscoding(true);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Normal connection states need no action; only a failure shows the blocking dialog.
            if (state == Constants.CONNECTION_STATE_CONNECTED || state == Constants.CONNECTION_STATE_CONNECTING
                    || state == Constants.CONNECTION_STATE_RECONNECTING
                    || state == Constants.CONNECTION_STATE_DISCONNECTED) {
            } else if (state == Constants.CONNECTION_STATE_FAILED) {
                ToastUtils.show(mContext, "网络连接失败");
                MessageDialog.Builder messageDialog = new MessageDialog.Builder(mContext);
                messageDialog.setTitle("网络异常");
                messageDialog.setMessage("网络连接失败,请重新开播");
                messageDialog.setPositiveText("我知道了");
                messageDialog.setNegativeText("");
                messageDialog.setGravity(Gravity.CENTER);
                messageDialog.setListener(new MessageDialog.OnDialogActionListener() {
                    @Override
                    public void onNegClick() {

                    }

                    @Override
                    public void onPosClick() {
                        // Acknowledging the failure closes the live through onPkInvited with pkId
                        // 1 and an empty socket uid.
                        onPkInvited(liveId, 1, "");
                    }
                });
                messageDialog.setCancelable(false);
                messageDialog.build().show();
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // Remote video state 1 is reported as PK progress code 4 with a note naming the uid;
            // the last two parameters of onPkStarted carry userId and roomId.
            if (1 == state) {
                onPkStarted(pkId, 4, "收到" + uid + "第一帧画面", userId, roomId);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // No PK is in progress, so joins are ignored.
            if (pkId == 0) return;
            // A join by this user, or one that arrives while the split layout is already set,
            // rebuilds the PK views without the dialog; any other uid is treated as the opponent.
            if (userId == uid || pkState != 0) {
                if (pkState != 0) {
                    setPkMode(false);
                }
            } else {
                onPkStarted(pkId, 2, "收到" + uid + "入频道", userId, roomId);
                // Drops the 20 second timeout posted by onPkMessage and instead reports status 1
                // after 3 seconds.
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportPushStatus(pkId, 1);
                    }
                }, 3000);
                remoteUid = uid;
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            LogUtils.logInfo("StateChanged  onLeaveChannel");
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            // errCode 3 and 4 report progress -1 and stop the push, 14 warns about the network and
            // stops it, and 100 means the stopped push can be restarted; the recovering flag
            // limits a burst of errors to a single stop.
            switch (errCode) {
                case 3:
                case 4: {
                    onPkStarted(pkId, -1, "onRtmpStreamingStateChanged:" + errCode, userId, roomId);
                    if (!recovering) {
                        rtcEngine.stopRtmpStream(url);
                        recovering = true;
                    }
                }
                break;
                case 14: {
                    mView.toastMessage("当前网络状况不佳");
                    if (!recovering) {
                        rtcEngine.stopRtmpStream(url);
                        recovering = true;
                    }
                }
                break;
                // During PK, pkState holds the opponent uid, so it is passed back as the second
                // user of the side-by-side layout.
                case 100: {
                    // 旧推流已停止，按当前模式重新推流
                    recovering = false;
                    if (pkState == 0) {
                        configureSoloTranscoding(true);
                    } else {
                        configureSideBySideTranscoding(pkState, true);
                    }
                }
            }
        }


        @Override
        public void onRelayStateChanged(int state, int errorCode) {
            LogUtils.logInfo("StateChanged" + state + errorCode);
            switch (state) {
                case 0: {
                    // Relay state 0 reports scores with the stored pkBean's id, or 0 when none was
                    // kept, and with the room id as a number, so roomId must be numeric here.
                    updatePkScores(null == pkBean ? 0 : pkBean.getPkId(), Integer.parseInt(roomId));
                    remoteUid = 0;
                }
                break;
                case 3: {
                    onPkStarted(pkId, -1, "onChannelMediaRelayStateChanged:" + errorCode, userId, roomId);
                    // Relay error 2 or 8 triggers a full rejoin; any other failure retries the
                    // relay while still in PK.
                    if (2 == errorCode || 8 == errorCode) {
                        onPkFinish();
                    } else if (pkState != 0) {
                        relayToChannel(pkRoomId);
                    }
                }
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        }

        // Only informs the host: the positive button has no action, unlike the button in the
        // failed-connection dialog.
        @Override
        public void onConnectionLost() {
            MessageDialog.Builder messageDialog = new MessageDialog.Builder(mContext);
            messageDialog.setTitle("网络异常");
            messageDialog.setMessage("网络连接断开,请检查网络设置");
            messageDialog.setPositiveText("我知道了");
            messageDialog.setNegativeText("");
            messageDialog.setGravity(Gravity.CENTER);
            messageDialog.setListener(new MessageDialog.OnDialogActionListener() {
                @Override
                public void onNegClick() {

                }

                @Override
                public void onPosClick() {
                }
            });
            messageDialog.setCancelable(false);
            messageDialog.build().show();
        }
    };

    /**
     * Relays this channel's stream, with source uid 0, into destRoomId under this user's id, then
     * reports progress code 1. Callers pass the target directly, so pkRoomId need not be set yet.
     */
    private void relayToChannel(String destRoomId) {
        ChannelMediaInfo srcMediaInfo = new ChannelMediaInfo(roomId, null, 0);
        ChannelMediaRelayConfiguration mediaRelayConfiguration = new ChannelMediaRelayConfiguration();
        mediaRelayConfiguration.setSrcChannelInfo(srcMediaInfo);
        mediaRelayConfiguration.setDestChannelInfo(destRoomId, new ChannelMediaInfo(destRoomId, null, userId));
        rtcEngine.startMediaRelay(mediaRelayConfiguration);
        onPkStarted(pkId, 1, "开始跨频道合流加入对方频道", userId, roomId);
    }

    /**
     * Registers for EventBus events here; the matching unregister is in onDestroy.
     */
    public LiveRoomV2Presenter(Context mContext, LiveRoomView mView) {
        super(mContext, mView);
        EventBus.getDefault().register(this);
        uiHandler = new WeakHandler<LiveRoomV2Presenter>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Skips the report when the weakly held presenter has been collected.
                LiveRoomV2Presenter object = mWeakReferenceObject.get();
                if (null != object) {
                    object.reportPushStatus(pkId, 2);
                }
            }
        };
    }

    /**
     * Order matters: the engine and its listener must exist before views are bound, the local view
     * must be bound before joining, and the join callback is what loads room info and starts the
     * push. An empty roomId closes the page instead.
     */
    private void startRoom() {
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        }
        initEngine();
        setupLocalVideo();
        stopStreaming();
        joinChannel();
        loadChatHistory();
    }

    /**
     * Logs into the chat room and pulls the 10 latest text and image messages before the current
     * time.
     */
    private void loadChatHistory() {
        NimUIKit.loginroom(roomId);
        MsgTypeEnum[] msgTypes = new MsgTypeEnum[]{
                MsgTypeEnum.text, MsgTypeEnum.image};
        int[] msgTypeValues = new int[msgTypes.length];
        for (int i = 0; i < msgTypes.length; i++) {
            msgTypeValues[i] = msgTypes[i].getValue();
        }
        long time = System.currentTimeMillis();
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(roomId, time, 10, QueryDirectionEnum.QUERY_OLD, msgTypes)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        // Reversed before display because the pull runs backward from the current
                        // time.
                        Collections.reverse(param);
                        mView.showMsgList(param);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void joinChannel() {
        rtcEngine.joinChannel(roomId, userId);
    }

    /**
     * Creates the local view once and reuses it afterwards, but rebinds it to userId on every
     * call.
     */
    private void setupLocalVideo() {
        if (null == localView) {
            localView = rtcEngine.createVideoView();
            mView.setLocalVideo(localView);
        }
        rtcEngine.setLocalVideo(localView, userId);
    }

    private void initEngine() {
        rtcEngine.initialize(mContext);
        AgoraEngineManager.getInstance().addListener(engineListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveRoomRecoverEvent(LiveRoomRecoverEvent liveRoomRecoverEvent) {
        onPkFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OpenGiftDialogBeanEvent(OpenGiftDialogBean bean) {
        mView.onRoomClose();
    }


    /**
     * 离开房间
     */
    public void leaveRoom() {
        // Removes the listener before destroying the engine so that no callbacks arrive during
        // teardown, then exits the chat room, disables local video, leaves the channel and
        // unregisters the chat helper if onPkRoomInfo created one.
        AgoraEngineManager.getInstance().removeListener(engineListener);
        AgoraEngineManager.getInstance().destroyEngine();
        //离开聊天室
        NimUIKit.exitChatRoom(roomId);
        rtcEngine.setLocalVideoEnabled(false);
        rtcEngine.leaveChannel();
        if (null != pkHelper) {
            pkHelper.unregister();
        }
    }

    /**
     * 播放下一个贴纸
     */
    public synchronized void playNextSticker() {
        // Synchronized so that two callers cannot both pass the idle check. Returns when a sticker
        // is playing or none is queued; otherwise it applies the head sticker's path and starts a
        // timer of duration seconds, ticking each second, whose finish calls onPkEnd to clear the
        // sticker and chain the next. A 5 second sticker gives a 5000 ms timer.
        if (stickerPlaying || stickerQueue.size() < 1) return;
        final StickerBean stickerBean = stickerQueue.pollFirst();
        stickerPlaying = true;
        rtcEngine.applyProcessorConfig(stickerBean.getPath());
        if (stickerTimer != null) stickerTimer.cancel();
        stickerTimer = new CountDownTimer(stickerBean.getDuration() * 1000, 1000) {
            @Override
            public void onTick(long l) {
                LogUtils.logInfo("CountDownTimer" + l);
            }

            @Override
            public void onFinish() {
                LogUtils.logInfo("CountDownTimeronFinish");
                onPkEnd();
            }
        };
        stickerTimer.start();
    }

    /**
     * 当前贴纸播放结束，播放下一个
     */
    @Override
    public void onPkEnd() {
        // Ends the current sticker. It clears the flag first so that the guard in playNextSticker
        // lets the next one start, removes the effect with a null path and stops the timer. It
        // expects playNextSticker to have created stickerTimer.
        stickerPlaying = false;
        rtcEngine.applyProcessorConfig((String) null);
        stickerTimer.cancel();
        playNextSticker();
    }

    /**
     * 加载房间信息
     */
    @SuppressLint("CheckResult")
    public void loadLiveItem(String liveId) {
        // Fetches room details for the view; failures are only logged.
        LiveRoomApi.getLiveItem(liveId).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<LiveItemBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(LiveItemBean liveItemBean) {
                mView.showLiveInfo(liveItemBean);
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                Log.d("handleException", errMsg);
            }

        });
    }

    @Override
    public void hidePkAnimation() {
        rtcEngine.stopMediaRelay();
    }

    /**
     * 上传引擎日志文件
     */
    @SuppressLint("CheckResult")
    public void uploadEngineLogs() {
        // Checks the current engine log and numbered logs 1 to 4 under the app's external files
        // directory; for example, i = 2 gives agorasdk_2.log. Each existing file is uploaded under
        // today's date in yyyyMMdd form plus .log, so all uploads share one name, and each
        // returned image URL is sent as a feedback message.
        for (int i = 0; i < 5; i++) {
            File file;
            if (i == 0) {
                file = new File("/storage/emulated/0/Android/data/" + mContext.getApplicationContext().getPackageName() + "/files/agorasdk.log");
            } else {
                file = new File("/storage/emulated/0/Android/data/" + mContext.getApplicationContext().getPackageName() + "/files/agorasdk_" + i + ".log");
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            String dateFormatName = dateFormat.format(new Date()) + ".log";
            if (file.exists()) {
                MultipartBody.Part imgFile = MultipartBody.Part.createFormData("images", dateFormatName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
                BaseApi.getUpdateImage(imgFile).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<GetUpdateImageRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetUpdateImageRespBean getUpdateImageRespBean) {
                        sendRoomInfo(UserManager.getInstance(mContext).getImAccount(), "日志", getUpdateImageRespBean.getImages());
                    }

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        LogUtils.logInfo(errMsg);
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
        }
    }


    /**
     * 黑屏修复：重新加入频道并恢复推流
     */
    @Override
    public void onPkFinish() {
        // Skipped while a restart is pending. Reports progress 7, then leaves and rejoins with a
        // fresh local view; firstJoin is already false, so the join callback does not restart the
        // push. Instead the push is stopped and recovering is set, and the stream-state callback
        // with errCode 100 restarts the push in the layout that pkState selects.
        if (recovering) return;
        onPkStarted(pkId, 7, "黑屏修复" + pkState, userId, roomId);
        rtcEngine.leaveChannel();
        localView = rtcEngine.createVideoView();
        rtcEngine.setLocalVideo(localView, userId);
        rtcEngine.joinChannel(roomId, userId);
        // In solo mode the new view is shown full size. In PK mode the relay is restarted to
        // pkRoomId, the view moves to the preview slot, and setPkMode rebuilds the remote view and
        // the split layout.
        if (pkState == 0) {
            mView.setLocalVideo(localView);
        } else {
            relayToChannel(pkRoomId);
            mView.setPreviewVideo(localView);
            setPkMode(false);
        }
        rtcEngine.stopRtmpStream(pushUrl);
        recovering = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (stickerTimer != null) stickerTimer.cancel();
        uiHandler.removeCallbacksAndMessages(null);
        leaveRoom();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        setEngineMuted(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pkFlagChangeEvent(PKFlagChangeEvent event) {
        mView.updateOnlineCount(event.getFlag());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent event) {
        // A reset of beauty options re-enables engine pre-processing through stopStreaming.
        stopStreaming();
    }


    /**
     * 更新美颜
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        // Type 0 updates one beauty option's intensity and remembers it; type 1 selects a filter
        // at full strength 1.0. Other types and null items are ignored.
        int what = event.getType();
        if (0 == what) {
            BeautyOptionsItem beautyOptionsItem = event.getBeautyOptionsItem();
            if (null != beautyOptionsItem) {
                beautyValues.put(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
                applyBeautyOption(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            }
        } else if (1 == what) {
            selectedBeautyFilter = event.getBeautyFilterItem();
            if (null != selectedBeautyFilter) {
                applyBeautyFilter(selectedBeautyFilter, 1.0f);
            }
        }
    }

    /**
     * The flag goes straight to setLocalVideoEnabled, so true enables video.
     */
    private void setEngineMuted(boolean open) {
        if (null != rtcEngine) {
            rtcEngine.setLocalVideoEnabled(open);
        }
    }

    /**
     * 单人模式合流
     *
     * @param newTranscoding true 开始推流 false 更新合流配置
     */
    private void configureSoloTranscoding(boolean newTranscoding) {
        // Resets pkState to 0 and lays out one user filling a 720x1280 canvas at 1000 kbps and 15
        // fps; GOP 30 gives a key frame every 2 seconds. true starts the push and clears
        // firstJoin, false updates the running push.
        pkState = 0;
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.height = 1280;
        transcoding.width = 720;
        transcoding.videoBitrate = 1000;
        transcoding.lowLatency = true;
        transcoding.userCount = 1;
        transcoding.videoFramerate = 15;
        transcoding.videoGop = 30;
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = userId;
        user.x = 0;
        user.y = 0;
        user.width = 720;
        user.height = 1280;
        transcoding.addUser(user);
        if (newTranscoding) {
            firstJoin = false;
            rtcEngine.startRtmpStream(pushUrl, transcoding);
        } else {
            rtcEngine.updateRtmpTranscoding(transcoding);
        }
    }

    @Override
    public void showPkCountdown(int pkId) {
        LiveRoomApi.getPkCountdown(pkId).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(null, mCompositeDisposable) {
            @Override
            public void handleResult(Void aVoid) {
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
            }
        });
    }

    public void stopStreaming() {
        rtcEngine.enablePreProcessing();
    }

    /**
     * 上传日志消息
     */
    @SuppressLint("CheckResult")
    public void sendRoomInfo(String mIMAccountId, String msg, String imgUrl) {
        // Sends a feedback message with the account, text and image URL; both error toasts are
        // turned off and results are ignored.
        BaseApi.sendFeedback(mIMAccountId, msg, imgUrl).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(null, mCompositeDisposable) {
            @Override
            public void handleResult(Void aVoid) {

            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {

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

    /**
     * 设置PK模式
     */
    @Override
    public void setPkMode(boolean isShowDialog) {
        // Marks PK as requested so that showPkInfo can later revert. The view work is posted to
        // the main looper because callers include engine callbacks. The local view moves to the
        // preview slot, a new renderer layered above it with setZOrderMediaOverlay shows
        // remoteUid, and the push switches to the equal split.
        pkRequested = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isShowDialog) mView.showPkStarting();
                rtcEngine.setLocalPreview(localView);
                mView.setPreviewVideo(localView);
                SurfaceView surfaceView = rtcEngine.createRendererView();
                surfaceView.setZOrderMediaOverlay(true);
                mView.setRemoteVideo(surfaceView);
                rtcEngine.setRemoteVideo(surfaceView, remoteUid);
                configureSideBySideTranscoding(remoteUid, false);
            }
        });
    }

    /**
     * @param response 0 等分画面，1 本端画面较宽，其他 对方画面较宽
     */
    @Override
    public void updatePkScore(int response) {
        // Chooses the split from the response: 0 gives equal halves, 1 a wider local side, and any
        // other value a wider opponent side; for example, 2 calls
        // configurePkTranscoding(remoteUid, false).
        if (0 == response) {
            configureSideBySideTranscoding(remoteUid, false);
        } else {
            configurePkTranscoding(remoteUid, 1 == response);
        }
    }

    /**
     * 加入贴纸队列
     *
     * @param first true 插到队首
     */
    public void enqueueSticker(String path, int duration, boolean first) {
        // true puts the sticker at the head so it plays next.
        if (first) {
            stickerQueue.offerFirst(new StickerBean(path, duration));
        } else {
            stickerQueue.offerLast(new StickerBean(path, duration));
        }
        // Starts playback only when idle; otherwise onPkEnd picks the sticker up when the current
        // one ends.
        if (!stickerPlaying) playNextSticker();
    }

    @SuppressLint("CheckResult")
    public void reportPushStatus(int pkId, int status) {
        if (2 == status) {
            mView.toastMessage("合流超时");
            rtcEngine.stopMediaRelay();
        }
        mView.showJoiningIndicator();
        LiveRoomApi.reportPushStatus(pkId, status).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(Void aVoid) {
                onPkStarted(LiveRoomV2Presenter.this.pkId, 3, "上报加入成功", userId, roomId);
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
            }
        });
    }

    @Override
    public void updatePkScores(int pkId, int score) {
        LiveRoomApi.updatePkScores(pkId, score).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(null, mCompositeDisposable) {
            @Override
            public void handleResult(Void aVoid) {
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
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

    /**
     * 应用美颜效果
     */
    private void applyBeautyOption(beautykit.sdk.beauty.bean.BeautyOption option, float value) {
        rtcEngine.setEffectIntensity(option, value);
    }

    /**
     * 分屏合流
     *
     * @param secondPkId     对方 uid
     * @param newTranscoding true 开始推流 false 更新合流配置
     */
    private void configureSideBySideTranscoding(int secondPkId, boolean newTranscoding) {
        // Stores the opponent uid in pkState and splits a 720x640 canvas into two 360-wide halves,
        // with the local user at x 0 and the opponent at x 360. true starts a new push, false
        // updates the running one.
        pkState = secondPkId;
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.height = 640;
        transcoding.width = 720;
        transcoding.videoBitrate = 1000;
        transcoding.lowLatency = true;
        transcoding.userCount = 2;
        transcoding.videoFramerate = 15;
        transcoding.videoGop = 30;
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = userId;
        user.x = 0;
        user.y = 0;
        user.height = 640;
        user.width = 360;
        transcoding.addUser(user);
        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        user2.uid = secondPkId;
        user2.x = 360;
        user2.y = 0;
        user2.height = 640;
        user2.width = 360;
        transcoding.addUser(user);
        transcoding.addUser(user2);
        if (newTranscoding) {
            rtcEngine.startRtmpStream(pushUrl, transcoding);
        } else {
            rtcEngine.updateRtmpTranscoding(transcoding);
        }
    }


    /**
     * 应用滤镜
     */
    private void applyBeautyFilter(BeautyFilterItem beautyFilterItem, float value) {
        rtcEngine.setBeautyFilter(beautyFilterItem, value);
    }

    /**
     * 恢复等分的分屏合流
     */
    @Override
    public void resetPkTranscoding() {
        // Returns to equal halves after an uneven split.
        configureSideBySideTranscoding(remoteUid, false);
    }


    @Override
    public void onPkMessage(PKMessageBean bean) {
        pkId = bean.getPkId();
        EventBus.getDefault().post(new PKDialogCloseEvent(bean.getResponse(), bean.getUid()));
        if (1 == bean.getResponse()) {
            if (UserManager.getInstance(mContext).getUserId().equals(String.valueOf(bean.getUid()))) {
                relayToChannel(String.valueOf(bean.getPk_roomid()));
                pkRoomId = String.valueOf(bean.getPk_roomid());
            } else {
                relayToChannel(String.valueOf(bean.getRoomid()));
                pkRoomId = String.valueOf(bean.getRoomid());
            }
            mView.showPkMessageState(bean, false);
            uiHandler.sendEmptyMessageDelayed(0, 20000);
        }
    }


    /**
     * 退出PK，恢复单人合流
     */
    @Override
    public void showPkInfo(RoomPKBean pkBean) {
        // Runs only after setPkMode, then clears the flag. It keeps a non-null pkBean for the
        // later score report, restores the full local view, stops the relay and switches the push
        // back to solo, which also resets pkState to 0.
        if (!pkRequested) return;
        pkRequested = false;
        if (null != pkBean) {
            this.pkBean = pkBean;
        }
        mView.setLocalVideo(localView);
        rtcEngine.setLocalPreview(localView);
        rtcEngine.stopMediaRelay();
        configureSoloTranscoding(false);
    }

    @Override
    public void onPkStarted(int pkId, int response, String url, int giftNum, String imgUrl) {
        LiveRoomApi.startPk(pkId, response, url, giftNum, imgUrl).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<Void>(null, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {

            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(Void aVoid) {

            }
        });
    }


    /**
     * 下载贴纸，已下载过的直接加入队列
     */
    @Override
    public void onPkResult(String url, int duration, boolean add) {
        // Caches stickers under the external files engine folder, named by the URL's last segment;
        // for example, .../fx/star.zip becomes engine/star.zip. A cached file is queued at once;
        // otherwise a Retrofit download is enqueued, and its callback queues the file later.
        // FileDownloadCallback derives the name again from the request URL, so both must give the
        // same segment for later lookups to hit.
        File dir = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "engine");
        if (!dir.exists()) {
            // mkdir creates only this one level; the parent comes from getExternalFilesDir.
            dir.mkdir();
        }
        File downloaded = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "engine/" + url.substring(url.lastIndexOf("/") + 1));
        LogUtils.logInfo("writeResponseBodyToDisk() file=" + downloaded.getPath());
        if (downloaded.exists()) {
            enqueueSticker(downloaded.getPath(), duration, add);
        } else {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("http://dev.api.example:83");
            builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
            Retrofit retrofit = builder.build();
            LiveApi fileDownloadInterface = retrofit.create(LiveApi.class);
            Call<ResponseBody> call = fileDownloadInterface.downloadFile(url);
            call.enqueue(new FileDownloadCallback(this, duration, add));
        }
    }

    @Override
    public void onPkRoomInfo(String channel, String liveId, String pushUrl) {
        userId = Integer.parseInt(UserManager.getInstance(mContext).getUserInfo().getUserId());
        roomId = channel;
        this.liveId = liveId;
        this.pushUrl = pushUrl;
        pkHelper = new LiveRoomChatRegisterHelper(mView, this);
        pkHelper.register();
        startRoom();
    }


    /**
     * An inner class so that it can reach writeResponseToDisk; FileDownloadCallback creates it
     * through the presenter and runs it on its own thread, which keeps disk I/O off the main
     * thread.
     */
    public class DownloadTask implements Runnable {
        Response<ResponseBody> call;
        LiveRoomCallback listener;
        String fileName;

        public DownloadTask(Response<ResponseBody> call, LiveRoomCallback listener, String fileName) {
            this.call = call;
            this.listener = listener;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            writeResponseToDisk(call.body(), listener, fileName);
        }
    }

    /**
     * 双人不等宽合流
     *
     * @param secondPkId 对方 uid
     * @param newPk      true 本端画面较宽 false 对方画面较宽
     */
    public void configurePkTranscoding(int secondPkId, boolean newPk) {
        // Only updates a running push and never starts one. The widths always sum to 720: true
        // gives the local user 450 and the opponent 270 at x 450, while false gives the local user
        // 270 and the opponent 450 at x 270.
        pkState = secondPkId;
        LiveTranscoding transcoding = new LiveTranscoding();
        LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        if (newPk) {
            transcoding.height = 640;
            transcoding.width = 720;
            transcoding.videoBitrate = 1000;
            transcoding.lowLatency = true;
            transcoding.userCount = 2;
            transcoding.videoFramerate = 15;
            transcoding.videoGop = 30;
            user1.uid = userId;
            user1.x = 0;
            user1.y = 0;
            user1.height = 640;
            user1.width = 450;
            transcoding.addUser(user1);
            user2.uid = secondPkId;
            user2.x = 450;
            user2.y = 0;
            user2.height = 640;
            user2.width = 270;
        } else {
            transcoding.height = 640;
            transcoding.width = 720;
            transcoding.videoBitrate = 1000;
            transcoding.lowLatency = true;
            transcoding.userCount = 2;
            transcoding.videoFramerate = 15;
            transcoding.videoGop = 30;
            user1.uid = userId;
            user1.x = 0;
            user1.y = 0;
            user1.height = 640;
            user1.width = 270;
            transcoding.addUser(user1);
            user2.uid = secondPkId;
            user2.x = 270;
            user2.y = 0;
            user2.height = 640;
            user2.width = 450;
        }
        transcoding.addUser(user1);
        transcoding.addUser(user2);
        rtcEngine.updateRtmpTranscoding(transcoding);
    }


    /**
     * Saves the body as engine/<name> under external files, deleting any old copy first, and
     * copies it in 4096-byte chunks. Progress is 100 * written / contentLength, so 2048 of 8192
     * bytes gives 25. onSuccess gets the saved path after the last chunk. An IOException while
     * copying goes to onError and returns false, and a failure while closing the streams also
     * returns false; DownloadTask ignores the result.
     */
    private boolean writeResponseToDisk(ResponseBody body, LiveRoomCallback listener, String name) {
        if (listener != null) listener.onStart();
        try {
            File futureStudioIconFile = new File(mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "engine/" + name);
            Log.e("LiveRoomV2Presenter", "writeResponseBodyToDisk() file=" + futureStudioIconFile.getPath());
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    if (listener != null)
                        listener.onProgress((int) (100 * fileSizeDownloaded / fileSize));
                    Log.d("LiveRoomV2Presenter", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                if (listener != null) listener.onSuccess(futureStudioIconFile.getPath());
                outputStream.flush();
                return true;
            } catch (IOException e) {
                if (listener != null) listener.onError(e.getMessage() + "");
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * 关闭直播间并上传引擎日志
     */
    @Override
    @SuppressLint("CheckResult")
    public void onPkInvited(String liveId, int pkId, String socketUid) {
        // Shows loading and leaves the room before asking the server to close the live. On success
        // the close summary gets socketUid, engine logs are uploaded and the summary is shown; on
        // failure the page simply closes.
        mView.showLoadingView();
        leaveRoom();
        LiveRoomApi.closeLive(liveId, pkId).map(RespTransformers.unwrapNewResp()).subscribe(new BaseObserver<CloseRoomInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(CloseRoomInfo closeRoomInfo) {
                mView.hideLoadingView();
                closeRoomInfo.setCloseInfo(socketUid);
                uploadEngineLogs();
                mView.showCloseRoomInfo(closeRoomInfo);
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                mView.hideLoadingView();
                mView.closeCurrPage();
            }

        });
    }
}
