/*
 * Reads byte ranges at arbitrary offsets from a file that stays open in a RandomAccessFile for the
 * reader's lifetime, with a display name that defaults to the file's own name.
 */
package com.netease.yunxin.nos.network;

import com.cymenia.ConfigStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 随机文件读取器
 */
public class RandomFileReader {

    private static final String TAG = CommonUtils.getSimpleClassName(RandomFileReader.class);

    private final File file;
    private final RandomAccessFile randomAccessFile;
    private final String name;

    public RandomFileReader(File file, String name) throws FileNotFoundException {
        this.file = file;
        this.randomAccessFile = new RandomAccessFile(file, ConfigStrings.getString(""));
        // A null, empty or whitespace-only name is replaced by the file's name.
        this.name = name == null || name.trim().length() <= 0 ? file.getName() : name;
    }

    /**
     * An empty file read at 0 with size 0 gives an empty array, and a start at or past the current
     * length gives null. Otherwise the result has size bytes and any part past the end stays zero:
     * for a 10-byte file, pos 8 and size 4 give two data bytes followed by two zeros.
     */
    public final byte[] readBytes(long pos, int size) throws IOException {
        if (pos == 0 && size == 0 && this.file.length() == 0) {
            return new byte[0];
        }
        if (pos >= this.file.length()) {
            return null;
        }
        byte[] value = new byte[size];
        randomAccessFile.seek(pos);
        randomAccessFile.read(value);
        return value;
    }

}
