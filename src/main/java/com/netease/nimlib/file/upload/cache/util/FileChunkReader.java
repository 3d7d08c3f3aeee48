/*
 * Reads fixed-size chunks of a file at given offsets through a RandomAccessFile opened once in the
 * constructor, in the mode given by ConfigStrings.decode. getLength asks the File each time, so it
 * reflects the current size on disk. readBytes compares the offset against that size before
 * seeking.
 */
package com.netease.nimlib.file.upload.cache.util;

import com.cymenia.ConfigStrings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * RandomAccessFile
 *
 */

public class FileChunkReader {
    
    private static final String logTag = NetworkUtils.tagFor(FileChunkReader.class);
    
    
    private final File file;
    
    private final RandomAccessFile raf;
    
    private final String displayName;
    

    public FileChunkReader(final File file, final String displayName) throws FileNotFoundException {
        this.file = file;
        this.raf = new RandomAccessFile(this.file, ConfigStrings.decode(""));
        // A null, empty or whitespace-only name falls back to the file's own name.
        if ((displayName == null) || (displayName.trim().length() <= 0)) {
            this.displayName = file.getName();
        } else {
            this.displayName = displayName;
        }
    }

    public long getLength() {
        return this.file.length();
    }
    

    public byte[] readBytes(final long pos, final int chunkSize) throws IOException {
        // This case must come before the end check, which would otherwise return null for offset 0
        // of an empty file.
        if (pos == 0 && chunkSize == 0 && this.getLength() == 0) {
            return new byte[0];
        }
        
        if (pos >= this.getLength()) {
            return null;
        }
        
        final byte[] data = new byte[chunkSize];
        
        raf.seek(pos);
        
        // The count returned by read is not kept, so a chunk that runs past the end still has
        // chunkSize bytes. For example, 4 bytes at pos 8 of a 10-byte file gives 2 real bytes
        // followed by 2 zeros.
        raf.read(data);
        
        return data;
    }
}
