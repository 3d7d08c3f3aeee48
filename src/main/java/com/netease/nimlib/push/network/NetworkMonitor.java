/*
 * Tracks device connectivity by caching whether a network is available and its type name, seeding
 * both in start and then updating them from a broadcast receiver registered for one action. The
 * receiver reports CONNECTED or DISCONNECTED when availability flips, or CHANGED when the device
 * stays connected but the type name differs, and passes each event to the optional listener. start
 * must run before stop, since stop unregisters the receiver.
 */
package com.netease.nimlib.push.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.core.tagged.Logger2;
import com.netease.nimlib.util.NetworkUtils;

/**
 * 网络监控
 */
public class NetworkMonitor {

    public interface NetworkListener {
        void onNetworkEvent(NetworkStatus.NetworkEvent event);
    }

    private Context context;
    private boolean connected;
    private String networkType;
    private NetworkListener listener;

    /**
     * Events fire only on transitions against the cached state, so repeated broadcasts with the
     * same availability and type dispatch nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));

            if (cm != null) {
                String action = intent.getAction();
                if (ConfigStrings.getString("").equals(action)) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    final boolean isConnected = networkInfo != null && networkInfo.isAvailable();
                    String currentNetworkType = isConnected ? networkInfo.getTypeName() : null;
                    // Example: the cache says connected on "WIFI" and a broadcast shows connected
                    // on "MOBILE"; availability is unchanged, so the else branch compares type
                    // names, stores "MOBILE" and dispatches CHANGED.
                    if (connected != isConnected) {
                        connected = isConnected;
                        networkType = currentNetworkType;
                        onConnectivityChanged(isConnected);
                    } else if (connected && !currentNetworkType.equals(networkType)) {
                        // 网络仍连接，但网络类型不同时
                        networkType = currentNetworkType;
                        dispatchEvent(NetworkStatus.NetworkEvent.CHANGED);
                    }
                }
            }
        }
    };

    public NetworkMonitor(Context context, NetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void stop() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // needs a prior start and a single call per start.
        context.unregisterReceiver(receiver);
    }

    /**
     * 开始监听网络状态
     */
    public void start() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Seeding the cache here means a first broadcast that matches the current state
            // produces no event.
            connected = networkInfo != null && networkInfo.isAvailable();
            networkType = connected ? networkInfo.getTypeName() : null;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConfigStrings.getString(""));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 判断网络是否连接
     */
    public boolean isConnected() {
        // True if either the cached flag or a fresh query through NetworkUtils reports a
        // connection, so a stale false in the cache does not hide an existing network.
        return connected || NetworkUtils.isNetworkConnected(context);
    }

    private void onConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            dispatchEvent(NetworkStatus.NetworkEvent.CONNECTED);
        } else {
            dispatchEvent(NetworkStatus.NetworkEvent.DISCONNECTED);
        }
    }

    private void dispatchEvent(NetworkStatus.NetworkEvent event) {
        if (listener != null) {
            listener.onNetworkEvent(event);
        }
        if (connected) {
            Logger2.debug(ConfigStrings.getString("") + networkType);
        }
    }
}
