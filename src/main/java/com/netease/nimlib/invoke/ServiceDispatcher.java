/*
 * Maps service interfaces to implementation classes and runs the calls described by
 * InvocationRequest against them by reflection. The constructor registers a fixed set of built-in
 * services plus any pairs supplied by PluginManager. Each entry is keyed by the interface's simple
 * class name, which is also what InvocationRequest.getServiceName returns. post runs invoke on a
 * dedicated handler; if the implementation returns a PendingRequest, that result is stored by
 * request id so cancelRequest can abort it later and removePending can drop it. invoke wraps each
 * call with InvocationHook.before and after, and on failure records the underlying exception on
 * the request and cancels it.
 */
package com.netease.nimlib.invoke;

import android.os.Handler;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.concurrent.handler.HandlerFactory;
import com.netease.nimlib.log.log.core.Logger;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.redpacket.RedPacketService;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.test.MockTestService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.session.impl.AuthServiceImpl;
import com.netease.nimlib.session.impl.EventSubscribeServiceImpl;
import com.netease.nimlib.session.impl.FriendServiceImpl;
import com.netease.nimlib.session.impl.MiscServiceImpl;
import com.netease.nimlib.session.impl.MockTestServiceImpl;
import com.netease.nimlib.session.impl.MsgServiceImpl;
import com.netease.nimlib.session.impl.NosServiceImpl;
import com.netease.nimlib.session.impl.PassthroughServiceImpl;
import com.netease.nimlib.session.impl.RedPacketServiceImpl;
import com.netease.nimlib.session.impl.RobotServiceImpl;
import com.netease.nimlib.session.impl.SettingsServiceImpl;
import com.netease.nimlib.session.impl.SystemMessageServiceImpl;
import com.netease.nimlib.session.impl.TeamServiceImpl;
import com.netease.nimlib.session.impl.UserServiceImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务转发器
 * <p/>
 */
class ServiceDispatcher {
    /**
     * 服务调用类定义
     */
    private static class ServiceEntry {
        /**
         * key: 方法签名
         */
        private final Map<String, Method> methodsBySignature = new HashMap<>();

        /**
         * 服务方法钩子
         */
        private InvocationHook service;

        /**
         * Indexes every method declared directly on the interface by its signature key, then
         * creates the implementation through its no-arg constructor; if construction throws, the
         * stack trace is printed and service stays null.
         */
        public ServiceEntry(Class<?> serviceCls, Class<? extends InvocationHook> invocationHookCls) {
            for (Method method : serviceCls.getDeclaredMethods()) {
                methodsBySignature.put(signatureOf(method), method);
            }
            try {
                service = invocationHookCls.newInstance();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * The key is the method name followed by the simple names of its parameter types, so
         * parameter types sharing a simple name give equal keys and the later method from
         * getDeclaredMethods replaces the earlier one.
         */
        private String signatureOf(Method method) {
            StringBuilder signature = new StringBuilder();
            signature.append(method.getName());
            for (Class paramCls : method.getParameterTypes()) {
                signature.append(ConfigStrings.decode("") + paramCls.getSimpleName());
            }
            return signature.toString();
        }

        public Object invoke(InvocationRequest request) throws Throwable {
            // The request's Method is matched by recomputed signature rather than by identity, and
            // it is invoked on the implementation instance; with no matching signature get returns
            // null and the dereference throws, which the caller's catch turns into an error
            // response.
            return methodsBySignature.get(signatureOf(request.getMethod())).invoke(service, request.getArgs());
        }
    }

    /**
     * key: InvocationRequest的requestId
     */
    private final SparseArray<PendingRequest> pendingRequests;

    /**
     * key: service class name; value: 提供该Service的ServiceEntry对象
     */
    private final Map<String, ServiceEntry> serviceEntries;

    /**
     * Every posted request runs on this handler's looper thread, one after another in the order
     * posted.
     */
    private final Handler handler;

    ServiceDispatcher() {
        pendingRequests = new SparseArray<>();
        serviceEntries = new HashMap<>();
        handler = HandlerFactory.getInstance()
                .createHandler(ConfigStrings.decode(""));

        // 注册服务
        register(AuthService.class, AuthServiceImpl.class);
        register(MsgService.class, MsgServiceImpl.class);
        register(TeamService.class, TeamServiceImpl.class);
        register(SystemMessageService.class, SystemMessageServiceImpl.class);
        register(UserService.class, UserServiceImpl.class);
        register(FriendService.class, FriendServiceImpl.class);
        register(NosService.class, NosServiceImpl.class);
        register(SettingsService.class, SettingsServiceImpl.class);
        register(EventSubscribeService.class, EventSubscribeServiceImpl.class);
        register(RobotService.class, RobotServiceImpl.class);
        register(RedPacketService.class, RedPacketServiceImpl.class);
        register(MockTestService.class, MockTestServiceImpl.class);
        register(MiscService.class, MiscServiceImpl.class);
        register(PassthroughService.class, PassthroughServiceImpl.class);

        // 注册服务插件
        Map<?, ?> serviceClasses = PluginManager.getInstance().getServiceClasses();
        // Plugin pairs are registered after the built-ins, so a plugin interface with the same
        // simple name replaces the built-in entry.
        for (Map.Entry<?, ?> entry : serviceClasses.entrySet()) {
            // The raw casts assume the plugin map holds Class objects on both sides; any other
            // type fails here, during construction.
            register((Class) entry.getKey(), (Class) entry.getValue());
        }

        Logger.info(ConfigStrings.decode(""), ConfigStrings.decode("") + serviceEntries.size());
    }

    void post(final InvocationRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a PendingRequest result is kept; any other return value is discarded here.
                Object rv = invoke(request);
                if (rv instanceof PendingRequest) {
                    // The lock is needed because cancelRequest and removePending touch the same
                    // SparseArray from other threads.
                    synchronized (pendingRequests) {
                        pendingRequests.put(request.getRequestId(), (PendingRequest) rv);
                    }
                }
            }
        });
    }

    public void cancelRequest(InvocationRequest request) {
        Logger.info(ConfigStrings.decode(""), ConfigStrings.decode("") + request);
        AbortableFuture rv;
        // Get and remove happen under one lock, and abort runs after the lock is released; a
        // cancel that arrives before the posted task has run finds nothing, and the later result
        // is still stored.
        synchronized (pendingRequests) {
            rv = pendingRequests.get(request.getRequestId());
            pendingRequests.remove(request.getRequestId());
        }
        if (rv != null) {
            rv.abort();
        }
    }

    void removePending(InvocationRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.remove(request.getRequestId());
        }
    }

    public Object invoke(InvocationRequest request) {
        ServiceEntry serviceEntry = serviceEntries.get(request.getServiceName());
        // An unknown service name returns null without running the hooks or setting an error on
        // the request.
        if (serviceEntry == null) return null;

        // before runs outside the try, so if it throws, after is not called.
        InvocationHook.before(request);
        try {
            Logger.info(ConfigStrings.decode(""), ConfigStrings.decode("") + request);
            return serviceEntry.invoke(request);
        } catch (Throwable t) {
            // Unwraps InvocationTargetException to the exception the implementation threw; when
            // its cause is null, the break leaves the wrapper itself in t, and the inner finally
            // logs and records t either way.
            e:
            try {
                if (t instanceof InvocationTargetException) {
                    if (t.getCause() == null) {
                        break e;
                    }
                    t = t.getCause();
                }
            } finally {
                Logger.error(ConfigStrings.decode(""),
                        ConfigStrings.decode("") + request + ConfigStrings.decode(""), t);
                // Stores code 1000 with the throwable as data, then hands the request on through
                // cancel.
                request.setError(t)
                        .cancel();
            }
        } finally {
            InvocationHook.after();
        }
        // Reached only after an exception, so callers see null for failures, for unknown services
        // and for implementations that return null.
        return null;
    }

    /**
     * Runs on the caller's thread rather than the handler and stores no PendingRequest result.
     */
    Object invokeDirect(InvocationRequest request) {
        return invoke(request);
    }

    private void register(Class<?> serviceCls, Class<? extends InvocationHook> invocationHookCls) {
        // Keyed by simple name, so of two interfaces with the same simple name only the last one
        // registered is kept.
        serviceEntries.put(serviceCls.getSimpleName(), new ServiceEntry(serviceCls, invocationHookCls));
    }
}
