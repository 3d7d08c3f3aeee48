/*
 * Keeps one directory and gives back the path of a named file in it. If that file is not there
 * yet, it first builds it by merging every plain file in the directory whose name contains a
 * configured string. setDir must be called before getFile can return anything, because getFile
 * returns null while the directory is empty.
 */
package com.netease.nrtc.utility.cache;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.utility.FileMerger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

class FileCache {

    private String dir;

    private List<String> listUploadFiles(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        List<String> ret = new LinkedList<>();
        File dirFile = new File(dir);
        File[] fileList = dirFile.listFiles();
        if (fileList.length > 0) {
            for (File file : fileList) {
                if (!file.isDirectory() && file.getName().contains(ConfigStrings.getString(""))) {
                    ret.add(file.getAbsolutePath());
                }
            }
        }
        return ret;
    }

    /**
     * Synchronized, so two callers on the same cache never merge at the same time. A target that
     * already exists is returned as it is, without merging again.
     */
    synchronized String getFile(String fileName) throws Exception {
        if (TextUtils.isEmpty(dir)) {
            return null;
        }

        File file = new File(dir, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        mergeFiles(listUploadFiles(dir), file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    void setDir(String dir) {
        this.dir = dir;
    }

    private void mergeFiles(List<String> files, String sourceFile) throws Exception {
        File file = new File(sourceFile);
        // Removes any leftover target first, so the merge writes into a new file.
        if (file.exists()) {
            file.delete();
        }
        FileMerger.merge(files, sourceFile);
    }

    String getDir() {
        return dir;
    }
}
