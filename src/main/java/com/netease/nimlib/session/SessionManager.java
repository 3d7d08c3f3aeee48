/*
 * Singleton that runs login, logout and status changes for the IM session. Login info and outgoing
 * requests go to an IPC client, while responses pass through a PacketDispatcher into a
 * TaskScheduler that matches them with pending requests. Per-account databases and recent-session
 * tasks start once an account is known and databases are not yet open. Status events decide when
 * scheduled tasks start or stop, when the foreground listener registers and when services restart.
 * Login finishes later: login stores the callback, and onLoginResult fills it in and clears it;
 * account data lives in SdkConfig and status in SdkStatus.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.CacheInit;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.diagnostics.log.core.Logger2;
import com.netease.nimlib.friend.FriendDao;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.ipc.IpcClient;
import com.netease.nimlib.ipc.message.AppStateEvent;
import com.netease.nimlib.ipc.message.IpcPacket;
import com.netease.nimlib.ipc.message.StatusEvent;
import com.netease.nimlib.lifecycle.ForegroundCallbacks;
import com.netease.nimlib.lifecycle.ForegroundCallbacks.Listener;
import com.netease.nimlib.net.client.Connection;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.push.packet.codec.PushPacket;
import com.netease.nimlib.recent.RecentCache;
import com.netease.nimlib.recent.RecentRefresh;
import com.netease.nimlib.recent.RecentSync;
import com.netease.nimlib.recent.SendingTracker;
import com.netease.nimlib.r.RecordTable;
import com.netease.nimlib.search.SearchIndexManager;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.dispatch.PacketDispatcher;
import com.netease.nimlib.session.dispatch.TaskListener;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.request.sync.SyncRequest;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.report.ImLogReporter;
import com.netease.nimlib.report.ReportTask;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.task.TaskPriority;
import com.netease.nimlib.report.TaskScheduler;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.sysmsg.SystemMessageDao;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamMsgAck;
import com.netease.nimlib.teamdb.TeamRefreshTask;
import com.netease.nimlib.teamdb.TeamSyncTask;
import com.netease.nimlib.util.Heartbeat;
import com.netease.nimlib.util.NetworkDiagnostics;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    /**
     * Built when the class loads, and the field initializers below call SdkConfig.getContext(), so
     * the context must already be set by then.
     */
    private static SessionManager instance = new SessionManager();
    private Heartbeat heartbeatTimer;
    private IpcClient ipcClient = new IpcClient(SdkConfig.getContext());
    private Connection connection = new Connection(ConfigStrings.getString(""), Connection.DEFAULT_ADDRESS, false);
    private PacketDispatcher packetDispatcher;
    /**
     * Holds requests that carry a timeout and matches responses back to them; init pauses it, and
     * LOGINED transitions start or stop its tasks.
     */
    private TaskScheduler messageRouter = new TaskScheduler();
    /**
     * Last sync flag sent or loaded; setSyncEnabled compares against it so an unchanged value
     * sends nothing.
     */
    private boolean syncEnabled = true;
    /**
     * Passes the dispatcher's cancel and handle calls straight to messageRouter and returns its
     * answers.
     */
    private TaskListener connectionListener = new TaskListener() {
        @Override
        public boolean onCancel(Response response) {
            return SessionManager.this.messageRouter.cancel(response);
        }

        @Override
        public boolean onHandle(Response response) {
            return SessionManager.this.messageRouter.handleResponse(response);
        }
    };
    /**
     * Created on first registration and reused, so unregistering removes the same instance that
     * was registered.
     */
    private Listener networkListener;
    /**
     * Pending login request, set by login and cleared by onLoginResult or resetState.
     */
    private InvocationRequest loginCallback;

    // Clears local data whose stored sync time has been reset to zero.
    private void syncOnLogin() {
        try {
            if (SettingsPrefs.getFriendSyncTime() == 0) {
                FriendDao.deleteAll();
                Logger2.info(ConfigStrings.getString(""));
            }
            if (SettingsPrefs.getRecordSyncTime() == 0) {
                RecordTable.clearAll();
                Logger2.info(ConfigStrings.getString(""));
            }
            // Member sync times are zeroed per team before the teams are deleted, because the ids
            // are read from the rows being cleared.
            if (SettingsPrefs.getTeamSyncTime() == 0) {
                List<String> ids = TeamDao.queryTeamIdsOfCurrentAccount();
                for (String id : ids) {
                    SettingsPrefs.setTeamMemberSyncTime(id, 0);
                }
                TeamDao.clearTeams();
                Logger2.info(ConfigStrings.getString("") + ids.size());
            }
            if (SettingsPrefs.getSystemMessageSyncTime() == 0) {
                SystemMessageDao.clearAll();
                Logger2.info(ConfigStrings.getString(""));
            }
            if (SettingsPrefs.getSuperTeamSyncTime() == 0) {
                List<String> ids = SuperTeamHelper.queryAllIds();
                for (String id : ids) {
                    SettingsPrefs.setSuperTeamMemberSyncTime(id, 0L);
                }
                SuperTeamHelper.clearAll();
                Logger2.info(ConfigStrings.getString("") + ids.size());
            }
        } catch (Throwable e) {
            Logger2.info(ConfigStrings.getString("") + e.getMessage());
        }
    }

    /**
     * Closes the previous account's databases and clears the account before a different account is
     * used.
     */
    private void resetSession() {
        stopNetworkEngine();
        SdkConfig.setAccount(null);
    }

    /**
     * Attaches plugins, resets the packet filter and starts team ack tasks when enabled, then
     * logout tears the session down and init rebuilds the connection, dispatcher and heartbeat.
     */
    private void shutdownServices() {
        PluginManager.getInstance().attach(SdkConfig.getContext());
        PacketFilter.getInstance().reset();
        if (SdkConfig.getOptions().enableTeamMsgAck) {
            TeamMsgAck.getInstance().start();
            TeamSyncTask.getInstance().start();
            TeamRefreshTask.getInstance().start();
        }
        logout();
        init();
    }

    /**
     * Synchronized because init, login results and status changes all reach it; the isAllOpen
     * check means databases open and background tasks start once until stopNetworkEngine closes
     * them, and nothing happens while no account is set.
     */
    private synchronized void startNetworkEngine() {
        if (!TextUtils.isEmpty(SdkConfig.getAccount()) && !DatabaseManager.getInstance().isAllOpen()) {
            DatabaseManager.getInstance().openDatabases(SdkConfig.getContext(), SdkConfig.getAccount());
            startBackgroundTasks();
        }
    }

    private void stopNetworkEngine() {
        DatabaseManager.getInstance().closeAll();
    }

    /**
     * Runs only after databases open: clears SdkConfig session data, loads recent sessions, then
     * starts their sync and refresh.
     */
    private void startBackgroundTasks() {
        SdkConfig.clearSession();
        RecentCache.getInstance().load();
        RecentSync.getInstance().start();
        RecentRefresh.getInstance().start();
    }

    private void refreshSyncFlag() {
        syncEnabled = SettingsPrefs.loadSyncFlag();
    }

    /**
     * The scheduler is paused before connecting and is only started again when status reaches
     * LOGINED; each call makes a new dispatcher and a heartbeat built with 5000L and 0, then
     * reloads the stored sync flag.
     */
    public void init() {
        messageRouter.pause();
        connection.connect();
        packetDispatcher = new PacketDispatcher(connection, connectionListener);
        startNetworkEngine();
        heartbeatTimer = new Heartbeat(5000L, 0);
        heartbeatTimer.start();
        refreshSyncFlag();
    }

    /**
     * Clears login info and account first, then drops sending records and scheduled requests,
     * closes databases, unregisters the foreground listener and flushes logs.
     */
    public void logout() {
        SdkConfig.setLoginInfo(null);
        SdkConfig.setAccount(null);
        SendingTracker.getInstance().clear();
        connection.disconnect();
        messageRouter.reset();
        stopNetworkEngine();
        registerListener(false);
        Logger2.flush();
    }

    /**
     * The pending login callback is dropped without being completed; status returns to INIT and
     * UNLOGIN with no session list before services restart.
     */
    public void resetState() {
        loginCallback = null;
        ipcClient.disconnect();
        SdkStatus.setMode(ModeCode.INIT);
        SdkStatus.setStatus(StatusCode.UNLOGIN);
        SdkStatus.setSessionList((ArrayList) null);
        shutdownServices();
    }

    public void cancelHeartbeat() {
        // heartbeatTimer is null until init runs, and IPC is stopped only while the heartbeat is
        // active.
        if (heartbeatTimer != null && heartbeatTimer.isActive()) {
            ipcClient.stop();
            heartbeatTimer.stop();
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public static SessionManager getInstance() {
        return instance;
    }

    // Sends the flag to the server only when it changes, and stores it once the server accepts it.
    private void setSyncEnabled(final boolean enable) {
        // XOR is true only when the value changes: stored true and enable true gives false and
        // nothing is sent.
        if (syncEnabled ^ enable) {
            // Memory changes at once but storage only on success, so after a failed request
            // refreshSyncFlag restores the stored value.
            syncEnabled = enable;
            SyncRequest request = new SyncRequest(enable);
            sendReport(new RequestCallback2(request) {
                @Override
                public void onComplete(Response response) {
                    if (response.isSuccess()) {
                        SettingsPrefs.saveSyncFlag(enable);
                    }

                }
            });
        }
    }

    /**
     * Throws IllegalArgumentException for null or invalid info. getCurrentAccount and getAccount
     * are checked separately: a different current account only closes databases, while a different
     * set account also resets status and restarts services.
     */
    public void login(InvocationRequest callback, LoginInfo loginInfo) {
        if (loginInfo == null || !loginInfo.valid()) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }
        String currentAccount = SdkConfig.getCurrentAccount();
        if (!TextUtils.isEmpty(currentAccount) && !currentAccount.equals(loginInfo.getAccount())) {
            resetSession();
        }
        String account = SdkConfig.getAccount();
        if (!TextUtils.isEmpty(account) && !account.equals(loginInfo.getAccount())) {
            SdkStatus.setStatus(StatusCode.UNLOGIN);
            SdkStatus.setSessionList((ArrayList) null);
            shutdownServices();
        }
        SdkConfig.setLoginInfo(loginInfo);
        CacheInit.init(SdkConfig.getContext(), SdkConfig.getAppKey());
        Logger2.info(ConfigStrings.getString("") + loginInfo.getAccount() + ConfigStrings.getString("") + loginInfo.getCustomClientType());
        loginCallback = callback;
        // The reply arrives later through onLoginResult, which completes loginCallback.
        ipcClient.connect(loginInfo);
    }

    /**
     * Ignored when no login is pending. 200 opens databases and returns the session; other codes
     * clear login info and record an event, and 408 or 415 also start a network probe. The
     * callback is cancelled and cleared before syncOnLogin, so local cleanup runs after the caller
     * is answered.
     */
    public void onLoginResult(short result) {
        if (loginCallback != null) {
            loginCallback.setCode(result);
            if (result == 200) {
                startNetworkEngine();
                loginCallback.setData(SdkConfig.getSession());
            } else {
                SdkConfig.setLoginInfo(null);
                ImLogReporter.getInstance().recordEvent(result, (byte) 2, (byte) 2);
            }
            loginCallback.cancel();
            loginCallback = null;
            if (result == 408 || result == 415) {
                NetworkDiagnostics.getInstance().startProbe();
            }
            if (result == 200) {
                syncOnLogin();
            }
        }

    }

    public boolean sendMessage(TaskState task) {
        return sendMessage(task, TaskPriority.NORMAL);
    }

    public boolean sendMessage(TaskState task, TaskPriority pri) {
        return sendReport(new RequestCallback2(task, pri));
    }

    public boolean sendReport(ReportTask task) {
        if (task == null) {
            return false;
        }
        TaskState internalTask = task.getRequest();
        // Every task gets a new serial id before scheduling and sending.
        internalTask.getHeader().setSerialId(PacketSerial.next(false));
        boolean isValid = SdkStatus.getStatus() == StatusCode.LOGINED;
        boolean isScheduled = isValid;
        // Without a timeout a task counts as scheduled only when logged in; with one the scheduler
        // decides even when not logged in.
        if (task.getTimeout() > 0) {
            isScheduled = messageRouter.schedule(task);
        }
        try {
            // Sent over IPC only when logged in and the PacketFilter accepts; a filtered task is
            // not sent yet can still return true.
            if (isValid && PacketFilter.getInstance().filter(internalTask)) {
                ipcClient.send(new IpcPacket(internalTask));
            }
        } catch (Exception e) {
            Logger2.warn(ConfigStrings.getString("") + e.toString());
            task.fail((short) 1000);
        }
        // Example: not logged in with timeout 0 sends nothing, calls fail(415) and returns false.
        // A task whose send threw and was not scheduled gets both fail(1000) and fail(415).
        if (!isScheduled) {
            task.fail((short) 415);
        }
        return isScheduled;
    }

    public TaskState getPayload(Response response) {
        // Finds the pending request that a response belongs to.
        return messageRouter.getPayload(response);
    }

    public void dispatch(Response.Builder builder) {
        // Dispatches a locally built response, then flushes the IPC client.
        packetDispatcher.dispatch(builder);
        ipcClient.flush();
    }

    /**
     * Type and flags are copied, and the body is wrapped only when present, so builder.packet
     * stays null for an empty payload; the filter sees the builder before dispatch.
     */
    public void dispatchIpcPacket(IpcPacket packet) {
        Response.Builder builder = new Response.Builder();
        builder.type = packet.getType();
        if (packet.getPayload() != null) {
            builder.packet = new PushPacket(packet.getPayload());
        }
        builder.flags = packet.getFlags();
        PacketFilter.getInstance().onReceived(builder);
        packetDispatcher.dispatch(builder);
    }

    public void onStatusChanged(StatusEvent event) {
        // Address and port update on every event, while login info is adopted only when no current
        // account is set.
        SdkStatus.setAddress(event.address);
        SdkStatus.setPort(event.port);
        if (TextUtils.isEmpty(SdkConfig.getCurrentAccount())) {
            SdkConfig.setLoginInfo(event.loginInfo);
        }
        StatusCode newStatus = event.result.getStatus();
        newStatus.setDesc(event.result.getDesc());
        StatusCode oldStatus = SdkStatus.getStatus();
        // A repeated status does nothing, so observers are never told the same status twice in a
        // row.
        if (newStatus != oldStatus) {
            Logger2.info(ConfigStrings.getString("") + oldStatus + ConfigStrings.getString("") + newStatus);
            // A reconnect attempt while logged in does not change the reported status.
            if ((newStatus != StatusCode.CONNECTING && newStatus != StatusCode.LOGINING) || oldStatus != StatusCode.LOGINED) {
                SdkStatus.setStatus(newStatus);
                // Leaving LOGINED stops scheduled tasks; entering it starts them, opens databases,
                // rebuilds the search index, registers the foreground listener and sends true as
                // the sync flag when the app is in the background.
                if (oldStatus == StatusCode.LOGINED) {
                    messageRouter.stopAll();
                } else if (newStatus == StatusCode.LOGINED) {
                    messageRouter.startAll();
                    startNetworkEngine();
                    SearchIndexManager.getInstance().rebuild();
                    registerListener(true);
                    setSyncEnabled(ForegroundCallbacks.isBackground());
                    SdkStatus.setMode(ModeCode.IM);
                }

                // Statuses that won't auto-login restart services; otherwise a pending login whose
                // status has just become relogin-required is completed with 415.
                if (newStatus.wontAutoLogin()) {
                    shutdownServices();
                } else if (loginCallback != null && !oldStatus.shouldReLogin() && newStatus.shouldReLogin()) {
                    onLoginResult((short) 415);
                }

                if (newStatus.shouldReLogin() && SdkConfig.getOptions().enableTeamMsgAck) {
                    TeamMsgAck.getInstance().stop();
                }

                // Only statuses that got past both checks above reach observers.
                ObserverNotifier.notifyAuthStatusCode(newStatus);
            }
        }
    }

    public void onSessionList(ArrayList<SessionInfo> sessionList) {
        // The list is stored before observers are notified, so SdkStatus already holds it when
        // they run.
        SdkStatus.setSessionList(sessionList);
        ObserverNotifier.notifyAuthList(sessionList);
    }

    /**
     * Opens an account's databases without a network login. Returns false for an empty account or
     * when SdkConfig already holds a different account; a different current account is reset
     * first. Account and a LoginInfo with no token are set only when all databases opened.
     */
    public boolean loginWithAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        } else {
            String accountSess = SdkConfig.getAccount();
            if (!TextUtils.isEmpty(accountSess) && !accountSess.equals(account)) {
                Logger2.info(ConfigStrings.getString(""));
                return false;
            } else {
                accountSess = SdkConfig.getCurrentAccount();
                if (!TextUtils.isEmpty(accountSess) && !accountSess.equals(account)) {
                    resetSession();
                }
                if (!DatabaseManager.getInstance().isAllOpen()) {
                    DatabaseManager.getInstance().openDatabases(SdkConfig.getContext(), account);
                }
                boolean success = DatabaseManager.getInstance().isAllOpen();
                Logger2.info(ConfigStrings.getString("") + (success ? ConfigStrings.getString("") : ConfigStrings.getString("")));
                if (success) {
                    SdkConfig.setAccount(account);
                    SdkConfig.setLoginInfo(new LoginInfo(account, (String) null));
                }
                return success;
            }
        }
    }

    /**
     * Foreground sends app state true and sync flag false, background the reverse, and both flush
     * logs; unregistering passes networkListener, which is still null if registration never
     * happened.
     */
    private void registerListener(boolean register) {
        if (register) {
            if (networkListener == null) {
                networkListener = new Listener() {
                    @Override
                    public void onForeground() {
                        ipcClient.notifyAppState(new AppStateEvent(true));
                        setSyncEnabled(false);
                        Logger2.flush();
                    }

                    @Override
                    public void onBackground() {
                        ipcClient.notifyAppState(new AppStateEvent(false));
                        setSyncEnabled(true);
                        Logger2.flush();
                    }
                };
            }
            ForegroundCallbacks.register(networkListener);
        } else {
            ForegroundCallbacks.unregister(networkListener);
        }

    }
}
