/*
 * Runs one side of a one-to-one audio/video call screen, coordinating the view, a server API, an
 * RTC video manager and instant-message notifications. onIncomingCall must come first: it fills
 * the shared fields (callInfo, roomId, userId, myUid, callType), arms a timeout and starts the
 * ring player, and for CALL also asks the server to create the call. startRinging or onHangUp then
 * runs startCallFlow, which joins the RTC channel named by roomId. From then on, engineListener
 * callbacks drive the view, the duration clock and server reports. onDestroy tears everything down
 * and reports either hangUpCall or cancelCall, depending on whether the channel was ever joined.
 */
package com.zenrivio.agora.business.p2p.avchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.agorasensetimemmff.agora.bean.BeautyFilterItem;
import com.agorasensetimemmff.agora.bean.BeautyOptionsItem;
import com.agorasensetimemmff.agora.event.ResetBeautyOptionsEvent;
import com.agorasensetimemmff.agora.event.UpdateBeautyOptionsEvent;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.constant.CallType;
import com.zenrivio.agora.utils.CustomNotificationSender;
import com.mivomex.base.AppContext;
import com.mivomex.base.model.FeatureType;
import com.mivomex.base.ui.FeatureSwitchManager;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.live.LiveTranscoding;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AvChatPresenter extends BasePresenter2<CallView> implements AvChatContract {

    /**
     * Remote party's user id, taken from callInfo; used as callee id in every report and as the
     * remote uid in the RTMP layout.
     */
    private int userId;
    private String yunxinId;
    private String channelType;
    private int mode;
    private CallType callType;
    private String agoraUrl;
    private AgoraCallInfoData callInfo;
    private com.zenrivio.agora.business.p2p.AvChatRingPlayer ringPlayer;
    /**
     * Local uid parsed from UserManager in onIncomingCall; used as this side's RTC uid when
     * joining and in the RTMP layout.
     */
    private int myUid;
    private String roomId;
    private String callId;
    /**
     * Pending one-second tick scheduled by onRtcStats; replaced on every stats callback and
     * disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable durationDisposable;
    private int channelTypeCode;
    private boolean isGoddess;
    /**
     * Starts true, but onIncomingCall overwrites it with isGoddess; onCameraToggled keeps it
     * current and onStart re-applies it.
     */
    private boolean cameraOn = true;
    private boolean remoteAudioOn = true;
    /**
     * Changed only by setMicOn; onStart reads it to re-apply the mic state.
     */
    private boolean micEnabled = false;
    /**
     * Set by setRemoteVideo, which passes the same value to setLocalVideoOn; onStart reads it.
     */
    private boolean remoteVideoHidden = false;
    private int durationSeconds;
    /**
     * Becomes true only in onJoinChannelSuccess. It makes onDestroy choose hangUpCall over
     * cancelCall and turns onHangUp into a no-op.
     */
    private boolean agoraCallConnected = false;

    com.zenrivio.agora.video.AgoraVideoManager videoManager = new com.zenrivio.agora.video.AgoraVideoManager();

    private SurfaceView localCanvas;

    @SuppressLint("HandlerLeak")
    public com.valmedor.uikit.handler.WeakHandler timeoutHandler = new com.valmedor.uikit.handler.WeakHandler<AvChatPresenter>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mView.toastMessage("等待超时，请稍后重试");
            // If the presenter has already been collected, only the toast is shown and no end
            // reason is recorded.
            AvChatPresenter presenter = mWeakReferenceObject.get();
            if (presenter != null) {
                // Reason 2 goes through onCallEndReason, which closes the page only if the channel
                // is not joined.
                presenter.onCallEndReason(2);
            }
        }
    };
    /**
     * A value of 0 is sent to the server as null by hangUpCall and cancelCall. rejectCall sets it
     * to 1, the timeout to 2, and onCallEnded to the value it receives.
     */
    private int endReason = 0;
    private SurfaceView remoteCanvas;
    /**
     * Registered on the engine singleton in initEngine and removed in onDestroy.
     */
    private com.zenrivio.agora.engine.RtcEventListener engineListener = new com.zenrivio.agora.engine.RtcEventListener() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // After joining, the accepting side reports progress, sends the accept notification to
            // the caller's yunxinId, and gives the caller 30 s to join. onUserJoined cancels that
            // wait.
            if (CallType.ACCEPT == callType) {
                sendCallMessage(roomId, "3", myUid, userId, roomId, "点击接受通话后并加入声网");
                sendNotification(CustomerNotificationMsgType.AVCHAT_ACCEPT, yunxinId, roomId);
                timeoutHandler.sendEmptyMessageDelayed(0, 30000L);
            } else if (CallType.CALL == callType) {
                sendCallMessage(roomId, "5", myUid, userId, roomId, "收到信令1001后并加入声网成功");
            }
            agoraCallConnected = true;
            // onCameraToggled takes a hidden flag, so passing !cameraOn re-applies the current
            // state. For example, when isGoddess is false, cameraOn is false, the flag is true and
            // the camera is disabled.
            onCameraToggled(!cameraOn, "您已关闭摄像头");
            mView.onRemoteVideo(isGoddess, "对方已关闭摄像头");
            // Only the calling side queries the server here; the accepting side queries in
            // onUserJoined.
            if (CallType.CALL == callType) {
                queryCallStatus();
            }

            if (isGoddess) {
                startRtmpStream();
            }

        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (null != stats) {
                // Shows the engine's total duration, then schedules a single update one second
                // later with value + 1, so the clock keeps moving between stats callbacks. For
                // example, 59 shows 00:59 and then 01:00 a second later, unless newer stats
                // replace the pending tick first.
                int updateDuration = stats.totalDuration;
                updateDuration(updateDuration);
                // Only the newest tick may stay pending; otherwise an older, smaller value could
                // overwrite a newer one.
                if (null != durationDisposable && !durationDisposable.isDisposed()) {
                    durationDisposable.dispose();
                }

                durationDisposable = io.reactivex.Flowable.just(updateDuration)
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer ramdom) throws Exception {
                                return ramdom + 1;
                            }
                        }).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer ramdom) throws Exception {
                                updateDuration(ramdom);
                            }
                        });
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // When the remote user leaves, a GameLotteryActivity on top is finished first, then
            // the call page closes.
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity instanceof GameLotteryActivity) {
                activity.finish();
            }
            mView.closeCurrPage();
        }


        @Override
        public void onUserJoined(int uid, int elapsed) {
            if (CallType.ACCEPT == callType) {
                queryCallStatus();
            }
            // Binds the remote renderer to the joined uid, cancels the join timeout and stops the
            // ringing UI.
            setRemoteVideoOn(uid);
            timeoutHandler.removeCallbacksAndMessages(null);
            mView.hideRingUi();
            mView.stopRingUi();
            mView.onRemoteVideo(isGoddess, "对方已关闭摄像头");
            // On the isGoddess side, the camera is switched on again 2000 ms after the remote user
            // joins.
            if (isGoddess) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRemoteVideoEnabled(true);
                    }
                }, 2000);
            }

            sendCallMessage(roomId, "6", myUid, userId, roomId, "收到对方加入声网频道");
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // State 1 is marked as the first remote frame. The other branches depend only on
            // reason: 5 shows the covered view with a message, 6 shows the video, and 7 closes the
            // page. Any other value changes nothing.
            if (1 == state) {//首帧图像
                sendCallMessage(roomId, "7", myUid, userId, roomId, "到对方声网第一帧图像");
                mView.onRemoteVideo(false, "");
            } else if (5 == reason) {
                mView.onRemoteVideo(true, "对方已关闭摄像头");
            } else if (6 == reason) {
                mView.onRemoteVideo(false, "");
            } else if (7 == reason) {
                mView.closeCurrPage();
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            mView.closeCurrPage();
        }

        @Override
        public void onConnectionLost() {
            mView.toastMessage("连接失败，请稍后重试");
            sendCallMessage(roomId, "4", myUid, userId, roomId, "点击接受通话后，加入声网失败");
        }

    };

    public AvChatPresenter(Context context, CallView view) {
        // Registering here lets the two @Subscribe handlers receive beauty events; onDestroy
        // unregisters.
        super(context, view);
        EventBus.getDefault().register(this);
    }


    private void startRtmpStream() {
        // Lays out a 720x640 composite as two 360x640 tiles: the tile at x 0 carries myUid and the
        // tile at x 360 carries userId. The order in which users are added depends on isGoddess.
        // The stream goes to agoraUrl, which came from the server's call info.
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.height = 640;
        transcoding.width = 720;
        transcoding.videoBitrate = 1000;
        // 开启低时延视频直播
        transcoding.lowLatency = true;
        transcoding.userCount = 2;
        transcoding.videoFramerate = 15;
        transcoding.videoGop = 30;
        LiveTranscoding.TranscodingUser localTranscoding = new LiveTranscoding.TranscodingUser();
        localTranscoding.uid = myUid;
        localTranscoding.x = 0;
        localTranscoding.y = 0;
        localTranscoding.width = 360;
        localTranscoding.height = 640;
        transcoding.addUser(localTranscoding);
        LiveTranscoding.TranscodingUser remoteTranscoding = new LiveTranscoding.TranscodingUser();
        remoteTranscoding.uid = userId;
        remoteTranscoding.x = 360;
        remoteTranscoding.y = 0;
        remoteTranscoding.width = 360;
        remoteTranscoding.height = 640;
        if (isGoddess) {
            transcoding.addUser(localTranscoding);
            transcoding.addUser(remoteTranscoding);
        } else {
            transcoding.addUser(remoteTranscoding);
            transcoding.addUser(localTranscoding);
        }
        videoManager.startRtmpStream(agoraUrl, transcoding);

    }


    private void initEngine() {
        // The listener is registered after initialization and before joinChannel, so the join
        // result reaches engineListener.
        videoManager.initialize(mContext);
        com.zenrivio.agora.AgoraEngineManager.getInstance().addListener(engineListener);
    }

    private void setupLocalVideo() {
        // The view is created once and reused, since startCallFlow can run from both startRinging
        // and onHangUp.
        if (localCanvas == null) {
            localCanvas = videoManager.createVideoView();
            mView.setLocalPreview(localCanvas);
        }
        videoManager.setLocalVideo(localCanvas, myUid);
    }

    private void startCallFlow() {
        // Without a roomId there is no channel to join, so the page closes before the engine is
        // touched. Otherwise the pending timeout is cancelled before joining.
        FeatureSwitchManager.getInstance().removeFeature(FeatureType.CALL_AV_CHAT_RING);
        if (TextUtils.isEmpty(roomId)) {
            mView.closeCurrPage();
            return;
        }
        setTimeoutEnabled(false);
        initEngine();
        setupLocalVideo();
        resetBeautyOptions();
        joinRtcChannelCheck();
    }

    private void joinRtcChannelCheck() {
        // A negative return means the join failed at once; it is reported with the code and
        // wording chosen by callType. Success arrives later through onJoinChannelSuccess.
        int ret = videoManager.joinChannel(roomId, myUid);
        if (ret < 0) {
            if (CallType.CALL == callType) {
                sendCallMessage(roomId, "4", myUid, userId, roomId, "拨打方加入声网频道失败 code" + ret);
            } else {
                sendCallMessage(roomId, "4", myUid, userId, roomId, "接听方加入声网频道失败 code" + ret);
            }

        }
    }

    public void sendBusyReject() {
        // Opens the busy-reject page with the callee's avatar, nickname and yunxin id and
        // is_goddess as 1 or 0. It needs callInfo to be set, which startCall or onIncomingCall
        // does.
        RouteBuilder builder = Router.getInstance().build("mmffapp://com.mmff.ffmm/av_chat/goddess_busy_reject");
        builder.withString("avatar", callInfo.getAvatar());
        builder.withString("nickname", callInfo.getNickname());
        builder.withString("yunxin_id", callInfo.getYunxin_accid());
        builder.withInt("is_goddess", UserManager.getUserManager(mContext).isGoddess() ? 1 : 0);
        builder.navigate(mContext);
    }


    public void startCall() {
        // Asks the server to create the call. On error or a null body the page closes. On success
        // it stores roomId, agoraUrl, callInfo and callId for later steps. It does not join the
        // channel; that waits for startRinging or onHangUp.
        mView.showLoadingView();
        Observable apiCall =
                LiveRoomApi.startCall(mode, userId, channelTypeCode, channelType)
                        .map(RespTransformers.unwrapNewResp());

        apiCall.subscribe(new BaseObserver<AgoraCallInfoData>(mView, mCompositeDisposable) {

            @Override
            public void handleException(Throwable exception, String message, String apiMessage) {
                mView.hideLoadingView();
                mView.closeCurrPage();
            }

            @Override
            public void handleResult(AgoraCallInfoData agoraCallInfoData) {
                mView.hideLoadingView();
                if (agoraCallInfoData == null) {
                    mView.closeCurrPage();
                    return;
                }
                roomId = agoraCallInfoData.getRoom_id();
                agoraUrl = agoraCallInfoData.getAgora_url();
                AvChatPresenter.this.callInfo = agoraCallInfoData;
                mView.onCallInfo(agoraCallInfoData);
                JSONObject jsonObject = new JSONObject();
                callId = agoraCallInfoData.getCall_id();
                sendCallMessage(roomId, "1", myUid, userId, roomId, "call接口拨打电话");
            }

        });
    }


    /**
     * 挂断电话
     */
    public void hangUpCall() {
        // Sends roomId, the last durationSeconds stored by updateDuration, and endReason, or null
        // when it is 0. The result and errors are ignored without toasts.
        Observable apiCall =
                LiveRoomApi.hangUpCall(roomId, durationSeconds, endReason == 0 ? null : endReason)
                        .map(RespTransformers.unwrapNewResp());

        apiCall.subscribe(new BaseObserver<String>(mView, mCompositeDisposable) {

            @Override
            public void handleException(Throwable exception, String message, String apiMessage) {
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(String s) {
            }
        });
    }

    public void queryCallStatus() {
        // The server's answer is only logged; no state changes.
        Observable apiCall = LiveRoomApi
                .queryCallStatus(roomId)
                .map(RespTransformers.unwrapNewResp());

        apiCall.subscribe(new BaseObserver<String>(mView, mCompositeDisposable) {

            @Override
            public void handleException(Throwable exception, String message, String apiMessage) {
                Log.d("handleResult", apiMessage);
            }

            @Override
            public void handleResult(String s) {
                Log.d("handleResult", s);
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
     * 挂断电话
     */
    public void cancelCall() {
        // Same as hangUpCall but without a duration; onDestroy uses it when the channel was never
        // joined.
        Observable apiCall =
                LiveRoomApi.cancelCall(roomId, endReason == 0 ? null : endReason)
                        .map(RespTransformers.unwrapNewResp());

        apiCall.subscribe(new BaseObserver<String>(mView, mCompositeDisposable) {

            @Override
            public void handleException(Throwable exception, String message, String apiMessage) {
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(String s) {
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer, duration tick, ring flag, event subscription, ring player and engine are shut
        // down first. The arguments for hangUpCall and cancelCall are read when those calls are
        // made, so endReason still holds the real reason then. onCallEndReason(0) afterwards only
        // resets it.
        setTimeoutEnabled(false);
        if (null != durationDisposable) {
            durationDisposable.dispose();
        }
        FeatureSwitchManager.getInstance().removeFeature(FeatureType.CALL_AV_CHAT_RING);
        EventBus.getDefault().unregister(this);
        if (null != ringPlayer) {
            ringPlayer.stop();
        }
        com.zenrivio.agora.AgoraEngineManager.getInstance().removeListener(engineListener);
        com.zenrivio.agora.AgoraEngineManager.getInstance().destroyEngine();
        if (agoraCallConnected) {
            hangUpCall();
            sendCallMessage(roomId, "-2", myUid, userId, roomId, "接通挂断");
        } else {
            cancelCall();
            sendCallMessage(roomId, "-1", myUid, userId, roomId, "未接通挂断");
        }
        onCallEndReason(0);
    }

    @Override
    public void onStart() {
        // Re-applies state remembered across onStop: remote audio if remoteAudioOn, the camera if
        // cameraOn, the mic off if micEnabled is false, and setLocalVideoOn(false) if
        // remoteVideoHidden is false.
        if (remoteAudioOn) {
            setAudioEnabled(true);
        }
        if (cameraOn) {
            setRemoteVideoEnabled(true);
        }
        if (!micEnabled) {
            setMicEnabled(false);
        }
        if (!remoteVideoHidden) {
            setLocalVideoOn(false);
        }
    }

    @Override
    public void onStop() {
        // Only the camera is switched off while stopped; onStart restores it when cameraOn is
        // true.
        setRemoteVideoEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetBeautyOptionsEvent(ResetBeautyOptionsEvent resetBeautyOptionsEvent) {
        resetBeautyOptions();
    }

    /**
     * 更新本地美颜
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCameraBeautyOptions(UpdateBeautyOptionsEvent event) {
        // Type 0 applies one beauty option at its progress; type 1 applies a filter at a fixed
        // intensity of 1. Any other type and null items are ignored.
        int type = event.getType();
        if (type == 0) {
            BeautyOptionsItem beautyOptionsItem = event.getBeautyOptionsItem();
            if (beautyOptionsItem != null) {
                applyBeauty(beautyOptionsItem.getBeautyOptionTabItem(), beautyOptionsItem.getProgress());
            }
        } else if (1 == type) {
            BeautyFilterItem bItem = event.getBeautyFilterItem();
            if (bItem != null) {
                applyBeautyFilter(bItem, 1);
            }
        }
    }

    private void setLocalVideoOn(boolean enabled) {
        if (videoManager != null) {
            videoManager.setLocalVideoEnabled(enabled);
        }
    }

    private void setAudioEnabled(boolean enabled) {
        if (videoManager != null) {
            videoManager.enableRemoteAudio(enabled);
        }
    }


    @Override
    public void setRemoteAudioMuted(boolean muted) {
        // Stored inverted so that onStart can restore remote audio after a stop.
        remoteAudioOn = !muted;
        setAudioEnabled(remoteAudioOn);
        mView.setRemoteAudioMuted(muted);
    }

    public void resetBeautyOptions() {
        // Also called by startCallFlow before joining, so every call starts with pre-processing
        // enabled.
        videoManager.enablePreProcessing();
    }

    public void setMicEnabled(boolean enabled) {
        if (videoManager != null) {
            videoManager.enableLocalAudio(enabled);
        }
    }

    @Override
    public void applyBeautyOptions() {
        // Re-binds the existing local preview view and the remote video in the manager.
        videoManager.setLocalPreview(localCanvas);
        videoManager.setupRemoteVideo();
    }

    @Override
    public void acceptCall() {
        // Uses a plain Observer, so the response code is checked by hand. On 200 it toasts the
        // server message and reports the mic as off to the view.
        mView.showLoadingView();
        LiveRoomApi.acceptCall(userId)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@org.jetbrains.annotations.NotNull io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull BaseRespBean baseRespBean) {
                        // Only code 200 hides the loading view here. Any other code leaves
                        // it showing.
                        if (baseRespBean.getCode() == 200) {
                            mView.hideLoadingView();
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.onMicChanged(false);
                        }
                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                        // Network or parse failures hide the loading view and show a
                        // connection-failed toast.
                        mView.hideLoadingView();
                        mView.toastMessage("连接失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void rejectCall() {
        // The refusal is sent directly to the caller's yunxinId. Closing the page then leads to
        // onDestroy, which calls cancelCall with reason 1, because the channel was not joined.
        endReason = 1;
        CustomNotificationSender.sendRoomNotification(CustomerNotificationMsgType.AVCHAT_REFUSE, yunxinId, roomId);
        mView.closeCurrPage();
    }


    @Override
    public boolean isCallConnected() {
        return agoraCallConnected;
    }

    @Override
    public void muteRemoteVideo() {
        if (videoManager != null) {
            videoManager.muteAllRemoteVideo();
        }

    }

    private void setRemoteVideoOn(int remoteUid) {
        // The renderer is created once and re-bound to each remote uid that joins.
        if (remoteCanvas == null) {
            remoteCanvas = videoManager.createRendererView();
            mView.setRemoteCanvas(remoteCanvas);
        }
        videoManager.setRemoteVideo(remoteCanvas, remoteUid);
    }


    @Override
    public void setMicOn(boolean on) {
        // Stored so that onStart keeps a muted mic muted.
        micEnabled = on;
        setMicEnabled(micEnabled);
        mView.setMicState(on);
    }

    @Override
    public void setRemoteVideo(boolean enabled, String msg) {
        // The flag is stored for onStart and applied to local video at once.
        remoteVideoHidden = enabled;
        setLocalVideoOn(enabled);
        mView.onRemoteVideo(enabled, msg);
    }

    public void updateDuration(int updateDuration) {
        // The raw seconds are stored even when 0 or less, because hangUpCall reports them; only
        // positive values update the view. Hours appear only when above 0 and are not padded,
        // while minutes and seconds are always two digits. For example, 3725 gives 1:02:05 and 59
        // gives 00:59.
        durationSeconds = updateDuration;
        if (durationSeconds > 0) {
            int hour = durationSeconds / 3600;
            int min = (durationSeconds % 3600) / 60;
            int sec = (durationSeconds % 60);

            StringBuilder builder = new StringBuilder();
            if (hour > 0) {
                builder.append(hour).append(":");
            }
            if (min >= 10) {
                builder.append(min).append(":");
            } else {
                builder.append("0").append(min).append(":");
            }
            if (sec >= 10) {
                builder.append(sec);
            } else {
                builder.append("0").append(sec);
            }
            String duration = builder.toString();
            mView.setDuration(duration);
        }
    }


    public void setTimeoutEnabled(boolean enabled) {
        // Disabling removes every pending message, including the 30 s accept wait.
        if (enabled) {
            timeoutHandler.sendEmptyMessageDelayed(0, 60000L);
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void startRinging() {
        // A caller without isGoddess is blocked when answer_one_minute is 2 (view code 4, with a
        // message) or 3 (view code 3). In those cases no channel is joined. It needs callInfo to
        // be set.
        if (!UserManager.getUserManager(mContext).isGoddess()) {
            if (2 == this.callInfo.getAnswer_one_minute()) {
                mView.onCallBlocked("您的账户余额不足通话一分钟，请及时充值", "4");
                return;
            } else if (3 == this.callInfo.getAnswer_one_minute()) {
                mView.onCallBlocked("", "3");
                return;
            }
        }
        mView.showRingUi();
        startCallFlow();
        sendCallMessage(roomId, "3", myUid, userId, roomId, "收到信令100唤起通话界面");
    }

    @Override
    public void onHangUp(String roomId) {
        // A non-empty roomId that differs from the current call closes the page; an empty or
        // matching one continues. this.roomId must already be set.
        if (!TextUtils.isEmpty(roomId) && !this.roomId.equals(roomId)) {
            mView.toastMessage("已挂断");
            mView.closeCurrPage();
            return;
        }
        // Once connected, a repeated signal does nothing, so the channel is never joined twice.
        if (agoraCallConnected) {
            return;
        }
        mView.hideRingUi();
        mView.stopRingUi();
        startCallFlow();
    }


    private void setRemoteVideoEnabled(boolean enabled) {
        if (videoManager != null) {
            videoManager.enableCamera(enabled);
        }

    }

    /**
     * @param mode        通话模式
     * @param callInfo    打电话或接电话时的信息
     * @param callType    通话类型
     */
    @Override
    public void onIncomingCall(int mode, AgoraCallInfoData callInfo, CallType callType, int channelTypeCode, String channelType) {
        // The timeout, ring flag and ring player start before the fields are read. A null callInfo
        // leaves userId, yunxinId, roomId and agoraUrl unchanged.
        if (AppContext.getInstance().isActive()) {
            mView.onGoddessCall();
        }
        setTimeoutEnabled(true);
        FeatureSwitchManager.getInstance().setFeatureEnabled(FeatureType.CALL_AV_CHAT_RING, true);
        ringPlayer = new com.zenrivio.agora.business.p2p.AvChatRingPlayer(mView, this);
        ringPlayer.start();
        this.callInfo = callInfo;
        if (null != this.callInfo) {
            userId = this.callInfo.getUser_id();
            yunxinId = this.callInfo.getYunxin_accid();
            roomId = this.callInfo.getRoom_id();
            agoraUrl = this.callInfo.getAgora_url();
        }
        this.callType = callType;
        this.channelTypeCode = channelTypeCode;
        this.channelType = channelType;
        this.mode = mode;

        // The uid string must be numeric; otherwise parseInt throws NumberFormatException.
        myUid = Integer.parseInt(UserManager.getUserManager(mContext).getUid());
        isGoddess = UserManager.getUserManager(mContext).isGoddess();
        // The camera starts on only for the isGoddess side.
        cameraOn = isGoddess;
        switch (callType) {
            case CALL:
                mView.onCallMode(isGoddess);
                // The calling side gets roomId and agoraUrl from the server in startCall; the
                // accepting side already has them from callInfo and waits for the user.
                startCall();
                break;
            case ACCEPT:
                mView.onAcceptMode(isGoddess);
                break;
        }
    }

    @Override
    public void refuseCall() {
        mView.showLoadingView();
        LiveRoomApi.refuseCall(userId)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@org.jetbrains.annotations.NotNull io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull BaseRespBean baseRespBean) {
                        // Only code 200 hides the loading view here. Any other code leaves
                        // it showing.
                        if (baseRespBean.getCode() == 200) {
                            mView.hideLoadingView();
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.onMicChanged(true);
                        }
                    }

                    @Override
                    public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                        mView.hideLoadingView();
                        mView.toastMessage("连接失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void applyBeauty(beautykit.sdk.beauty.bean.BeautyOption beautyOption, float progress) {
        videoManager.setEffectIntensity(beautyOption, progress);
    }

    private void applyBeautyFilter(BeautyFilterItem bItem, float progress) {
        videoManager.setBeautyFilter(bItem, progress);
    }


    /**
     * 上报通话流程节点
     */
    @Override
    public void sendCallMessage(String uuid, String order, int callerId, int calleeId, String channel, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("caller_uid", callerId);
            jsonObject.put("callee_uid", calleeId);
            jsonObject.put("channel", channel);
            jsonObject.put("des", content);
            Observable apiCall =
                    LiveRoomApi.sendCallMessage(uuid, order, jsonObject.toString())
                            .map(RespTransformers.unwrapNewResp());

            apiCall.subscribe(new BaseObserver<Void>(mView, mCompositeDisposable) {

                @Override
                public void handleException(Throwable exception, String message, String apiMessage) {

                }

                @Override
                public void handleResult(Void aVoid) {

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

        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    @Override
    public void onCallEndReason(int reason) {
        endReason = reason;
        if (!videoManager.isJoined()) {
            mView.closeCurrPage();
        }
    }

    @Override
    public void onCameraToggled(boolean remoteVideoHidden, String msg) {
        cameraOn = !remoteVideoHidden;
        setRemoteVideoEnabled(cameraOn);
        mView.onCameraToggled(remoteVideoHidden, msg);
    }

    @Override
    public void onVideoMode(boolean numberChanged) {
        mView.onVideoMode(numberChanged);
    }

    @Override
    public void onCallEnded(String msg, String roomId, boolean sendBusyReject, int reason) {
        endReason = reason;
        if (!TextUtils.isEmpty(msg)) {
            mView.toastMessage(msg);
        }
        if (this.roomId.equals(roomId)) {
            mView.closeCurrPage();
            if (sendBusyReject && CallType.CALL == callType) {
                sendBusyReject();
            }
        }
    }


    /**
     * Sends a peer-to-peer custom notification whose content is the message type plus a data
     * object holding room_id. It goes only to online users, with push and unread counting enabled.
     */
    public void sendNotification(CustomerNotificationMsgType customerNotificationMsgType, String yunxinId, String roomId) {
        CustomNotification customNotification = new CustomNotification();
        customNotification.setSessionId(yunxinId);
        customNotification.setSessionType(SessionTypeEnum.P2P);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", customerNotificationMsgType.getType());

        com.alibaba.fastjson.JSONObject sessionData = new com.alibaba.fastjson.JSONObject();
        sessionData.put("room_id", roomId);
        jsonObject.put("data", sessionData);

        customNotification.setContent(jsonObject.toString());

        customNotification.setSendToOnlineUserOnly(true);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = true;
        customNotification.setConfig(config);
        NIMClient.getService(MsgService.class).sendCustomNotification(customNotification)
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        // Success and failure are both reported with order 4, using the field
                        // roomId rather than the parameter; exceptions are ignored.
                        sendCallMessage(AvChatPresenter.this.roomId, "4", myUid, userId, AvChatPresenter.this.roomId, "点击接受通话后并加入声网成功后发送1001信令成功");

                    }

                    @Override
                    public void onFailed(int i) {
                        sendCallMessage(AvChatPresenter.this.roomId, "4", myUid, userId, AvChatPresenter.this.roomId, "点击接受通话后并加入声网成功后发送1001信令失败");

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }
}
