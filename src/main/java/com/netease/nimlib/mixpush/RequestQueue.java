/*
 * Runs bind and unbind requests for the vendor push token one at a time, in arrival order. enqueue
 * adds a request and posts processNext to a handler, and processNext starts the head of the queue
 * only when no request is in flight. finishRequest writes a code to the request's
 * InvocationRequest, cancels it, clears the in-flight slot and posts processNext again, which
 * starts the next request.
 */
package com.netease.nimlib.mixpush;

import android.os.Handler;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.dispatch.PushManager;
import com.netease.nimlib.mixpush.model.PushConfig;
import com.netease.nimlib.mixpush.request.PushRequest;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.thread.handler.HandlerFactory;

import java.util.LinkedList;
import java.util.Queue;

class RequestQueue {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call.
     */
    static class InstanceHolder {

        public static final RequestQueue INSTANCE = new RequestQueue();
    }

    class QueuedRequest {

        final boolean force;

        /**
         * The caller's request; finishRequest sets the final code on it and then cancels it.
         */
        final InvocationRequest listener;

        public QueuedRequest(boolean force, InvocationRequest invocationRequest) {
            this.force = force;
            this.listener = invocationRequest;
        }
    }

    private Handler handler;

    /**
     * 记录正在进行的PushRequest
     */
    private QueuedRequest currentRequest;

    /**
     * 队列
     */
    private Queue<QueuedRequest> requestQueue = new LinkedList();

    /**
     * Created lazily from the SDK context on first use and then reused for every post.
     */
    private Handler getHandler() {
        if(this.handler == null) {
            this.handler = HandlerFactory.getHandler(SdkConfig.getContext());
        }
        return this.handler;
    }

    private void processNext() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The in-flight check makes extra posts harmless: while one request runs, the
                // queued ones wait for its finishRequest.
                if(currentRequest == null && (!requestQueue.isEmpty())) {
                    currentRequest = (QueuedRequest) requestQueue.poll();
                    sendRequest();
                }
            }
        });
    }

    private void sendRequest() {
        // When not logged in, the request finishes at once with code 1 and nothing is sent.
        if(SdkStatus.getStatus() != StatusCode.LOGINED) {
            LogUtil.logMixPush(ConfigStrings.getString(currentRequest.force ? "" : ""));
            finishRequest(1);
            return;
        }
        final int pushType = MixPushManager.getPushType();
        if (currentRequest.force) {
            LogUtil.logMixPushQueue(ConfigStrings.getString(""));
            // Binding needs an active vendor, so with type 0 the request finishes with code 2.
            if (pushType == 0) {
                LogUtil.logMixPush(ConfigStrings.getString(""));
                finishRequest(2);
                return;
            }
            // pushType is captured here, so a change of type while the vendor registers does not
            // change the config that gets reported.
            PushManager.registerPushWithCallback(SdkConfig.getContext(), pushType, new PushTokenCallback() {

                @Override
                public void onResult(String certificateName, String token) {
                    // An empty token finishes the request with code 3 and sends no report.
                    if (TextUtils.isEmpty(token)) {
                        LogUtil.logMixPush(ConfigStrings.getString(""));
                        finishRequest(3);
                        return;
                    }
                    final PushConfig pushConfig = new PushConfig(pushType, certificateName, token);
                    SessionManager.getInstance()
                            .sendReport(new RequestCallback2(new PushRequest(pushConfig)) {
                                @Override
                                public void onResponse(Response response) {
                                    // Success saves the config and marks mix push as bound. In
                                    // either case the server's result code becomes the request's
                                    // final code.
                                    if (response.isSuccess()) {
                                        PushConfig.save(pushConfig);
                                        SettingsPrefs.setMixPushBound(true);
                                        LogUtil.logMixPush(ConfigStrings.getString(""));
                                    }
                                    else {
                                        LogUtil.logMixPush(ConfigStrings.getString("") +
                                                (int) response.getResultCode());
                                    }
                                    finishRequest(response.getResultCode());
                                }
                            });
                }
            });
            return;
        }
        // Unbind path: reports the configured certificate name with an empty token. Success clears
        // the cache and marks mix push as unbound.
        LogUtil.logMixPushQueue(ConfigStrings.getString(""));
        String pushToken = MixPushConfigManager.getCertificateName(pushType);
        PushConfig pushConfig = new PushConfig(pushType, pushToken, "");
        SessionManager.getInstance().sendReport(new RequestCallback2(new PushRequest(pushConfig)) {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    PushConfig.save(null);
                    SettingsPrefs.setMixPushBound(false);
                    LogUtil.logMixPush(ConfigStrings.getString(""));
                }
                else {
                    LogUtil.logMixPush(ConfigStrings.getString("") + (int) response.getResultCode());
                }
                finishRequest(response.getResultCode());
            }
        });
    }

    /**
     * 添加一个请求到绑定-解绑token队列
     *
     * @param force    是否是绑定请求，其实是绑定还是解绑
     * @param request 需要执行的动作
     */
    void enqueue(boolean force, InvocationRequest request) {
        this.requestQueue.offer(new QueuedRequest(force, request));
        processNext();
    }

    /**
     * Must run only while a request is in flight, because it reads currentRequest. Clearing
     * currentRequest before processNext is what lets the next queued request start.
     */
    private void finishRequest(int action) {
        currentRequest.listener.setCode(action)
                .cancel();
        LogUtil.logMixPushQueue(ConfigStrings.getString(currentRequest.force ? "" : ""));
        currentRequest = null;
        processNext();
    }

    static RequestQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
