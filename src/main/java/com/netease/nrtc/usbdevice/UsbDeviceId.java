/*
 * Pairs a USB vendor id and product id as strings. They are either formatted from a UsbDevice's
 * numeric ids or taken as given, which is how the sysfs finder passes the strings it reads.
 */
package com.netease.nrtc.usbdevice;

import android.hardware.usb.UsbDevice;

import com.cymenia.ConfigStrings;

public class UsbDeviceId {
    private String vendorId;
    private String productId;

    public UsbDeviceId(UsbDevice device) {
        // Both ids go through the same format pattern, so ids built by this constructor share one
        // text form.
        this.vendorId = String.format(ConfigStrings.getString(""), device.getVendorId());
        this.productId = String.format(ConfigStrings.getString(""), device.getProductId());
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return ConfigStrings.getString("") + vendorId + "" + ConfigStrings.getString("") + productId + "";
    }

    public UsbDeviceId(String vendorId, String productId) {
        this.vendorId = vendorId;
        this.productId = productId;
    }
}
