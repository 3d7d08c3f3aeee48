/*
 * Static helpers for the upload code: building log tags, classifying the active connection,
 * finding a local IPv4 address, reading string fields from a JsonResponse, checking upload
 * arguments and opening files as FileChunkReader. getNetworkName relies on isFastMobileNetwork for
 * mobile connections. openFile wraps FileChunkReader construction. The only shared state is the
 * log tag field.
 */
package com.netease.nimlib.file.upload.cache.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.file.upload.cache.exception.UploadException;
import com.netease.nimlib.file.upload.cache.model.JsonResponse;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.diagnostics.log.core.Logger2;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;

/**
 * Util.
 *
 */

public class NetworkUtils {
    
    private static final String logTag = NetworkUtils.tagFor(NetworkUtils.class);
    

    public static String tagFor(final Class<?> owner) {
        // Each class here builds its logTag from this decoded prefix followed by the class's
        // simple name.
        return ConfigStrings.decode("") + owner.getSimpleName();
    }
    

    /**
     * Returns an empty string when the connectivity service is missing, when no network is
     * connected, or when the type name matches neither compared name. A mobile match is split
     * further by isFastMobileNetwork.
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(ConfigStrings.decode(""));
        if (cm == null) return "";

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            String type = ni.getTypeName();
            // The type names are compared ignoring case.
            if (type.equalsIgnoreCase(ConfigStrings.decode(""))) {
                return ConfigStrings.decode("");
            } else if (type.equalsIgnoreCase(ConfigStrings.decode(""))) {
                if (isFastMobileNetwork(context)) {
                    return ConfigStrings.decode("");
                } else {
                    return ConfigStrings.decode("");
                }
            }
        }

        return "";
    }
    

    /**
     * Walks each interface and its addresses in enumeration order and returns the first
     * non-loopback IPv4 address. An empty string means none was found or enumeration threw
     * SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> eni = NetworkInterface
                    .getNetworkInterfaces(); eni.hasMoreElements(); ) {
                NetworkInterface networkInterface = eni.nextElement();
                for (Enumeration<InetAddress> inetAddress = networkInterface
                        .getInetAddresses(); inetAddress.hasMoreElements(); ) {
                    InetAddress iAddress = inetAddress.nextElement();
                    if (!iAddress.isLoopbackAddress()
                            && iAddress instanceof Inet4Address) {
                        return iAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.error(logTag, ConfigStrings.decode(""));
        }
        return "";
    }
    

    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(ConfigStrings.decode(""));
        // Returns true for EVDO 0/A/B, HSDPA, HSPA, HSUPA, HSPAP, UMTS, eHRPD and LTE. Returns
        // false for 1xRTT, CDMA, EDGE, GPRS, the literal 11 and any type not listed.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case 11:
                return false;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            default:
                return false;
        }
    }

    public static String getJsonString(JsonResponse response, String key) {
        String retString = "";
        // Checking has(key) first keeps getString from throwing for a missing key. As a result, an
        // empty string is returned both for an absent value and for a parse failure.
        if (response == null || response.getJsonBody() == null
                || !response.getJsonBody().has(key)) {
            return retString;
        }
        try {
            retString = response.getJsonBody().getString(key);
        } catch (JSONException e) {
            Logger2.warn(logTag, ConfigStrings.decode(""), e);
        }
        return retString;
    }
    

    public static void checkArguments(final Context context, final File file,
            final Object uid, final UploadParams params, final UploadCallback2 callback)
            throws UploadException {
        
        // Reading these only through a non-null params lets the single check below reject a null
        // params with UploadException instead of a NullPointerException.
        final String bucketName = params != null ? params.getBucketName() : null;
        final String objectName = params != null ? params.getObjectName() : null;
        final String md5 = params != null ? params.getMd5() : null;
        
        // Only null is rejected; empty strings for the bucket name, object name or md5 pass.
        boolean valid = ((context != null)
                && (file != null) && (uid != null) && (params != null)
                && (callback != null) && (bucketName != null) && (objectName != null) && (md5 != null));
        if (valid == false) {
            throw new UploadException(ConfigStrings.decode(""));
        }
    }

    public static FileChunkReader openFile(final Context context, final File file,
            final String displayName)
            throws IOException {
        
        // A null file gives a null reader rather than an exception.
        if (file == null) {
            return null;
        }
        
        FileChunkReader chunkReader = null;
        
        try {
            chunkReader = new FileChunkReader(file, displayName);
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            
            throw e;
        }
        
        return chunkReader;
    }
    
}
