/*
 * Collects device identity strings for logging and configuration matching. Manufacturer, board,
 * model and SDK level are read from android.os.Build once per class load. Each instance made by
 * create adds the ids found by UsbDeviceLookup and two values from AppInfo. buildSummary and
 * getPrimaryAndSecondaryId combine these into the strings that ReportManager logs and matches on.
 */
package com.netease.nrtc.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.cache.AppInfo;
import com.netease.nrtc.usbdevice.UsbDeviceId;
import com.netease.nrtc.config.usbdevice.UsbDeviceLookup;
import com.netease.yunxin.base.utils.StringUtils;

public class DeviceInfo {
    private String primaryId;
    private String secondaryId;

    private String networkOperator;
    private String networkType;

    private static String manufacturer;
    private static String board;
    private static String model;

    private static String sdkVersion;

    static {
        manufacturer = Build.MANUFACTURER;
        board = Build.BOARD;
        model = Build.MODEL;
        // A ConfigStrings prefix followed by the integer API level.
        sdkVersion = ConfigStrings.getString("") + Build.VERSION.SDK_INT;
    }

    private DeviceInfo(Context context) {
        UsbDeviceId deviceId = UsbDeviceLookup.query(context);

        // Both ids fall back to empty strings when the lookup returns null.
        String pId = deviceId != null ? deviceId.getVendorId() : "";
        String sId = deviceId != null ? deviceId.getProductId() : "";

        this.primaryId = pId;
        this.secondaryId = sId;

        // These fields hold the application label and package name returned by AppInfo.
        this.networkOperator = AppInfo.getAppLabel(context);
        this.networkType = AppInfo.getPackageName(context);
    }

    public static DeviceInfo create(Context context) {
        return new DeviceInfo(context);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getBoard() {
        return board;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns null, not an empty string, unless both ids are non-empty, so callers can test for
     * the pair with one null-or-empty check.
     */
    public String getPrimaryAndSecondaryId() {
        if (!TextUtils.isEmpty(primaryId) && !TextUtils.isEmpty(secondaryId)) {
            return primaryId + ConfigStrings.getString("") + secondaryId;
        }
        return null;
    }

    /**
     * Joins manufacturer, board and model with separators, and appends the combined id only when
     * getPrimaryAndSecondaryId returns one.
     */
    public String buildSummary() {
        String ret = getManufacturer() + ConfigStrings.getString("")
                + getBoard() + ConfigStrings.getString("")
                + getModel();
        String primaryAndSecondaryId = getPrimaryAndSecondaryId();
        if (!StringUtils.isEmpty(primaryAndSecondaryId)) {
            ret += ConfigStrings.getString("") + primaryAndSecondaryId;
        }
        return ret;
    }

    @Override
    public String toString() {
        return this.buildSummary();
    }

}
