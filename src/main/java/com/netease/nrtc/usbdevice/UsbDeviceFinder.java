/*
 * Two ways of locating a USB camera behind a shared findDevice and deviceCount pair.
 * SysfsUsbFinder reads device entries from a sysfs directory tree once, in its constructor.
 * UsbSystemFinder takes the platform UsbManager's device list, also once. Each findDevice returns
 * an id for the first entry, in map iteration order, that passes its video check, or null if none
 * does. A failed lookup leaves the map null, and deviceCount then reports zero.
 */
package com.netease.nrtc.usbdevice;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.usbdevice.database.SysfsDeviceEntry;
import com.netease.nrtc.usbdevice.database.SysfsScanner;

import java.util.HashMap;
import java.util.Map;

public abstract class UsbDeviceFinder {
    /**
     * 查找可以使用的 usb 摄像头设备
     *
     * @return 返回一个 UsbDeviceId，可以用来打开对应设备
     */
    abstract UsbDeviceId findDevice();

    /**
     * Number of devices found at construction, whether video or not. Zero when the lookup failed.
     */
    abstract int deviceCount();

    /**
     * 基于 sysfs 目录扫描的 USB 摄像头查找
     */
    public static class SysfsUsbFinder extends UsbDeviceFinder {

        /**
         * Null when the scan threw. deviceCount guards every later use.
         */
        private final Map<String, SysfsDeviceEntry> entries;

        public SysfsUsbFinder() {
            SysfsScanner sysfsScanner = new SysfsScanner();
            Map<String, SysfsDeviceEntry> founds = null;
            try {
                founds = sysfsScanner.getEntries();
            } catch (Exception e) {
                e.printStackTrace();
            }
            entries = founds;
        }

        @Override
        UsbDeviceId findDevice() {

            // Covers a null map as well as an empty one before the loop.
            if (deviceCount() == 0)
                return null;

            // HashMap order is unspecified, so when there are several cameras, which one is
            // returned is not defined.
            for (SysfsDeviceEntry entry : entries.values()) {
                if (isVideoEntry(entry)) {
                    return new UsbDeviceId(entry.getVendorId(), entry.getProductId());
                }
            }
            return null;
        }

        @Override
        int deviceCount() {
            return entries != null ? entries.size() : 0;
        }

        /**
         * @param entry sysfs 中的设备条目
         * @return true if the entry is video device, otherwise false
         */
        private boolean isVideoEntry(SysfsDeviceEntry entry) {
            String devClass = entry.getDeviceClass();
            String subClass = entry.getDeviceSubclass();


            try {
                // Sysfs class values are hex text, so "ef" parses to 239 and "0e" to 14. A null or
                // non-hex value throws, and the entry is then treated as not video.
                int iDevclass = Integer.parseInt(devClass, 16);
                int iSubclass = Integer.parseInt(subClass, 16);
                // 设备类 239（Miscellaneous）或 14（Video），且子类为 2
                if (iDevclass == 239 || iDevclass == 14) {
                    return iSubclass == 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 基于 UsbManager 的 USB 摄像头查找
     */
    public static class UsbSystemFinder extends UsbDeviceFinder {

        private final HashMap<String, UsbDevice> devices;

        public UsbSystemFinder(Context context) {

            // A null manager, or a getDeviceList call that throws, leaves devices null.
            UsbManager usbManager = (UsbManager) context.getSystemService(ConfigStrings.getString(""));
            HashMap<String, UsbDevice> founds = null;
            if (usbManager != null) {
                try {
                    founds = usbManager.getDeviceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.devices = founds;
        }

        @Override
        UsbDeviceId findDevice() {

            if (deviceCount() == 0)
                return null;

            for (UsbDevice device : devices.values()) {
                if (isVideoDevice(device)) {
                    return new UsbDeviceId(device);
                }
            }
            return null;
        }

        @Override
        int deviceCount() {
            return devices != null ? devices.size() : 0;
        }

        private boolean isVideoDevice(UsbDevice device) {
            int devClass = device.getDeviceClass();
            // 设备类须为 Miscellaneous 或 Video，且至少有一个 Video 接口
            if (!(devClass == UsbConstants.USB_CLASS_MISC || devClass == UsbConstants.USB_CLASS_VIDEO)) {
                return false;
            }
            // Unlike the sysfs check, no subclass is compared here. A device qualifies if any of
            // its interfaces is of the Video class.
            int interfaces = device.getInterfaceCount();
            for (int index = 0; index < interfaces; index++) {
                UsbInterface usbInterface = device.getInterface(index);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                    return true;
                }
            }
            return false;
        }
    }
}
