// Stand-in for the NetEase RTC engine's sysfs reader (com.netease.nrtc.usbdevice.database.SysfsEntryReader):
// reads a USB device directory's idVendor, idProduct, bDeviceClass and bDeviceSubClass files (Linux sysfs names).
package com.netease.nrtc.usbdevice.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class SysfsEntryReader {
    // Null when the directory is not a USB device (no vendor id).
    SysfsDeviceEntry readEntry(File dir) {
        String vendor = readLine(new File(dir, "idVendor"));
        if (vendor == null) {
            return null;
        }
        return new SysfsDeviceEntry(vendor, readLine(new File(dir, "idProduct")),
                readLine(new File(dir, "bDeviceClass")), readLine(new File(dir, "bDeviceSubClass")));
    }

    private static String readLine(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}
