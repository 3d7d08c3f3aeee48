/*
 * Drives automatic reconnection: start creates a NetworkMonitor whose events call the callback and
 * refreshNetworkState, while session status changes start or stop a repeating Timer whose ticks
 * call reconnect as shouldRetry allows. started gates the work, moving from idle to active in
 * start and back in stop through compareAndSet, so each transition happens once. lastActiveTime is
 * stamped by each reconnect that finds a network and is the base for both the 900 ms force window
 * and the connect timeouts. The timer is created and cancelled under a lock on this.
 */
package com.netease.nimlib.push.network;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.ipc.model.IpcStatus;
import com.netease.nimlib.log.core.tagged.Logger2;
import com.netease.nimlib.lifecycle.RestrictionChecker;
import com.netease.nimlib.nos.upload.core.lbs.ServerListManager;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.SystemUtils;
import com.netease.nimlib.sdk.StatusCode;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听网络变化来进行自动重连
 */
public class ReconnectManager {

    private long lastActiveTime;
    private final int stateIdle = 0;
    private final int stateActive = 1;
    private boolean networkConnected;
    /**
     * Holds stateIdle or stateActive; startTimer and onStatusChanged do nothing unless it is
     * active.
     */
    private AtomicInteger started;
    private NetworkMonitor networkMonitor;
    private AtomicInteger retryCount = new AtomicInteger();
    /**
     * Starts true when no restriction check is needed or the restriction check reports restricted;
     * after that only onBackgroundChanged sets it.
     */
    private AtomicBoolean inBackground = new AtomicBoolean(!SystemUtils.needsRestrictionCheck() || RestrictionChecker.isBackgroundRestricted(SdkConfig.getContext()));

    private Timer timer;
    private ReconnectCallback callback;

    public ReconnectManager(ReconnectCallback callback) {
        this.networkConnected = false;
        this.started = new AtomicInteger(stateIdle);
        this.lastActiveTime = SystemClock.elapsedRealtime();
        this.callback = callback;
    }

    private void stopTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                Logger2.debug(ConfigStrings.getString(""));
            }
        }
    }

    private void refreshNetworkState() {
        // True when more than 900 ms have passed since reconnect last stamped lastActiveTime,
        // which makes this call reconnect even while a timer runs in the foreground.
        boolean forceConnect = SystemClock.elapsedRealtime() - lastActiveTime > 900;
        boolean lastNetworkConnected = networkConnected;
        networkConnected = NetworkUtils.isWifiConnected(SdkConfig.getContext());
        // LBS and server lists are refreshed whenever Wi-Fi is connected or its state has flipped,
        // so a drop from Wi-Fi also triggers a refresh.
        if (networkConnected || lastNetworkConnected != networkConnected) {
            Logger2.debug(ConfigStrings.getString("") + networkConnected + ConfigStrings.getString("") + lastNetworkConnected);
            LbsManager.getInstance().refresh();
            ServerListManager.getInstance().refreshIfStale();
        }
        if (timer != null && isForeground() && !forceConnect) {
            Logger2.debug(ConfigStrings.getString(""));
        } else {
            Logger2.debug(ConfigStrings.getString(""));
            reconnect();
        }
    }

    private boolean reconnect() {
        // Returns false without stamping lastActiveTime when the monitor is gone or reports no
        // network, so the timeouts keep counting from the last attempt that found a network.
        if (!isMonitorActive()) { // 重连前判断一次网络状态
            Logger2.debug(ConfigStrings.getString(""));
            return false;
        }
        if (SystemUtils.needsRestrictionCheck()) {
            RestrictionChecker.isBackgroundRestricted(SdkConfig.getContext());
        }
        if (callback.isReconnectAllowed()) {  // 判断重连条件
            Logger2.debug(ConfigStrings.getString(""));
        }
        lastActiveTime = SystemClock.elapsedRealtime();
        return true;
    }

    private boolean isConnectTimedOut() {
        long time = SystemClock.elapsedRealtime() - lastActiveTime;
        StatusCode code = SessionManager.getStatus();
        String tip = ConfigStrings.getString("") + ConfigStrings.getString("") + code + ConfigStrings.getString("") + timer + ConfigStrings.getString("") + retryCount.get() + ConfigStrings.getString("") + time;
        boolean result = false;
        // Example: CONNECTING for 31 s gives true, LOGINING for 45 s gives false and LOGINING for
        // 61 s gives true; && binds tighter than ||, so each limit applies only to its own status.
        if (code == StatusCode.CONNECTING && time > 1000 * 30 || code == StatusCode.LOGINING && time > 1000 * 60) {
            Logger2.debug(ConfigStrings.getString("") + code + ConfigStrings.getString("") + time);
            result = true;
        }
        tip += ConfigStrings.getString("") + result;
        Logger2.log(ConfigStrings.getString(""), tip);
        return result;
    }

    /**
     * 程序是否在运行在后台
     */
    private boolean isBackground() {
        // On API 14 and above the flag kept by onBackgroundChanged decides; below that the
        // session-active state is returned instead.
        if (Build.VERSION.SDK_INT >= 14) {
            return inBackground.get();
        } else {
            return SessionManager.isSessionActive();
        }
    }

    private boolean isForeground() {
        return !isBackground();
    }

    private boolean isMonitorActive() {
        // 网络连接状态不包含服务器的连接状态
        return networkMonitor != null && networkMonitor.isConnected();
    }

    private void startTimer() {
        if (started.get() == stateIdle) {
            return;
        }
        synchronized (this) {
            // A second call while a timer exists keeps the running schedule and its retry count.
            if (timer != null) {
                return;
            }
            retryCount.set(0);
            timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (shouldRetry(retryCount.incrementAndGet())) {
                        reconnect();
                    }
                }
            };
            // The first tick comes after 1 s, then every 2 s; tick k raises the count to k before
            // shouldRetry sees it.
            timer.schedule(task, 1000, 1000 * 2);
            Logger2.debug(ConfigStrings.getString("") + "" + ConfigStrings.getString("") + "");
        }
    }

    /**
     * 检查当前的连接状态并启动重连定时器
     */
    public void checkConnection() {
        // 如果发现session状态为ReLogin状态或连接超时，重启定时器
        StatusCode code = SessionManager.getStatus();
        if (code.shouldReLogin() || isConnectTimedOut()) {
            // Stopping first makes startTimer build a new timer with the count reset to 0, so
            // back-off restarts from its dense early retries.
            stopTimer();
            startTimer();
        }
    }

    public void start(Context context) {
        if (started.compareAndSet(stateIdle, stateActive)) {
            // The monitor lives only until stop sets it to null, so each start after a stop builds
            // and registers a new one.
            if (networkMonitor == null) {
                networkMonitor = new NetworkMonitor(context, new NetworkMonitor.NetworkListener() {
                    @Override
                    public void onNetworkEvent(NetworkStatus.NetworkEvent event) {
                        switch (event) {
                            case CONNECTED: {
                                refreshNetworkState();
                                break;
                            }
                            case CHANGED: {
                                Logger2.debug(ConfigStrings.getString("") + NetworkUtils.getNetworkTypeName(SdkConfig.getContext()));
                                callback.onReconnectTrigger();
                                refreshNetworkState(); // 网络类型改变时刷新LBS
                                break;
                            }
                            case DISCONNECTED: {
                                callback.onReconnectTrigger();
                                break;
                            }
                        }
                    }
                });
                networkMonitor.start();
            }
        }
    }

    public void stop() {
        // Only the caller that flips active to idle tears down, so a repeated stop does not
        // unregister the receiver twice.
        if (!started.compareAndSet(stateActive, stateIdle)) {
            return;
        }

        if (networkMonitor != null) {
            networkMonitor.stop();
            networkMonitor = null;
        }
        stopTimer();
    }

    public void onStatusChanged(StatusCode code) {
        if (started.get() != stateActive) {
            // 组件未被打开
            return;
        }
        // 根据session状态分别对定时器添加、删除
        if (code == StatusCode.LOGINED) {
            stopTimer();
        } else if (code.shouldReLogin()) {
            startTimer();
        }
    }

    /**
     * 决定定时器（重连）重试策略
     * 1、如果配置中不启动避让式重连,不加以控制
     * 2、启动避让式重连（isBackground为true时n为16，否则为64）
     * 2.1 当前重连次数小于2n时，只在次数为2的幂时重连
     * 2.2 当前重连次数不小于2n时，每n次重连一次
     */
    private boolean shouldRetry(int currentRetryCount) {
        if (!SdkConfig.getOptions().enableBackOffReconnectStrategy) {
            return true;
        } else {
            // Worked numbers in the foreground (n = 64): counts 1, 2, 4, 8, 16, 32 and 64 retry,
            // since x & (x - 1) is 0 only for powers of two, up to 127; from 128 on only counts
            // with remainder 63 retry, such as 191 and 255. In the background (n = 16) the counts
            // are 1, 2, 4, 8 and 16, then 47, 63, 79 and so on.
            final int n = isBackground() ? 16 : 64;
            if (currentRetryCount <= 0) {
                return false;
            } else if (currentRetryCount < 2 * n) {
                return (currentRetryCount & (currentRetryCount - 1)) == 0;
            } else {
                return currentRetryCount % n == n - 1;
            }
        }
    }

    public void onBackgroundChanged(IpcStatus status) {
        if (status == null) {
            return;
        }
        // The flag is stored first so that shouldRetry on later ticks, including ticks of a timer
        // restarted by checkConnection, uses the new n.
        inBackground.set(status.isEnabled());
        if (status.isEnabled()) {
            Logger2.debug(ConfigStrings.getString(""));
            checkConnection();
        } else {
            Logger2.debug(ConfigStrings.getString(""));
        }
    }

    public interface ReconnectCallback {
        /**
         * 网络断开或网络类型改变时执行
         */
        void onReconnectTrigger();

        /**
         * 判断当前是否允许重连
         */
        boolean isReconnectAllowed();
    }
}
