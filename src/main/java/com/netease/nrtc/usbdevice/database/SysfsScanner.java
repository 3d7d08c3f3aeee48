/*
 * Scans one sysfs directory and maps the name of each real subdirectory to the SysfsDeviceEntry
 * read from it. The root path comes from ConfigStrings by default, or from the caller. Each
 * getEntries call rescans and refills one shared map, then returns a read-only view of it.
 */
package com.netease.nrtc.usbdevice.database;

import com.cymenia.ConfigStrings;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SysfsScanner {

    private final FileHelper fileHelper;
    private final String rootPath;
    private final HashMap<String, SysfsDeviceEntry> entries;
    private final SysfsEntryReader reader;

    public SysfsScanner() {
        this(ConfigStrings.getString(""));
    }

    public Map<String, SysfsDeviceEntry> getEntries() {
        loadEntries(rootPath);
        // The view is backed by the live map, so a later getEntries call changes what earlier
        // callers see.
        return Collections.unmodifiableMap(entries);
    }

    public SysfsScanner(String path) {
        rootPath = path;
        entries = new HashMap<>();
        reader = new SysfsEntryReader();
        fileHelper = new FileHelper();
    }

    private void loadEntries(String rootPath) {
        // Cleared first so that devices gone since the last scan do not linger.
        entries.clear();
        File dir = new File(rootPath);
        File[] files = fileHelper.listSubFiles(dir);
        for (File file : files) {
            if (fileHelper.isRealDirectory(file)) {
                SysfsDeviceEntry entry = reader.readEntry(file.getAbsoluteFile());
                // Subdirectories the reader cannot turn into an entry are left out.
                if (entry != null) {
                    String name = file.getName();
                    entries.put(name, entry);
                }
            }
        }
    }
}
