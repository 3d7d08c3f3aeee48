/*
 * Static helpers that turn connectivity state into a numeric network category and turn type,
 * subtype and category codes into display names. getCategory is the core path: a disconnected
 * NetworkWatcher.NetworkState yields 70, and otherwise categoryFromType maps the connection type,
 * with type 0 resolved further by its subtype through categoryFromSubtype. getNetworkCategory and
 * getNetworkTypeName run that path against a fresh NetworkWatcher.NetworkProbe for a given
 * Context, while the other name helpers map codes passed in directly. The operator helpers read
 * values from the TelephonyManager system service.
 */
package com.netease.nrtc.utility.netinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Network;
import android.telephony.TelephonyManager;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.utils.Compatibility;

public class NetworkUtils {

    // Maps a connectivity type and its subtype to a network category code.
    static int categoryFromType(int wifiNetwork, int networkType) {
        // Only type 0 depends on the subtype; types 1, 6, 7 and 9 map to fixed codes and any other
        // type yields 0, so type 1 returns 20 whatever its subtype.
        switch (wifiNetwork) {
            case 0:
                return categoryFromSubtype(networkType);
            case 1:
                return 20;
            case 6:
                return 30;
            case 7:
                return 60;
            case 9:
                return 10;
            default:
                return 0;
        }
    }

    /**
     * Sorts subtypes into categories 50, 40 and 30, and any unlisted subtype, including 0, returns
     * 0, the same as an unknown type; for example type 0 with subtype 13 gives 30, the same as
     * type 6.
     */
    private static int categoryFromSubtype(int subtype) {
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return 50;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return 40;
            case 13:
            case 18:
            case 19:
                return 30;
            default:
                return 0;
        }
    }

    @SuppressLint({"NewApi"})
    static long getNetworkHandle(Network network) {
        // Network.getNetworkHandle exists only from API level 23, which this runtime check guards,
        // and the SuppressLint annotation silences lint's API-level warning for that call.
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            return network.getNetworkHandle();
        }
        // On older platforms the handle is parsed from the Network's string form as a decimal
        // integer; a non-numeric string makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(network.toString());
    }

    /**
     * Subtypes 1 to 19 have fixed names, and any other value falls back to its decimal text, so 20
     * returns "20".
     */
    public static String getSubtypeName(int networkType) {
        switch (networkType) {
            case 1:
                return ConfigStrings.getString("");
            case 2:
                return ConfigStrings.getString("");
            case 3:
                return ConfigStrings.getString("");
            case 4:
                return ConfigStrings.getString("");
            case 5:
                return ConfigStrings.getString("");
            case 6:
                return ConfigStrings.getString("");
            case 7:
                return ConfigStrings.getString("");
            case 8:
                return ConfigStrings.getString("");
            case 9:
                return ConfigStrings.getString("");
            case 10:
                return ConfigStrings.getString("");
            case 11:
                return ConfigStrings.getString("");
            case 12:
                return ConfigStrings.getString("");
            case 13:
                return ConfigStrings.getString("");
            case 14:
                return ConfigStrings.getString("");
            case 15:
                return ConfigStrings.getString("");
            case 16:
                return ConfigStrings.getString("");
            case 17:
                return ConfigStrings.getString("");
            case 18:
                return ConfigStrings.getString("");
            case 19:
                return ConfigStrings.getString("");
            default:
                return Integer.toString(networkType);
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ConfigStrings.getString(""));
        // getSystemService can return null, in which case this returns null instead of throwing,
        // so callers must handle a null operator.
        if (telephonyManager != null) {
            return telephonyManager.getSimOperator();
        }
        return null;
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ConfigStrings.getString(""));
        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperator();
        }
        return null;
    }

    public static int getNetworkCategory(Context context) {
        // Each call builds a new probe and reads the state once, with no caching and no dependence
        // on NetworkMonitor's shared watcher or on acquire having been called.
        return getCategory(new NetworkWatcher.NetworkProbe(context).getState());
    }

    // A disconnected state always maps to category 70.
    static int getCategory(NetworkWatcher.NetworkState state) {
        if (!state.isConnected()) {
            return 70;
        }
        return categoryFromType(state.getType(), state.getSubtype());
    }

    public static String getNetworkTypeName(Context context) {
        // Uses the same code-to-name table as getNetworkTypeLabel but on the live category;
        // category 0 from an unknown type or subtype falls to the default name.
        switch (getNetworkCategory(context)) {
            case 10:
                return ConfigStrings.getString("");
            case 20:
                return ConfigStrings.getString("");
            case 30:
                return ConfigStrings.getString("");
            case 40:
                return ConfigStrings.getString("");
            case 50:
                return ConfigStrings.getString("");
            case 60:
                return ConfigStrings.getString("");
            case 70:
                return ConfigStrings.getString("");
            default:
                return ConfigStrings.getString("");
        }
    }

    /**
     * Accepts any int without checking it, and every code outside 10 to 70 gets the default name.
     */
    public static String getNetworkTypeLabel(int category) {
        switch (category) {
            case 10:
                return ConfigStrings.getString("");
            case 20:
                return ConfigStrings.getString("");
            case 30:
                return ConfigStrings.getString("");
            case 40:
                return ConfigStrings.getString("");
            case 50:
                return ConfigStrings.getString("");
            case 60:
                return ConfigStrings.getString("");
            case 70:
                return ConfigStrings.getString("");
            default:
                return ConfigStrings.getString("");
        }
    }

    /**
     * Covers 0 to 17 and falls back to decimal text, unlike getSubtypeName, which covers 1 to 19.
     */
    public static String getNetworkClassName(int type) {
        switch (type) {
            case 0:
                return ConfigStrings.getString("");
            case 1:
                return ConfigStrings.getString("");
            case 2:
                return ConfigStrings.getString("");
            case 3:
                return ConfigStrings.getString("");
            case 4:
                return ConfigStrings.getString("");
            case 5:
                return ConfigStrings.getString("");
            case 6:
                return ConfigStrings.getString("");
            case 7:
                return ConfigStrings.getString("");
            case 8:
                return ConfigStrings.getString("");
            case 9:
                return ConfigStrings.getString("");
            case 10:
                return ConfigStrings.getString("");
            case 11:
                return ConfigStrings.getString("");
            case 12:
                return ConfigStrings.getString("");
            case 13:
                return ConfigStrings.getString("");
            case 14:
                return ConfigStrings.getString("");
            case 15:
                return ConfigStrings.getString("");
            case 16:
                return ConfigStrings.getString("");
            case 17:
                return ConfigStrings.getString("");
            default:
                return Integer.toString(type);
        }
    }
}
