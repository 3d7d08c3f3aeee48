// Stand-in for the NetEase RTC engine's sysfs USB device record (com.netease.nrtc.usbdevice.database
// .SysfsDeviceEntry): ids and class codes as the kernel lists them (hex text).
package com.netease.nrtc.usbdevice.database;

public class SysfsDeviceEntry {
    private final String vendorId;
    private final String productId;
    private final String deviceClass;
    private final String deviceSubclass;

    public SysfsDeviceEntry(String vendorId, String productId, String deviceClass, String deviceSubclass) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
        this.deviceSubclass = deviceSubclass;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public String getDeviceSubclass() {
        return deviceSubclass;
    }
}
