/*
 * Routes service invocations and observer events. request() lets the observer registry take
 * subscription requests; it runs looper-free requests directly; otherwise it stores an
 * InvocationFuture under the request id in pending and posts the request to the service
 * dispatcher. finishRequest later removes that future, sets its result and completes it on a
 * handler. cancelRequest removes it and asks the service dispatcher to cancel. send() posts a
 * labelled event to observers. Every static entry point throws IllegalStateException until init()
 * has run.
 */
package com.netease.nimlib.invoke;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.log.core.writer.TagLogger;
import com.netease.nimlib.thread.handler.HandlerFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * 请求分发：登记待完成的请求, 交给服务执行, 并把结果回调到对应的 Handler
 */

public class RequestDispatcher {

    /**
     * Futures waiting for a response, keyed by request id. Every read and write locks on this
     * array, because requests, responses and cancels can arrive on different threads.
     */
    private final SparseArray<InvocationFuture> pending = new SparseArray<>();

    private final ServiceDispatcher store;
    // 单例
    private static RequestDispatcher instance;

    /**
     * Shared handler: it delivers observer events and completes futures whose request supplies no
     * handler of its own.
     */
    private final Handler handler;

    private final ObserverRegistry sender;

    /**
     * Service and method pairs that may run before SdkConfig is ready without calling onNotReady.
     * The constructor fills this set once.
     */
    private final Set<Pair<String, String>> registeredPairs = new HashSet<>();

    private RequestDispatcher(Context context) {
        handler = HandlerFactory.newHandler(context);
        sender = new ObserverRegistry(handler);
        store = new ServiceDispatcher();
        addDefaultPairs();
    }

    static boolean cancelRequest(InvocationRequest request) {
        checkInitialized();
        return instance.removeRequest(request);
    }

    static void finishRequest(InvocationRequest request) {
        checkInitialized();
        instance.onResponse(request);
    }

    private Object createRequest(final InvocationRequest request) {
        // The registry consumes subscription requests, which then return null and never enter
        // pending.
        if (sender.handleSubscription(request)) {
            return null;
        }

        // Before ready, a request outside the whitelist triggers SdkConfig.onNotReady() but is
        // still carried out below.
        if (!SdkConfig.isReady()) {
            if (!isWhitelisted(request)) {
                SdkConfig.onNotReady();
            }
        }

        // Looper-free requests run synchronously and return the service result itself, so there is
        // no future to finish or cancel.
        if (request.getIgnoreLooper()) {
            return store.invokeDirect(request);
        }

        // The future is stored before posting, so a response that arrives quickly on another
        // thread can still find it.
        synchronized (pending) {
            InvocationFuture blockingCall = new InvocationFuture(request);
            pending.put(request.getRequestId(), blockingCall);
            store.post(request);
            return blockingCall;
        }
    }

    private boolean isWhitelisted(InvocationRequest request) {
        Pair<String, String> pair = new Pair<>(request.getServiceName(), request.getMethodName());
        return registeredPairs.contains(pair);
    }

    private boolean removeRequest(InvocationRequest request) {
        synchronized (pending) {
            // A missing id means the request already finished or was cancelled, and false is
            // returned without touching the service.
            if (pending.get(request.getRequestId()) == null)
                return false;
            pending.remove(request.getRequestId());
        }

        // If the service-side cancel throws, the result is false even though the future has
        // already left pending.
        try {
            store.cancelRequest(request);
        } catch (Throwable e) {

            return false;
        }

        return true;
    }

    private void onResponse(InvocationRequest response) {
        TagLogger.write(ConfigStrings.getString(""), ConfigStrings.getString("") + response);

        final InvocationFuture blockingCall;
        synchronized (pending) {
            blockingCall = pending.get(response.getRequestId());
            pending.remove(response.getRequestId());
        }

        // Responses with no stored future, because they were cancelled or already handled, are
        // only logged.
        if (blockingCall != null) {
            blockingCall.setResult(response.getCode(), response.getData());
            store.removePending(response);
            // complete() runs on the handler the request creates, or on the shared handler when it
            // creates none.
            Handler callback = response.createHandler();
            (callback == null ? handler : callback).post(new Runnable() {
                @Override
                public void run() {
                    blockingCall.complete();
                }
            });
        }
    }

    private void sendRequest(final InvocationRequest request) {
        TagLogger.write(ConfigStrings.getString(""), ConfigStrings.getString("") + request);
        // Observers receive events asynchronously, in posting order on the shared handler.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                RequestDispatcher.this.sender.dispatchEvent(request);
            }
        });
    }

    public static void init(Context context) {
        // Each call replaces the singleton, so futures pending in an earlier instance are dropped.
        instance = new RequestDispatcher(context);
    }

    static Object request(InvocationRequest request) {
        checkInitialized();
        return instance.createRequest(request);
    }

    private void addDefaultPairs() {
        this.registeredPairs.add(new Pair<>(ConfigStrings.getString(""), ConfigStrings.getString("")));
        this.registeredPairs.add(new Pair<>(ConfigStrings.getString(""), ConfigStrings.getString("")));
    }

    public static void send(String label, Object arg) {
        checkInitialized();
        InvocationRequest request = new InvocationRequest();
        request.setLabel(label).setArgs(new Object[]{arg});
        instance.sendRequest(request);
    }

    private static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException(ConfigStrings.getString(""));
        }
    }
}
