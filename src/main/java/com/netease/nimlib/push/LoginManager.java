/*
 * Drives login for the push connection. login stores the LoginInfo and calls connect, which drops
 * any current connection, marks CONNECTING, starts the ReconnectManager and connects to the
 * address chosen by LbsManager. When onNetResult reports state 2, startLogin sends a LoginRequest
 * built from account and device properties and arms a timeout on the main looper. Login results,
 * kicks, network changes and the timeout all pass through setStatus, which drops repeats, refuses
 * to leave a status that won't auto-login, and pushes each change to the reconnect controller,
 * SessionManager and IPC. init must run first, since it sets the context, connection and
 * controller the other methods use.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.LoginMonitor;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkStorage;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.app.AppState;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.ipc.IPCDispatch;
import com.netease.nimlib.ipc.event.AppStateEvent;
import com.netease.nimlib.job.JobManager;
import com.netease.nimlib.logging.impl.core.Logger;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractRegistry;
import com.netease.nimlib.push.net.PushConnection;
import com.netease.nimlib.push.net.lbs.LBSAddress;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.push.network.ReconnectManager;
import com.netease.nimlib.push.network.ReconnectManager.ReconnectCallback;
import com.netease.nimlib.push.packet.marshal.PropertySet;
import com.netease.nimlib.push.request.auth.LoginRequest;
import com.netease.nimlib.push.request.auth.LogoutRequest;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.util.NetworkDiagnostics;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.SystemInfo;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 登录管理
 */
public class LoginManager implements ReconnectCallback {

    /**
     * Set in init and cleared by release; used for the main handler and network queries.
     */
    private Context                                     context;
    private PushConnection                              connection;
    /**
     * Created in init with this class as its callback and nulled by release.
     */
    private ReconnectManager                            pushController;               // 重连控制器

    /**
     * Starts as UNLOGIN; changed only through setStatus, except for the direct reset in login.
     */
    private AtomicReference<StatusCode>                 loginStatus = new AtomicReference<>(StatusCode.UNLOGIN);
    // 当前登录状态
    private LoginRequest                                pendingLogin;               // 正在处理的登录请求

    /**
     * Created lazily by getMainHandler.
     */
    private Handler                                     mainHandler;

    /**
     * True except during a manual login, from login until onLoginResult restores it. While false,
     * a failed result stops reconnection and the login packet carries tag 8.
     */
    private boolean                                     autoLogin = true;           // 自动登录

    LoginManager() {

    }

    /**
     * If SdkConfig already holds valid LoginInfo, an automatic login starts straight away.
     */
    public void init(Context context, PushConnection connection) {
        this.context = context;
        this.connection = connection;
        this.pushController = new ReconnectManager(this);

        // 如果有初始LoginInfo，执行登录
        if (hasValidLoginInfo()) {
            login(SdkConfig.getLoginInfo(), true);
        }
    }

    /**
     * Does nothing after release, because pushController is then null.
     */
    void resetPush() {
        if (pushController != null) {
            pushController.checkConnection();
        }
    }

    /**
     * Throws IllegalArgumentException for null or invalid info. If already LOGINED, the old
     * credentials are dropped and PushManager is restarted before switching to the new ones.
     */
    public void login(LoginInfo loginInfo, boolean isAutoLogin) {
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }

        if (isAutoLogin) {
            Logger.log(ConfigStrings.getString("") + loginInfo.getAccount()
                    + ConfigStrings.getString("") + loginInfo.getCustomClientType());
        } else {
            Logger.log(ConfigStrings.getString("") + loginInfo.getAccount()
                    + ConfigStrings.getString("") + loginInfo.getCustomClientType());
        }

        if (loginStatus.get() == StatusCode.LOGINED) {
            Logger.log(ConfigStrings.getString("") + SdkConfig.getAccount()
                    + ConfigStrings.getString(""));

            SdkConfig.setLoginInfo(null);

            PushManager.getInstance().restart();
        }

        // Setting the field directly, not through setStatus, lets a new login leave a terminal
        // status such as a kick, which setStatus would refuse to leave; no status is dispatched
        // here.
        loginStatus.set(StatusCode.UNLOGIN); // 恢复登录状态

        autoLogin = isAutoLogin;

        SdkConfig.setLoginInfo(loginInfo);

        SdkStorage.setup(context, SdkConfig.getAppKey());

        NetworkDiagnostics.logNetworkInfo();

        connect();
    }

    // 连接服务器
    private boolean connect() {
        if (!hasValidLoginInfo()) {
            Logger.log(ConfigStrings.getString(""));

            return false;
        }

        if (connection == null) {
            Logger.log(ConfigStrings.getString(""));

            return false;
        }

        // Any old link is dropped first so only one connection is open at a time.
        connection.disconnect();

        setStatus(StatusCode.CONNECTING);

        // 重连管理
        pushController.start(context);

        LBSAddress addresses = LbsManager.getInstance().getLinkAddress();

        Logger.log(ConfigStrings.getString("") + addresses +
                ConfigStrings.getString("") + !AppState.isBackground());

        connection.connect(addresses);

        return true;
    }

    // 登出
    public void logout() {
        // Credentials are cleared first so connect and tryLogin see no valid info and won't log in
        // again.
        SdkConfig.setLoginInfo(null);

        PushManager.getInstance().sendPacket(new LogoutRequest());

        setStatus(StatusCode.UNLOGIN);

        JobManager.getInstance().cancel(SdkConfig.getContext());
    }

    // 释放底层对象
    public void release() {
        // Cancels a pending timeout so it cannot fire against the cleared connection.
        getMainHandler().removeCallbacks(loginTimeoutTask);

        if (pushController != null) {
            pushController.stop();

            pushController = null;
        }

        SdkConfig.setLoginInfo(null);

        this.context = null;
        this.connection = null;
    }

    /**
     * 绑定结果处理
     * @param res
     */
    void onLoginResult(int res) {
        // Clearing pendingLogin also makes a late timeout task return early.
        getMainHandler().removeCallbacks(loginTimeoutTask);

        pendingLogin = null;

        // 清理重连管理
        if (!autoLogin && res != 200) {
            pushController.stop();

            SdkConfig.setLoginInfo(null);
        }

        autoLogin = true; // 恢复autoLogin

        StatusCode scode = StatusCode.statusOfResCode(res);

        // 服务器拒绝自动登录，删除LoginInfo
        if (scode.wontAutoLogin()) {
            connection.disconnect();

            SdkConfig.setLoginInfo(null);
        }

        setStatus(scode);

        if (scode == StatusCode.LOGINED) {
            JobManager.getInstance().schedule(SdkConfig.getContext());
        }
    }

    // 登录超时处理Runnable
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Copied into a local so the check and the header lookup use the same request even if
            // onLoginResult clears the field meanwhile.
            Request temp = pendingLogin;

            // A result that already arrived, or a status change, leaves nothing to time out.
            if (loginStatus.get() != StatusCode.LOGINING || temp == null) {
                return;
            }

            Logger.log(ConfigStrings.getString(""));

            LoginMonitor.getInstance().onLoginTimeout();

            // A failure with code 408 and the pending request's header is pushed through
            // PushManager's event dispatch in place of a server reply.
            Response.Failure response = Response.Failure.create(temp.getHeader(), (short) 408);

            PushManager.getInstance().dispatchEvent(response);

            // 重置lbs缓存并断开连接
            LbsManager.getInstance().clearCache();

            connection.disconnect();
        }
    };

    /**
     * Type 2 maps to FORBIDDEN, 3 to KICK_BY_OTHER_CLIENT, and every other value to KICKOUT. The
     * reason is stored on the chosen StatusCode before it is published.
     */
    void onKickout(int type, int serviceType, String reason, int os) {
        StatusCode status;
        switch (type) {
            case 2: {
                status = StatusCode.FORBIDDEN;
                break;
            }

            case 3: {
                status = StatusCode.KICK_BY_OTHER_CLIENT;
                break;
            }

            default: {
                status = StatusCode.KICKOUT;
                break;
            }
        }
        status.setDesc(reason);

        // 注意相关Manager的设置顺序，这里是先设置SessionManager再设置状态
        SessionManager.setKickServiceType(serviceType);
        SessionManager.setKickClientOs(os);

        setStatus(status);
    }

    // 当前网络状态
    void onNetResult(int networkState) {
        switch (networkState) {
            case 2:
                Logger.logInfo(ConfigStrings.getString(""), ConfigStrings.getString(""));

                tryLogin();
                break;

            case 0:
                Logger.logInfo(ConfigStrings.getString(""), ConfigStrings.getString(""));

                handleNetworkState();
                break;
        }
    }

    /**
     * Without valid credentials, for example after logout, a connected link stays unlogged.
     */
    private void tryLogin() {
        if (hasValidLoginInfo()) {
            startLogin();
        }
    }

    private void startLogin() {
        // LOGINING is set before the request is sent, so the timeout task's check can pass.
        setStatus(StatusCode.LOGINING);

        pendingLogin = new LoginRequest();
        pendingLogin.setProperties(buildLoginPacket());

        PushManager.getInstance().sendPacket(pendingLogin);

        // Any earlier timer is removed before posting, so at most one timeout is pending;
        // postDelayed takes milliseconds.
        getMainHandler().removeCallbacks(loginTimeoutTask);
        getMainHandler().postDelayed(loginTimeoutTask, SdkConfig.getTimeoutConfig().getLoginTimeout()); // 启动登录超时处理
    }

    private boolean hasValidLoginInfo() {
        return SdkConfig.getLoginInfo() != null && SdkConfig.getLoginInfo().valid();
    }


    /**
     * 处理网络状态改变
     */
    private void handleNetworkState() {
        boolean available = NetworkUtils.isNetworkConnected(context);

        Logger.log(ConfigStrings.getString("") + available);

        setStatus(available ? StatusCode.UNLOGIN : StatusCode.NET_BROKEN);

        if (!autoLogin) {
            pushController.stop();
        }
    }

    /**
     * Properties are keyed by integer tags. Tag 1 is added only when a session id exists, 39 only
     * for a positive custom client type, 5, 28, 29, 34 and 38 only when their value is non-empty,
     * and 8 only for a manual login.
     */
    private PropertySet buildLoginPacket() {
        PropertySet loginPacket = new PropertySet();

        Integer sessionId = SdkConfig.getSessionId();

        if (sessionId != null) {
            loginPacket.put(1, SdkConfig.getSessionId().intValue());
        }

        loginPacket.put(3, 1);

        LoginInfo loginInfo = SdkConfig.getLoginInfo();

        if (loginInfo != null) {
            // 帐号
            loginPacket.put(19, loginInfo.getAccount());
            loginPacket.put(1000, loginInfo.getToken());

            int customClientType = loginInfo.getCustomClientType();
            if (customClientType > 0) {
                loginPacket.put(39, customClientType); // 自定义登录客户端类型
            }
        }

        // appkey
        loginPacket.put(18, SdkConfig.getAppKey());
        loginPacket.put(6, 130);
        // sdk版本号
        loginPacket.put(25, SdkConfig.getSdkVersion());
        loginPacket.put(9, 1);
        loginPacket.put(26, SdkConfig.getPushId());

        loginPacket.put(114, SdkConfig.getOptions().customPushContentType);
        // 操作系统版本
        loginPacket.put(4, SystemInfo.getOsVersion());
        // 设备ID
        loginPacket.put(13, PushPreferences.getDeviceId());

        // Wifi mac地址
        String macAddress = NetworkUtils.getWifiMacAddress(context);

        if (!TextUtils.isEmpty(macAddress)) {
            loginPacket.put(5, macAddress);
        }

        loginPacket.put(14, NetworkUtils.getSimOperator(context));
        // 设备型号
        loginPacket.put(27, SystemInfo.getModel());

        // 设备标示
        String androidId = SystemInfo.getAndroidId();
        if (!TextUtils.isEmpty(androidId)) {
            loginPacket.put(28, androidId);
        }

        String imei = SystemInfo.getImei();
        if (!TextUtils.isEmpty(imei)) {
            loginPacket.put(29, imei);
        }

        loginPacket.put(31, SystemInfo.getHardwareId());

        // 混合推送信息
        loginPacket.put(32, getMixPushInfo());

        if (!autoLogin) {
            loginPacket.put(8, 1);
        }

        loginPacket.put(33, Build.MANUFACTURER);

        String bssid = NetworkUtils.getWifiBssid(context);
        if (!TextUtils.isEmpty(bssid)) {
            loginPacket.put(34, bssid);
        }

        // 网络类型
        int networkGeneration = NetworkUtils.getNetworkGeneration(context);
        int networkType = -1;
        // Generations 1, 2 and 3 keep their value, 10 becomes 4, and 0 or any unlisted value stays
        // -1; for example generation 10 sends 4.
        switch (networkGeneration) {
            case 0:
                networkType = -1;
                break;

            case 1:
                networkType = 1;
                break;

            case 2:
                networkType = 2;
                break;

            case 3:
                networkType = 3;
                break;

            case 10:
                networkType = 4;
                break;
        }
        loginPacket.put(16, networkType);

        // 登录Custom Tag
        String loginCustomTag = SdkConfig.getOptions().loginCustomTag;
        if (!TextUtils.isEmpty(loginCustomTag)) {
            loginPacket.put(38, loginCustomTag);
        }

        return loginPacket;
    }

    /**
     * Needs a non-null context, so it works only after init.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    private void setStatus(StatusCode status) {
        setStatus(status, false);
    }

    /**
     * Every caller in this class uses the one-argument form, so fromForce is false and a current
     * status that won't auto-login blocks all further changes. Such a status stops reconnection
     * before it is stored. Each accepted change is stored, given to the controller, dispatched,
     * then logged; LOGINED, NET_BROKEN and UNLOGIN also flush the log.
     */
    private void setStatus(StatusCode status, boolean fromForce) {
        if (loginStatus.get() == status || (!fromForce && loginStatus.get().wontAutoLogin())) {
            return;
        }

        if (status.wontAutoLogin()) {
            pushController.stop();
        }

        loginStatus.set(status);

        pushController.onStatusChanged(status);

        dispatchStatus(status);

        Logger.log(ConfigStrings.getString("") + status);

        if (status == StatusCode.LOGINED || status == StatusCode.NET_BROKEN ||
                status == StatusCode.UNLOGIN) {
            Logger.flush();
        }
    }

    // 分发状态到各个manager，并处理特殊状态
    private void dispatchStatus(StatusCode status) {
        SessionManager.setStatus(status);

        // 登录成功，处理相关逻辑
        if (status == StatusCode.LOGINED) {
            PushManager.getInstance().autoLogin();
        }

        // 状态分发IPC
        IPCDispatch.dispatchStatus(status);
    }

    // 混合推送信息
    private String getMixPushInfo() {
        IMixPushInteract mixPushInteract = (IMixPushInteract) InteractRegistry.getInstance().getInteract(IMixPushInteract.class);

        return mixPushInteract != null ? mixPushInteract.getPushInfo() : DeviceInfo.getDeviceInfo();
    }

    /**
     * -------------------------------- 触发条件判断 ----------------------------------
     */

    @Override
    public boolean isReconnectAllowed() {
        // Refuses while a login is in flight or done. Otherwise the check itself starts a new
        // connection through connect and reports whether it began.
        if (loginStatus.get() == StatusCode.LOGINING || loginStatus.get() == StatusCode.LOGINED) {
            return false;
        }

        return connect();
    }

    // 处理需要重连的状态
    @Override
    public void onReconnectTrigger() {
        Logger.log(ConfigStrings.getString(""));

        // Drops the link and marks NET_BROKEN, which setStatus passes back to the controller.
        connection.disconnect();

        setStatus(StatusCode.NET_BROKEN);
    }

    /**
     * The null checks let this run safely after release. The reconnect controller learns of every
     * background change, while the connection is resumed only on return to the foreground.
     */
    void dispatchIpc(AppStateEvent event) {
        if (pushController != null) {
            pushController.onBackgroundChanged(event);
        }

        if (connection == null) return;

        // 回到前台时通知连接
        if (event.isForeground()) {
            connection.resume();
        }
    }


}
