/*
 * Small file-system checks that SysfsScanner uses while walking a sysfs directory.
 */
package com.netease.nrtc.usbdevice.database;

import com.cymenia.ConfigStrings;

import java.io.File;

class FileHelper {

    /**
     * Excludes two fixed directory names, so those entries are never read as devices.
     */
    public boolean isRealDirectory(File dir) {
        return dir.exists() && dir.isDirectory()
                && !ConfigStrings.getString("").equals(dir.getName())
                && !ConfigStrings.getString("").equals(dir.getName());
    }

    public  File[] listSubFiles(File dir){
        // Returns an empty array instead of null, so callers can loop over the result without a
        // check.
        if (dir.exists() && dir.isDirectory() && dir.listFiles() != null){
            return dir.listFiles();
        } else {
            return new File[0];
        }
    }
}
