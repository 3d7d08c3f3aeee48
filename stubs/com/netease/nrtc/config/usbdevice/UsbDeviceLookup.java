// Stand-in for the NetEase RTC engine's USB camera lookup (com.netease.nrtc.config.usbdevice.UsbDeviceLookup):
// the first attached USB device of the video (or miscellaneous) class with a video interface, or null.
package com.netease.nrtc.config.usbdevice;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.netease.nrtc.usbdevice.UsbDeviceId;

public final class UsbDeviceLookup {
    public static UsbDeviceId query(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null || manager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            int cls = device.getDeviceClass();
            if (cls != UsbConstants.USB_CLASS_MISC && cls != UsbConstants.USB_CLASS_VIDEO) {
                continue;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                    return new UsbDeviceId(device);
                }
            }
        }
        return null;
    }
}
