/*
 * Runs one side of a one-to-one audio call on an Agora RTC engine and keeps the call screen and
 * the server in step with it. setupCall starts the ring and a 60-second timeout and stores the
 * call parameters; in CALL mode it also fetches call info, which supplies the room id used as the
 * channel. acceptCall or acceptCallChannel then creates the engine and joins that channel, and the
 * engine callbacks report the connection, tick the displayed duration and close the page.
 * onDestroy tears everything down and reports either a hangup or a cancel, depending on whether
 * the join ever succeeded. The shared endReason field is written by the refuse, leave, timeout and
 * remote-end paths and is read when that final report is sent.
 */
package com.zenrivio.agora.business.p2p.avchat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zenrivio.agora.AgoraEngineManager;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.business.p2p.AvChatRingPlayer;
import com.zenrivio.agora.business.p2p.game.GameLotteryActivity;
import com.zenrivio.agora.constant.CallType;
import com.zenrivio.agora.engine.RtcEventListener;
import com.zenrivio.agora.utils.CustomNotificationSender;
import com.mivomex.base.model.FeatureType;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.ui.FeatureSwitchManager;
import com.raldalio.messagecenter.bean.AgoraCallInfoData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.handler.WeakHandler;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;

public class AvChatCallPresenter extends BasePresenter2<AvChatView> implements AvChatContract {
    private AgoraCallInfoData callInfo;
    private CallType callMode;
    private AvChatRingPlayer ringPlayer;
    private RtcEngine rtcEngine;

    private int myUserId;
    private int peerUid;
    private String peerAccountId;

    private String channelId;
    private String rtcToken = null;
    private int chatType;
    private String extraData;

    /**
     * Mute and speaker choices are kept here so that onStart can reapply them; only the states
     * that differ from these initial values are reapplied.
     */
    private boolean muted = false;
    private boolean speakerOn = true;
    /**
     * Set once onJoinChannelSuccess fires. onDestroy reads it to choose between hangupCall, for a
     * call that connected, and cancelCall, for one that did not.
     */
    private boolean callConnected = false;

    /**
     * Last call length in seconds passed to updateDuration. hangupCall reports this value, so it
     * stays 0 if no stats ever arrived.
     */
    private int duration;
    private Disposable durationTimer;
    /**
     * Zero means no reason, and zero is sent to the server as null. Other values come from
     * refuseCall (1), the timeout (2 through leaveChannel) or the cancelType given to onCallEnded.
     */
    private int endReason = 0;

    @SuppressLint("HandlerLeak")
    public AvChatCallPresenter(Context context, AvChatView view) {
        super(context, view);
    }

    /**
     * Registered with the shared engine manager in initRtcEngine and removed in onDestroy before
     * the engine is destroyed, so callbacks stop before teardown.
     */
    private RtcEventListener callEventListener = new RtcEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Only the accepting side sends the accept notification to the peer's account; the
            // calling side just marks itself connected.
            if (CallType.ACCEPT == callMode) {
                CustomNotificationSender.sendRoomNotification(CustomerNotificationMsgType.AVCHAT_ACCEPT, peerAccountId, channelId);
            }
            callConnected = true;
            // callConnected is set before the report so that a later onDestroy takes the hangup
            // path rather than the cancel path.
            reportCallConnected();
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (stats != null) {
                int totalDuration = stats.totalDuration;
                updateDuration(totalDuration);

                // Each stats report cancels the pending one-second tick and schedules a new one.
                // Example: a report with totalDuration 65 shows "01:05" at once and "01:06" a
                // second later, unless a newer report arrives first and replaces the tick.
                if (durationTimer != null && !durationTimer.isDisposed()) {
                    durationTimer.dispose();
                }
                // Tick the displayed duration one second after the latest stats report
                durationTimer = io.reactivex.Flowable.just(totalDuration)
                        .delay(1L, TimeUnit.SECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Function<Integer, Integer>() {
                            @Override
                            public Integer apply(Integer integer) throws Exception {
                                return integer + 1;
                            }
                        }).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer duration) throws Exception {
                                updateDuration(duration);
                            }
                        });
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // If the lottery game screen is on top when the peer drops, it is finished as well, so
            // it does not outlive the call.
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity instanceof GameLotteryActivity) {
                activity.finish();
            }
            mView.closeCurrPage();
        }

        @Override
        public void onConnectionError(int uid, int elapsed, int error, int code) {
            // Only this one error code closes the page; other connection errors are ignored here.
            if (7 == error) {
                mView.closeCurrPage();
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            // leaveChannel relies on this callback to close the page whenever an engine exists.
            mView.closeCurrPage();
        }
    };

    /**
     * Fires once, 60 seconds after setupCall enables it, unless setTimeoutEnabled(false) clears it
     * first. It ends the call with reason 2. The presenter is reached through a weak reference,
     * and nothing happens if it has already been collected.
     */
    public WeakHandler<AvChatCallPresenter> timeoutHandler = new WeakHandler<AvChatCallPresenter>(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AvChatCallPresenter presenter = mWeakReferenceObject.get();
            if (presenter != null) {
                presenter.leaveChannel(2);
            }
        }
    };

    private void initRtcEngine() {
        // The engine comes from the shared manager. Video is turned off, so only audio flows; the
        // channel profile is set before the join.
        rtcEngine = AgoraEngineManager.getInstance().createEngine();
        rtcEngine.disableVideo();
        rtcEngine.setChannelProfile(1);
        AgoraEngineManager.getInstance().addListener(callEventListener);
    }

    private void startAvChat() {
        // Turns off the ringing feature before anything else, including on the early-return paths
        // below.
        FeatureSwitchManager.getInstance().removeFeature(FeatureType.CALL_AV_CHAT_RING);
        // channelId comes from setupCall, or from the server in loadCallInfo; without it there is
        // nothing to join, so the page closes.
        if (TextUtils.isEmpty(channelId)) {
            mView.closeCurrPage();
            return;
        }
        // An existing engine means the call was already started, so a second accept does not
        // create another engine or join twice.
        if (rtcEngine != null) return;
        // 超时设置
        setTimeoutEnabled(false);

        initRtcEngine();
        joinChannel();
    }

    private void joinChannel() {
        rtcEngine.setClientRole(1);
        // Joins as the numeric user id that setupCall parsed from UserManager.
        rtcEngine.joinChannel(rtcToken, channelId, "Extra Optional Data", myUserId);
    }

    public void navigateToBusyReject() {
        // Reads callInfo, which only loadCallInfo fills in, and only in CALL mode; onCallEnded
        // calls this method only when callMode is CALL.
        RouteBuilder routerBuilder = Router.getInstance().build("mmffapp://com.mmff.ffmm/av_chat/goddess_busy_reject");
        routerBuilder.withString("avatar", callInfo.getAvatar());
        routerBuilder.withString("nickname", callInfo.getNickname());
        routerBuilder.withString("yunxin_id", callInfo.getYunxin_accid());
        routerBuilder.withInt("is_goddess", UserManager.getInstance(mContext).isGoddess() ? 1 : 0);
        routerBuilder.navigate(mContext);
    }


    public void loadCallInfo() {
        mView.showLoadingView();
        // On an error or a null result the page closes, because the call cannot go ahead without
        // the room id.
        Disposable disposable = LiveRoomApi.getCallInfo(peerUid, chatType, extraData)
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<AgoraCallInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleResult(AgoraCallInfoData result) {
                        mView.hideLoadingView();
                        if (result == null) {
                            mView.closeCurrPage();
                            return;
                        }
                        // The server's room id replaces any channelId given to setupCall.
                        channelId = result.getRoom_id();
                        callInfo = result;
                        mView.showCallInfo(result);
                        // A follow status of 1 is shown as followed; any other value is shown as
                        // not followed.
                        mView.setFollowed(result.getFollow_status() == 1);
                    }
                });
    }

    public void hangupCall() {
        // Reports the last displayed duration and, when it is non-zero, the stored endReason.
        Disposable disposable = LiveRoomApi.hangup(channelId, duration, endReason == 0 ? null : endReason)
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<String>(mView, mCompositeDisposable) {

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        LogUtils.logInfo(msg);
                    }

                    @Override
                    public void handleResult(String result) {
                        LogUtils.logInfo(result);
                    }
                });
    }

    public void cancelCall() {
        // Used in place of hangupCall when the channel was never joined, so it sends no duration.
        Disposable disposable = LiveRoomApi.cancel(channelId, endReason == 0 ? null : endReason)
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<String>(mView, mCompositeDisposable) {

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }

                    @Override
                    public void handleResult(String result) {
                    }
                });
    }

    public void reportCallConnected() {
        // Called from onJoinChannelSuccess to tell the server that this channel is now connected.
        Disposable disposable = LiveRoomApi.reportConnected(channelId)
                .map(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<String>(mView, mCompositeDisposable) {

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }

                    @Override
                    public void handleResult(String result) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown order matters. The listener is removed before the engine is destroyed.
        // hangupCall or cancelCall reads endReason before leaveChannel(0) overwrites it, and
        // because rtcEngine is already null, leaveChannel(0) goes down its direct-close branch.
        setTimeoutEnabled(false);
        if (durationTimer != null) {
            durationTimer.dispose();
        }
        FeatureSwitchManager.getInstance().removeFeature(FeatureType.CALL_AV_CHAT_RING);
        if (ringPlayer != null) {
            ringPlayer.stop();
        }

        AgoraEngineManager.getInstance().removeListener(callEventListener);
        AgoraEngineManager.getInstance().destroyEngine();
        rtcEngine = null;
        if (callConnected) {
            hangupCall();
        } else {
            cancelCall();
        }
        leaveChannel(0);
    }

    @Override
    public void onStart() {
        // Reapplies the remembered mute and speaker state. Both calls do nothing until the engine
        // exists.
        if (muted) {
            enableLocalAudio(false);
        }
        if (!speakerOn) {
            setSpeakerphoneEnabled(false);
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Does nothing before startAvChat creates the engine, so a change made earlier is only
     * recorded in the fields.
     */
    private void enableLocalAudio(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.enableLocalAudio(enabled);
        }
    }

    private void setSpeakerphoneEnabled(boolean enabled) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(enabled);
        }
    }

    @Override
    public void enableCallService() {
        mView.showLoadingView();
        LiveRoomApi.enableCall(chatType)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        // Only a response code of 200 hides the loading view, shows the server's
                        // message and marks the peer as followed.
                        if (baseRespBean.getCode() == 200) {
                            mView.hideLoadingView();
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.setFollowed(true);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        mView.hideLoadingView();
                        mView.toastMessage("连接失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        // The flag means muted, so the engine's local audio is enabled with its opposite.
        enableLocalAudio(!this.muted);
        mView.setMuted(muted);
    }

    /**
     * Example: 3725 gives hours 1, minutes 2 and seconds 5, shown as "1:02:05"; 65 gives "01:05"
     * with no hours part. A duration of 0 is stored but leaves the display unchanged.
     */
    public void updateDuration(int duration) {
        this.duration = duration;
        if (this.duration > 0) {
            int hours = this.duration / 3600;
            int minutes = this.duration % 3600 / 60;
            int seconds = this.duration % 60;
            String durationStr = "";
            if (hours > 0) {
                durationStr += hours + ":";
            }
            if (minutes >= 10) {
                durationStr += minutes + ":";
            } else {
                durationStr += "0" + minutes + ":";
            }
            if (seconds >= 10) {
                durationStr += seconds;
            } else {
                durationStr += "0" + seconds;
            }
            mView.showDuration(durationStr);
        }
    }

    public void setTimeoutEnabled(boolean enabled) {
        if (enabled) {
            // Queues a single message 60,000 ms ahead. Disabling clears every pending message and
            // callback on this handler.
            timeoutHandler.sendEmptyMessageDelayed(0, 60 * 1000);
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        // Like mute, this is only recorded until the engine exists; onStart reapplies it.
        setSpeakerphoneEnabled(speakerOn);
        mView.setSpeakerOn(on);
    }

    @Override
    public void disableCallService() {
        mView.showLoadingView();
        LiveRoomApi.disableCall(chatType)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        // The response is handled the same way as in enableCallService, except
                        // that the peer is marked as not followed.
                        if (baseRespBean.getCode() == 200) {
                            mView.hideLoadingView();
                            mView.toastMessage(baseRespBean.getMessage());
                            mView.setFollowed(false);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                        mView.toastMessage("连接失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void refuseCall() {
        // Reason 1 is kept for the hangup or cancel report that is sent later.
        endReason = 1;
        CustomNotificationSender.sendRoomNotification(CustomerNotificationMsgType.AVCHAT_REFUSE, peerAccountId, channelId);
        mView.closeCurrPage();
    }

    @Override
    public void acceptCall() {
        mView.hideCallControls();
        mView.showConnectedUi();
        startAvChat();
    }

    @Override
    public void acceptCallChannel(String userCurrChannelId) {
        // The call is accepted when the user has no current channel or is in this call's channel.
        // Otherwise the call is treated as already hung up, and the page shows a toast and closes.
        if (TextUtils.isEmpty(userCurrChannelId) || channelId.equals(userCurrChannelId)) {
            mView.hideCallControls();
            mView.showConnectedUi();
            startAvChat();
        } else {
            mView.toastMessage("已挂断");
            mView.closeCurrPage();
        }
    }

    @Override
    public void setupCall(int peerUid, CallType callType, int chatType, String peerAccountId, String channelId, String extraData) {
        // The timeout and ring start before the parameters are stored. The ring player is kept so
        // that onDestroy can stop it.
        setTimeoutEnabled(true);
        FeatureSwitchManager.getInstance().setFeatureEnabled(FeatureType.CALL_AV_CHAT_RING, true);
        ringPlayer = new AvChatRingPlayer(mView, this);
        ringPlayer.start();

        this.peerUid = peerUid;
        this.callMode = callType;
        this.chatType = chatType;
        this.peerAccountId = peerAccountId;
        this.channelId = channelId;
        this.extraData = extraData;
        // The stored user id string is parsed to an int; a non-numeric id throws
        // NumberFormatException here.
        myUserId = Integer.parseInt(UserManager.getInstance(mContext).getUserId());
        boolean isReceiver = UserManager.getInstance(mContext).isGoddess();
        // Only CALL mode fetches call info. ACCEPT mode keeps the channelId passed in and waits
        // for the user to accept.
        switch (callMode) {
            case CALL:
                mView.showCallUi(isReceiver);
                loadCallInfo();
                break;
            case ACCEPT:
                mView.showAcceptUi(isReceiver);
                break;
        }
    }

    @Override
    public void leaveChannel(int reason) {
        // With an engine, leaving the channel ends in onLeaveChannel, which closes the page;
        // without one, the page closes directly.
        endReason = reason;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        } else {
            mView.closeCurrPage();
        }
    }

    @Override
    public void onCallEnded(String reason, String channelId, boolean isBusy, int cancelType) {
        // The remote cancel type becomes the reason sent in the final hangup or cancel report.
        endReason = cancelType;

        if (!TextUtils.isEmpty(reason)) {
            mView.toastMessage(reason);
        }

        // Events for any other channel only show their toast. For this channel the page closes,
        // and a busy reply to an outgoing call also opens the busy-reject page.
        if (this.channelId.equals(channelId)) {
            mView.closeCurrPage();
            if (isBusy && CallType.CALL == callMode) {
                navigateToBusyReject();
            }

        }

    }

    @Override
    public void onRemoteStateChanged(boolean isReady, String account) {

    }

    @Override
    public void onRemoteVideoChanged(boolean isEnable, String account) {

    }

    @Override
    public void onAudioStateChanged(boolean isReady) {

    }
}
