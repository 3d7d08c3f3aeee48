// Stand-in for the NetEase RTC engine's network watcher (com.netease.nrtc.utility.netinfo.NetworkWatcher):
// reads the active network from ConnectivityManager and reports changes that arrive through its broadcast.
package com.netease.nrtc.utility.netinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkWatcher {
    interface WatcherListener {
        void onNetworkChanged(int networkCategory);

        void onNetworkInfoChanged(NetworkInfo2 networkInfo);

        void onLatencyChanged(long rtt);
    }

    static class NetworkState {
        private final boolean connected;
        private final int type;
        private final int subtype;

        NetworkState(boolean connected, int type, int subtype) {
            this.connected = connected;
            this.type = type;
            this.subtype = subtype;
        }

        boolean isConnected() {
            return connected;
        }

        int getType() {
            return type;
        }

        int getSubtype() {
            return subtype;
        }
    }

    static class NetworkInfo2 {
        final String name;
        final int category;

        NetworkInfo2(String name, int category) {
            this.name = name;
            this.category = category;
        }

        @Override
        public String toString() {
            return name + ":" + category;
        }
    }

    static class NetworkProbe {
        private final ConnectivityManager cm;

        NetworkProbe(Context context) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkState getState() {
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return new NetworkState(false, -1, -1);
            }
            return new NetworkState(true, info.getType(), info.getSubtype());
        }
    }

    private final Context context;
    private final NetworkProbe probe;
    private final BroadcastReceiver receiver;
    private int lastCategory;

    NetworkWatcher(final WatcherListener listener, Context context) {
        this.context = context.getApplicationContext();
        this.probe = new NetworkProbe(this.context);
        this.lastCategory = NetworkUtils.getCategory(probe.getState());
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int category = NetworkUtils.getCategory(probe.getState());
                if (category != lastCategory) {
                    lastCategory = category;
                    listener.onNetworkChanged(category);
                    listener.onNetworkInfoChanged(new NetworkInfo2(NetworkUtils.getNetworkTypeLabel(category), category));
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    NetworkState getState() {
        return probe.getState();
    }

    void stop() {
        context.unregisterReceiver(receiver);
    }
}
