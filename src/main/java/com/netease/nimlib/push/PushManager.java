/*
 * Holds the single process-wide long-connection controller: a NetConnection whose listener sends
 * connection results to the LoginManager and incoming packets to a PacketDispatcher, plus calls
 * that route app lifecycle, login and IPC events into them. An AtomicInteger gates the lifecycle
 * so start proceeds only from 1 (through 2 to 3) and stop only from 3 (through 4 back to 1), and
 * pause or resume happen only in 3. Login, logout checks and IPC setup are posted to the
 * HandlerFactory handler for the context that start stores, which is null until start has run.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.AntiSpamManager;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.executor.handler.HandlerConfig;
import com.netease.nimlib.executor.handler.HandlerFactory;
import com.netease.nimlib.ipc.IpcBridge;
import com.netease.nimlib.ipc.model.IpcCallback;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.log.impl.core.Logger2;
import com.netease.nimlib.push.net.NetConnection;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.session.PacketFactory;
import com.netease.nimlib.session.handler.PacketDispatcher;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接收云信异步长链返回的数据
 */

public class PushManager {
    /**
     * Created eagerly once per process; the constructor builds the connection listener and the
     * dispatcher a single time.
     */
    private static PushManager instance = new PushManager();

    /**
     * Lifecycle gate read by start, stop, onForeground and onBackground; it begins at 1, the only
     * value from which start proceeds.
     */
    private AtomicInteger state = new AtomicInteger(1);

    private LoginManager sessionManager = new LoginManager();

    private NetConnection connection;

    private PacketDispatcher dataHandler;

    private Context context;

    private HandlerConfig pushConfig;

    private IpcCallback ipcCallback;

    private PushManager() {
        // The listener sends connection results to the login manager and packets to the
        // dispatcher; when the network becomes ready it refreshes LBS and clears anti-spam state.
        connection = new NetConnection(new NetConnection.Listener() {
            @Override
            public void onNetResult(final int code) {
                // Results on the main thread are handled inline; from other threads they are
                // posted to the HandlerFactory handler, and dropped if neither the stored context
                // nor SdkConfig's context is available.
                if(isMainThread()) {
                    dispatchNetResult(code);
                }else{
                    Context context = PushManager.this.context != null ? PushManager.this.context : SdkConfig.getContext();
                    if (context == null) {
                        return;
                    }
                    HandlerFactory.getHandler(context).post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchNetResult(code);
                        }
                    });
                }

            }

            // Every Throwable from the login manager is caught and only logged, so a failure in
            // login handling never propagates back into the connection code that reported the
            // result.
            private void dispatchNetResult(int code){
                try {
                    // 网络连接结果
                    sessionManager.onNetResult(code);
                } catch (Throwable e) {
                    // 上层调用异常，不影响网络模块
                    Logger2.logError(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
                }
            }

            @Override
            public void onResponse(Response.Result result) {
                // Packets go straight to the dispatcher on the calling thread; dispatchEvent takes
                // the same path for results from elsewhere.
                dataHandler.dispatch(result);
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onNetworkReady() {
                LbsManager.getInstance().refresh();
                AntiSpamManager.getInstance().clear();
            }
        }, null, null);

        // The dispatcher shares this handler config, which is only started in start and stopped in
        // stop.
        pushConfig = new HandlerConfig(ConfigStrings.getString(""), HandlerConfig.DEFAULT_MODE, false);
        dataHandler = new PacketDispatcher(pushConfig, null);
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static PushManager getInstance() {
        return instance;
    }

    // 停止SDK服务
    private void stopSdkService() {
        // 关闭数据库
        DatabaseManager.getInstance().closeAll();
    }

    /**
     * Ignored in every state but 3, that is after start has finished and before stop has begun.
     */
    public void onForeground() {
        if (state.get() == 3) {
            connection.resume();
        }
    }

    //进入后台时主动下线
    public void onBackground() {
        if (state.get() == 3) {
            connection.pause();
        }
    }

    public boolean isServiceAlive() {
        // Reports alive until setIpcCallback's posted task has stored a callback, then defers to
        // that callback.
        return ipcCallback == null ? true : ipcCallback.isAlive();
    }

    public void onLogout() {
        Logger2.flush();
        sessionManager.resetPush();
    }

    public void onNetworkChanged() {
        connection.refresh();
    }

    public void clearIpcState(){
        // IPC bridge state is cleared only while not logged in; a logged-in session keeps it.
        if(!SessionManager.isLoggedIn()) {
            IpcBridge.clear();
        }
    }

    /**
     * 根据已保存的账号打开本地数据库
     */
    public synchronized void autoLogin() {
        // Nothing is opened when the saved account is empty or a local database is already open;
        // synchronized so start and onConnectStatus cannot both open it at once.
        String account = SdkConfig.getAccount();
        if(!TextUtils.isEmpty(account) && !DatabaseManager.getInstance().isLocalOpen()) {
            DatabaseManager.getInstance().openLocalDatabase(SdkConfig.getContext(),account);
        }

    }

    public void checkLoginState() {
        // The logout is posted first and the check below runs 100 ms later; only an empty account
        // together with UNLOGIN status triggers a restart, otherwise status and account are just
        // logged.
        HandlerFactory.getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                Logger2.logStep(ConfigStrings.getString(""));
                sessionManager.logout();
            }
        });

        HandlerFactory.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                String account = SdkConfig.getAccount();
                if(TextUtils.isEmpty(account) && SessionManager.getStatus() == StatusCode.UNLOGIN) {
                    Logger2.logStep(ConfigStrings.getString(""));
                    restart();
                }else{
                    Logger2.logStep(ConfigStrings.getString("") + SessionManager.getStatus() + ConfigStrings.getString("") + SdkConfig.getAccount() );
                }
            }
        },100);
    }

    void restart() {
        // Since stop acts only from 3 and start only from 1, a started instance fully cycles; from
        // 1 only start runs, and while a start or stop is midway (2 or 4) both calls return
        // without effect.
        stop();
        start(context);
    }

    public void start(Context context) {
        // compareAndSet lets only one caller move from 1 to 2; repeated or concurrent starts
        // return here.
        if (!state.compareAndSet(1, 2)) {
            return;
        }

        Logger2.logStep(ConfigStrings.getString(""));

        // Stored first so later posts to the HandlerFactory handler use this context.
        this.context = context;

        pushConfig.start();

        autoLogin();

        sessionManager.init(context, connection);
        state.compareAndSet(2, 3);
    }

    public void stop() {
        // Only a started instance (3) is stopped; the connection and login manager are shut down
        // before the handler config, databases and logs.
        if (!state.compareAndSet(3,4)) {
            return;
        }

        Logger2.logStep(ConfigStrings.getString(""));
        connection.stop();
        sessionManager.release();

        pushConfig.stop();
        stopSdkService();
        Logger2.flush();

        state.compareAndSet(4,1);
    }

    public void login(final LoginInfo loginInfo) {
        // Login runs on the handler rather than the caller's thread.
        HandlerFactory.getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                sessionManager.login(loginInfo, false);
            }
        });
    }

    public void onConnectStatus(int status) {
        // A status of 200 reopens the local database for the saved account before pending IPC is
        // flushed and the status reaches the login manager.
        if (status == 200) {
            autoLogin();
        }

        IpcBridge.flush();
        // 登录结果
        sessionManager.onLoginResult(status);
    }

    public void onSyncResult(int type, int code, String reason, int deviceType) {
        // The kick-out details go to the login manager first, then the whole service restarts.
        Logger2.logStep(ConfigStrings.getString(""));
        // 异地通知
        sessionManager.onKickout(type, code, reason, deviceType);

        Logger2.logStep(ConfigStrings.getString(""));
        restart();
    }

    // 发送数据包，供其他模块使用
    public void sendPacket(TaskState request) {
        if (connection == null) {
            Logger2.logStep(ConfigStrings.getString(""));
            return;
        }
        // Each outgoing request gets a fresh session header from PacketFactory before it is sent.
        request.getHeader().setSession(PacketFactory.create(true));

        connection.send(request);
    }

    /**
     * 发送IPC消息，供其他模块使用
     */
    public void sendIpcMessage(IpcRequest message) {
        if (connection == null) {
            Logger2.logStep(ConfigStrings.getString(""));
            return;
        }
        connection.sendIpc(message);
    }

    // 执行收到数据后需要做的事情
    void dispatchEvent(Response.Result result) {
        dataHandler.dispatch(result);
    }

    public void setIpcCallback(final IpcCallback callback) {
        // Because the assignment runs on the handler, isServiceAlive keeps returning true until
        // this task has run.
        HandlerFactory.getHandler(context).post(new Runnable() {
            @Override
            public void run() {
                ipcCallback = callback;
                // 统一处理Ipc
                sessionManager.dispatchIpc(callback);
                Logger2.flush();
            }
        });
    }
}
