/*
 * Tracks the device's active network and reports changes to a listener. register records the
 * current connection state and type, then subscribes a receiver to one configured broadcast
 * action. Each matching broadcast compares the new active network with that record, notifies the
 * listener and updates the record. Repeated register or unregister calls are absorbed by the
 * registered flag.
 */
package com.netease.nimlib.rts.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymenia.ConfigStrings;

public class NetworkChangeMonitor {
    public interface NetworkChangeListener {
        void onNetworkChanged(int newType, int oldType);
        void onNetworkLost(int last);
    }

    /**
     * Type of the last connected network, or -1 if register found none; a disconnect leaves it
     * unchanged so onNetworkLost can report it.
     */
    private int networkType;
    private boolean connected;
    private Context context;
    private boolean registered = false;
    private NetworkChangeListener listener;

    public NetworkChangeMonitor(Context context, NetworkChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
        }
        registered = false;
    }

    /**
     * While already registered this does nothing, so the snapshot is taken only on the first call
     * after construction or unregister.
     */
    public void register() {
        if (!registered) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isConnected();
            // -1 matches no real type, so the first connected broadcast is reported as a change.
            networkType = connected ? networkInfo.getType() : -1;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConfigStrings.getString(""));
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager;
            NetworkInfo info;
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(ConfigStrings.getString(""));
            if (intent.getAction().equals(ConfigStrings.getString(""))) {
                info = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = info != null && info.isConnected();
                if (isConnected) {
                    int type = info.getType();
                    // For an unchanged type, the listener hears only a reconnect: type 1 lost then
                    // regained gives onNetworkChanged(1, 1), while a repeat broadcast during an
                    // ongoing connection is ignored.
                    if (networkType == type) {
                        if (listener != null && !connected) {
                            listener.onNetworkChanged(type, networkType);
                        }
                    } else {
                        if (listener != null) {
                            listener.onNetworkChanged(type, networkType);
                        }
                    }
                    networkType = type;
                } else if (listener != null) {
                    listener.onNetworkLost(networkType);
                }

                connected = isConnected;
            }
        }
    };
}
