// Part of the in-process stand-in for the NIM IM SDK (NetEase's IM service can't be had here): the result of an SDK
// call made in this process. Its callback runs on the main looper, as the SDK's callbacks do.
package com.netease.nimlib.session.impl;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class LocalFuture<T> implements AbortableFuture<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int code;
    private final T data;
    private boolean aborted;

    private LocalFuture(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> LocalFuture<T> success(T data) {
        return new LocalFuture<>(200, data);
    }

    public static <T> LocalFuture<T> failure(int code) {
        return new LocalFuture<>(code, null);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }

    /** Runs a task on the main looper, where the SDK reports its events. */
    static void post(Runnable task) {
        MAIN.post(task);
    }

    /**
     * The future of a call that the SDK's own code answers later: it ends the InvocationRequest it was given (code and
     * data, then cancel()), as the SDK ends its requests; onAnswer runs first, then the callback on the main looper.
     */
    public static class Pending<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean aborted;
        private int code;
        private Object data;
        private final com.netease.nimlib.invoke.InvocationRequest request =
                new com.netease.nimlib.invoke.InvocationRequest() {
                    @Override
                    public void cancel() {
                        answer(getCode(), getData());
                    }
                };

        public com.netease.nimlib.invoke.InvocationRequest request() {
            return request;
        }

        protected void onAnswer(int code) {
        }

        private synchronized void answer(int code, Object data) {
            if (done) {
                return;
            }
            done = true;
            this.code = code;
            this.data = data;
            onAnswer(code);
            deliver();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            if (done) {
                deliver();
            }
        }

        @SuppressWarnings("unchecked")
        private void deliver() {
            final RequestCallback<T> target = callback;
            if (target == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (aborted) {
                        return;
                    }
                    if (code == 200) {
                        target.onSuccess((T) data);
                    } else if (data instanceof Throwable) {
                        target.onException((Throwable) data);
                    } else {
                        target.onFailed(code);
                    }
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
