// Stand-in for the NetEase live player SDK's storage manager (com.netease.neliveplayer.util.storage.StorageManager):
// keeps the SDK's file directory below its size limit by deleting the oldest files.
package com.netease.neliveplayer.util.storage;

import com.netease.neliveplayer.util.file.FileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class StorageManager {
    static final long MAX_FILE_BYTES = 50L * 1024 * 1024;
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public void checkStorage() {
        String path = StoragePathResolver.getPath(StorageType.TYPE_LOG);
        if (path != null) {
            trim(new File(path), MAX_FILE_BYTES);
        }
    }

    public void ensureSpace() {
        String path = StoragePathResolver.getPath(StorageType.TYPE_FILE);
        if (path != null) {
            trim(new File(path), MAX_FILE_BYTES);
        }
    }

    private static void trim(File dir, long limit) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = FileUtil.getSize(dir);
        for (int i = 0; i < files.length && size > limit; i++) {
            size -= FileUtil.getSize(files[i]);
            files[i].delete();
        }
    }
}
