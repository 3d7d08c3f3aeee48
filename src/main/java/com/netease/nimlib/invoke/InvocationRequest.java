/*
 * Holds one service call as a request object: the reflected method and arguments to invoke, a
 * label, and the response code plus data or error that the call produces. Each instance takes a
 * fresh id from a shared atomic counter when it is constructed. Setters return the same instance
 * so callers can chain them. setMethod must run before getServiceName or getMethodName, since both
 * read the stored Method. captureLooper records the calling thread's looper, and createHandler
 * later turns that record into a Handler once and then clears it.
 */
package com.netease.nimlib.invoke;

import android.os.Handler;
import android.os.Looper;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于表述一个请求的实体，包括调用目标以及返回数据
 * <p/>
 */
public class InvocationRequest {
    /**
     * Groups the call target; setMethod overwrites label, so a setLabel call made before setMethod
     * is lost.
     */
    final static class Target {
        Method method;
        Object[] args;
        String label;

        @Override
        public String toString() {
            return ConfigStrings.decode("")
                    + label;
        }
    }

    /**
     * code stays 0 until a setter runs; toString prints nothing for code 0 and otherwise appends
     * the code.
     */
    final static class Response {
        int code;
        Object data;

        @Override
        public String toString() {
            return code == 0 ? "" : (ConfigStrings.decode("") + code);
        }
    }

    /**
     * Only requestId and ignoreLooper are non-transient, so Java serialization keeps just those
     * two fields and drops the target, response, looper, retry count and discard flag.
     */
    private transient boolean discardable;

    private transient int retries = 0;

    private transient Looper looper;

    private int requestId;

    private transient Target target;

    private transient Response response;

    private boolean ignoreLooper;

    public InvocationRequest() {
        // incrementAndGet increments before returning, so the first request built in the process
        // gets id 1 and the next gets 2.
        requestId = IdGenerator.nextId();
        target = new Target();
        response = new Response();
    }

    private int getRetries() {
        return retries;
    }

    private void decrementRetries() {
        // Clamps at zero: with retries at 0, the pre-decrement gives -1, which is reset to 0.
        if (--retries < 0) {
            retries = 0;
        }
    }

    /**
     * 设置请求的标签，用于区分请求
     */
    public InvocationRequest setLabel(String label) {
        target.label = label;
        return this;
    }

    /**
     * 设置请求是否可丢弃
     */
    public InvocationRequest setDiscardable(boolean discardable) {
        this.discardable = discardable;
        return this;
    }

    /**
     * 获取请求对应的服务方法签名
     */
    public Method getMethod() {
        return target.method;
    }

    /**
     * 获取请求的标签
     */
    public String getLabel() {
        return target.label;
    }

    /**
     * 获取请求对应的服务名称
     */
    public String getServiceName() {
        return target.method.getDeclaringClass().getSimpleName();
    }

    /**
     * 获取请求对应的目标方法名称
     */
    public String getMethodName() {
        return target.method.getName();
    }

    /**
     * 获取请求的调用参数列表
     */
    public Object[] getArgs() {
        return target.args;
    }

    /**
     * 获取请求的唯一流水识别
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * 获取返回错误码
     */
    public int getCode() {
        return response.code;
    }

    /**
     * 获取返回数据或异常
     */
    public Object getData() {
        return response.data;
    }

    /**
     * 获取是否忽略当前线程looper的标志位
     */
    public boolean getIgnoreLooper() {
        return ignoreLooper;
    }

    /**
     * 设置请求对应的服务方法签名
     */
    public InvocationRequest setMethod(Method method) {
        target.method = method;
        // Replaces any label set earlier with one built from the declaring class's simple name and
        // the method name.
        target.label = getServiceName() + ConfigStrings.decode("") + getMethodName();
        return this;
    }

    /**
     * 设置业务成功响应
     */
    public InvocationRequest setSuccess(Object data) {
        // 200 marks success here; setError uses 1000, and a fresh request has 0.
        response.code = 200;
        response.data = data;
        return this;
    }

    /**
     * 设置请求的调用参数列表
     */
    public InvocationRequest setArgs(Object[] args) {
        target.args = args;
        return this;
    }

    /**
     * 设置请求的重试次数
     */
    public InvocationRequest setRetries(int count) {
        retries = count;
        return this;
    }

    /**
     * 设置请求的错误码
     */
    public InvocationRequest setCode(int code) {
        response.code = code;
        return this;
    }

    /**
     * 交由调度器结束该请求
     */
    public void cancel() {
        // Also reached from ServiceDispatcher.invoke right after setError, so a failed call is
        // handed to RequestDispatcher the same way.
        RequestDispatcher.finishRequest(this);
    }

    /**
     * 设置请求的响应数据或异常
     */
    public InvocationRequest setData(Object data) {
        response.data = data;
        return this;
    }

    /**
     * 设置是否忽略当前线程的looper
     */
    public InvocationRequest setIgnoreLooper(boolean ignoreLooper) {
        this.ignoreLooper = ignoreLooper;
        return this;
    }

    /**
     * 设置请求的异常
     */
    public InvocationRequest setError(Throwable exception) {
        response.code = 1000;
        response.data = exception;
        return this;
    }

    /**
     * 未忽略looper时记录当前线程的looper
     */
    InvocationRequest captureLooper() {
        // When ignoreLooper is set nothing is recorded; Looper.myLooper() is null on a thread
        // without a looper, and in both cases createHandler returns null.
        if (!ignoreLooper)
            looper = Looper.myLooper();
        return this;
    }

    /**
     * 记录的looper所在线程仍存活时为其创建Handler，否则返回空；之后清除记录的looper
     */
    Handler createHandler() {
        Handler handler = null;
        // Liveness is checked so that no Handler is bound to a looper whose thread has already
        // ended.
        if (looper != null && looper.getThread().isAlive()) {
            handler = new Handler(looper);
        }
        // Cleared in every case, so a second createHandler call returns null until captureLooper
        // runs again.
        looper = null;
        return handler;
    }

    /**
     * 返回当前重试次数，并将其减一（不低于0）
     */
    public int consumeRetry() {
        // Returns the count before the decrement: with retries set to 2, successive calls return
        // 2, 1, 0, 0.
        int retries = getRetries();
        decrementRetries();
        return retries;
    }

    @Override
    public String toString() {
        return ConfigStrings.decode("") + requestId
                + ConfigStrings.decode("") + target
                + response
                + ConfigStrings.decode("");
    }

    private final static class IdGenerator {
        /**
         * Shared by all instances; AtomicInteger keeps ids distinct when requests are built on
         * several threads at once.
         */
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
