// Stand-in for the Yidun (NIS) base SDK's crash-file storage (com.netease.nis.basesdk.crash.CrashStorage):
// creates and deletes the crash files in the directory CrashFileHelper names.
package com.netease.nis.basesdk.crash;

import java.io.File;
import java.io.IOException;

class CrashStorage {
    private static final CrashStorage INSTANCE = new CrashStorage();

    private String directory;

    static CrashStorage getInstance() {
        return INSTANCE;
    }

    void setDirectory(String directory) {
        this.directory = directory;
    }

    File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists() && !file.createNewFile()) {
            return null;
        }
        return file;
    }

    boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
