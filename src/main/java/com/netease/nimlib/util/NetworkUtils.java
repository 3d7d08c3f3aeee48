/*
 * Answers questions about the current connection from the active NetworkInfo of the
 * ConnectivityManager, plus Wi-Fi and telephony details. Most checks go through
 * getActiveNetworkInfo2 or getNetworkGeneration. isOnline, isMobileData and getNetworkTypeName all
 * build on the generation code, so they agree on what counts as Wi-Fi or mobile. System services
 * are looked up by configured names on every call.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.cymenia.ConfigStrings;

public class NetworkUtils {
    private static final Uri URI = Uri.parse(ConfigStrings.getString(""));
    public static byte status;

    /**
     * Returns -1 when there is no active network. Otherwise it returns the platform type code,
     * where 0 is mobile and 1 is Wi-Fi, as the checks below also assume.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        if (activeNetworkInfo2 == null) {
            return -1;
        }
        return activeNetworkInfo2.getType();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        return activeNetworkInfo2 != null && activeNetworkInfo2.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo2 = getActiveNetworkInfo2(context);
        return activeNetworkInfo2 != null && activeNetworkInfo2.isConnected();
    }

    /**
     * Wi-Fi counts, and mobile counts only at generation 2 or 3, so a connection classed as 2G
     * (generation 1) or unknown (0) is reported offline.
     */
    public static boolean isOnline(Context context) {
        if (isWifiConnected(context)) {
            return true;
        }
        return isMobileData(context);
    }

    public static boolean isOffline(Context context) {
        return !isOnline(context);
    }

    public static boolean isMobileData(Context context) {
        int networkGeneration = getNetworkGeneration(context);
        return networkGeneration == 2 || networkGeneration == 3;
    }

    public static boolean isWifiConnected(Context context) {
        try {
            // Exceptions from the lookup, including a missing service, yield false rather than
            // propagating.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(ConfigStrings.getString(""))).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getWifiMacAddress(Context context) {
        // Unlike the checks above, nothing is caught here: a missing Wi-Fi service throws, and a
        // null connection info gives "".
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService(ConfigStrings.getString(""))).getConnectionInfo();
        return connectionInfo != null ? connectionInfo.getMacAddress() : "";
    }

    public static String getWifiBssid(Context context) {
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService(ConfigStrings.getString(""))).getConnectionInfo();
        return connectionInfo != null ? connectionInfo.getBSSID() : "";
    }

    public static String getNetworkName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // A Wi-Fi network is named by its type name alone. A mobile one gets configured
                // separators, the operator name when telephony is available, and the subtype name.
                if (activeNetworkInfo.getType() == 1) {
                    return activeNetworkInfo.getTypeName();
                }
                StringBuilder sb = new StringBuilder();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ConfigStrings.getString(""));
                sb.append(activeNetworkInfo.getTypeName());
                sb.append(ConfigStrings.getString(""));
                if (telephonyManager != null) {
                    sb.append(telephonyManager.getNetworkOperatorName());
                    sb.append(ConfigStrings.getString(""));
                }
                sb.append(activeNetworkInfo.getSubtypeName()).append(ConfigStrings.getString(""));
                return sb.toString();
            }
        }
        return "";
    }

    public static String getNetworkTypeName(Context context) {
        // Maps generation codes 1, 2, 3 and 10 to configured labels; every other value, including
        // 0, gets the last label.
        int networkGeneration = getNetworkGeneration(context);
        if (networkGeneration == 1) {
            return ConfigStrings.getString("");
        }
        if (networkGeneration == 2) {
            return ConfigStrings.getString("");
        }
        if (networkGeneration == 3) {
            return ConfigStrings.getString("");
        }
        if (networkGeneration == 10) {
            return ConfigStrings.getString("");
        }
        return ConfigStrings.getString("");
    }

    // Mobile subtypes map to 1 (2G), 2 (3G) or 3 (4G); Wi-Fi is 10, anything else 0.
    public static int getNetworkGeneration(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Type 0 is mobile; its subtype is a TelephonyManager network type, and 13 is the
                // only one classed as 4G.
                if (activeNetworkInfo.getType() == 0) {
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            return 1;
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
                            return 2;
                        case 13:
                            return 3;
                        // Unlisted or newer subtypes fall to 0, the same value as having no
                        // network.
                        default:
                            return 0;
                    }
                }
                if (activeNetworkInfo.getType() == 1) {
                    return 10;
                }
            }
        }
        return 0;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ConfigStrings.getString(""));
        if (telephonyManager != null) {
            return telephonyManager.getSimOperator();
        }
        // Null when no telephony service is returned.
        return null;
    }

    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Catching every exception turns failures such as a SecurityException from a missing
        // network-state permission into null, which callers read as no network.
        try {
            return ((ConnectivityManager) context.getSystemService(ConfigStrings.getString(""))).getActiveNetworkInfo();
        } catch (Exception unused) {
            return null;
        }
    }
}
