// Stand-in for the NetEase live player SDK's device/network info provider (com.netease.neliveplayer.proxy.location
// .LocationProvider): the Android id, the active network's type name and the SIM operator name.
package com.netease.neliveplayer.proxy.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.neliveplayer.PlayerSdk;

public class LocationProvider {
    public static class Holder {
        public static final LocationProvider INSTANCE = new LocationProvider();
    }

    public String getDeviceIdentifier() {
        Context context = PlayerSdk.getContext();
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getNetworkTypeName() {
        Context context = PlayerSdk.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    public String getCarrierName() {
        Context context = PlayerSdk.getContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getSimOperatorName();
    }
}
