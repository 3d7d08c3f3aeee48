/*
 * Buffers text in a memory-mapped file and moves it into a second "header" file in batches. The
 * first 4 bytes of the mapping hold the current write position, and payload sits from byte 4 up to
 * that position, so buffered text survives a restart and is drained by the next open. Each write
 * appends bytes, stores the new position and, once the position reaches the flush threshold,
 * copies the payload to the header file and rewinds to 4. A message that does not fit the
 * remaining space goes straight to the header file after the buffer is drained. open must succeed
 * before write, flushHeader or close do anything.
 */
package com.netease.nimlib.k.cache;

import android.text.TextUtils;
import android.util.Log;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.logging.log.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappedFileWriter {

    /**
     * Bytes mapped from the start of the file; 4 of them hold the stored position, so at most
     * mapSize - 4 bytes of text are buffered.
     */
    private final int mapSize;
    /**
     * Write position at which write drains the buffered payload into the header file.
     */
    private final int flushThreshold;

    private File file;

    /**
     * Successful buffer writes since the last force, used by maybeFlush.
     */
    private int write_count = 0;

    private RandomAccessFile raf;
    private MappedByteBuffer buffer;

    private File headerFile;

    public MappedFileWriter() {
        this(0, 0);
    }

    public MappedFileWriter(int mapSize, int flushThreshold) {
        // Each value falls back to a default when out of range, e.g. (0, 0) gives mapSize 131072
        // and flushThreshold 65536, and (100, 200) also gives 131072 and 65536, because 100 is not
        // above 200 and 200 is not below 100; the threshold is checked against the argument
        // mapSize, not the field.
        this.mapSize = mapSize > 0 && mapSize > flushThreshold ? mapSize : (128 * 1024);
        this.flushThreshold = flushThreshold > 0 && flushThreshold < mapSize ? flushThreshold : (64 * 1024);
    }

    public boolean open(String filePath, String headerPath) {

        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(headerPath))
            return false;


        // Reopening closes the old mapping first, which drains its buffered bytes into the old
        // header file.
        if (isOpen()) {
            close();
        }

        try {

            headerFile = FileUtils2.createFile(headerPath);
            if (headerFile == null) {
                logError(ConfigStrings.get("") + headerPath);
                return false;
            }

            file = FileUtils2.createFile(filePath);
            if (file == null) {
                logError(ConfigStrings.get("") + filePath);
                return false;
            }

            logInfo(ConfigStrings.get("") + file.getCanonicalPath());

            if (TextUtils.isEmpty(ConfigStrings.get(""))) return false;
            raf = new RandomAccessFile(file, ConfigStrings.get(""));

            // A new, empty file is sized to mapSize before mapping.
            if (raf.length() <= 0)
                raf.setLength(mapSize);

            buffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, mapSize);

            // Resumes after the bytes a previous session left in the mapping.
            int pos = readPosition();
            ((Buffer) buffer).position(pos);

            // Moves leftover bytes from a previous session into the header file, so writing starts
            // again at position 4.
            loadHeader();

            logInfo(ConfigStrings.get("") + file.getCanonicalPath()
                    + ConfigStrings.get("") + buffer.position()
                    + ConfigStrings.get("") + file.length());

        } catch (IOException e) {
            logError(ConfigStrings.get("") + e.getMessage());
        }

        return true;
    }

    // The first 4 bytes of the buffer hold the current write position.
    private int readPosition() {

        ((Buffer) buffer).position(0);
        int pos = buffer.getInt();

        // Only a value from 4 up to limit - 1 is trusted; with the default 131072-byte map, a
        // stored 131072 or 0 is rejected.
        if (pos >= 4 && pos < buffer.limit()) {
            ((Buffer) buffer).position(pos);
            return pos;
        }

        ((Buffer) buffer).position(0);
        // The position was just set to 0, so savePosition stores and returns 4, discarding
        // whatever the header bytes held.
        return savePosition();
    }

    // Stores the current position (at least 4) in the buffer's first 4 bytes.
    private int savePosition() {

        int pos = buffer.position();
        // Keeps the position clear of the 4-byte position field.
        if (pos < 4)
            pos = 4;

        ((Buffer) buffer).position(0);
        buffer.putInt(pos);

        ((Buffer) buffer).position(pos);

        return pos;
    }

    public void write(String msg) {

        if (TextUtils.isEmpty(msg))
            return;

        if (!isOpen()) {
            logError(ConfigStrings.get(""));
            return;
        }

        if (file == null) {
            logError(ConfigStrings.get(""));
            return;
        }

        if (headerFile == null) {
            logError(ConfigStrings.get(""));
            return;
        }

        byte[] bytes;
        try {
            bytes = msg.getBytes(ConfigStrings.get(""));
            // zero bytes are replaced with spaces
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == '\0') {
                    bytes[i] = ' ';
                }
            }
        } catch (UnsupportedEncodingException e) {
            logError(ConfigStrings.get("") + e.getMessage());
            e.printStackTrace();
            return;
        }

        // Using >= always leaves at least one byte free; a message that would fill the rest of the
        // buffer goes straight to the header file instead.
        if (bytes.length >= buffer.remaining()) {
            logError(ConfigStrings.get("") + bytes.length +
                    ConfigStrings.get("") + buffer.remaining() +
                    ConfigStrings.get("") + buffer.limit()
                    + ConfigStrings.get("") + msg);

            // The message skips the buffer and the position stays unchanged.
            writeHeaderBytes(bytes);

            return;
        }

        // Start offset, kept only for the log line below.
        int pos = buffer.position();
        try {
            buffer.put(bytes);

        } catch (Exception e) {
            logError(ConfigStrings.get("") + e.getMessage());

            return;
        }

        // Stores the new end right after the put, so a reopen resumes after this message.
        savePosition();

        // Forces the mapping to disk every 100 writes.
        maybeFlush();

        logInfo(ConfigStrings.get("") + pos + ConfigStrings.get("") + (buffer.position() - 1)
                + ConfigStrings.get("")
                + buffer.limit()
                + ConfigStrings.get("")
                + bytes.length);

        // With the default threshold, once the position reaches 65536 about 65532 payload bytes
        // are drained and the position goes back to 4.
        if (buffer.position() >= flushThreshold) {
            logInfo(ConfigStrings.get("") + buffer.position()
                    + ConfigStrings.get("")
                    + buffer.limit());

            loadHeader();
        }
    }

    public void flushHeader() {

        if (!isOpen())
            return;

        logInfo(ConfigStrings.get(""));

        loadHeader();
    }

    public void close() {
        if (buffer != null) {
            // Drains buffered text to the header file before the mapping is dropped.
            flushHeader();

            ((Buffer) buffer).clear();
            // Nulling the buffer makes isOpen false, so later writes are refused until open is
            // called again.
            buffer = null;
        }

        FileUtils2.closeQuietly(raf);

        logInfo(ConfigStrings.get(""));
    }


    private boolean isOpen() {
        return raf != null && buffer != null;
    }


    private void maybeFlush() {
        // The counter resets only when a force happens.
        if (++write_count >= 100) {
            if (!isOpen())
                return;

            buffer.force();

            write_count = 0;

            logInfo(ConfigStrings.get(""));
        }
    }

    // Copies the buffered bytes to the header file and resets the write position.
    private void loadHeader() {

        if (!isOpen()) {
            logError(ConfigStrings.get(""));
            return;
        }

        if (headerFile == null) {
            logError(ConfigStrings.get(""));
            return;
        }

        ((Buffer) buffer).position(0);

        int pos = buffer.getInt();

        // A corrupt stored value is replaced by the current position, clamped to at least 4.
        if (pos < 4 || pos >= buffer.limit()) {
            pos = savePosition();
        }

        // Position 4 means no payload is buffered, so there is nothing to copy.
        if (pos <= 4) {
            logInfo(ConfigStrings.get("") + pos);
            return;
        }

        // The payload runs from byte 4 to pos - 1; a stored pos of 104 copies 100 bytes.
        byte[] header = new byte[pos - 4];

        ((Buffer) buffer).position(4);
        buffer.get(header);

        FileUtils2.writeBytes(header, headerFile.getAbsolutePath());

        ((Buffer) buffer).position(0);
        // With the position at 0, savePosition stores 4, emptying the buffer logically; old bytes
        // stay until overwritten.
        pos = savePosition();

        // Writes the reset position to disk so a restart does not copy the same bytes again.
        buffer.force();

        ((Buffer) buffer).position(pos);

        logInfo(ConfigStrings.get("") + pos);
    }

    private void writeHeaderBytes(byte[] bytes) {

        if (bytes == null)
            return;

        // Drains the older buffered text first, so it reaches the header file before this
        // oversized message.
        loadHeader();

        File file = this.headerFile;
        if (file == null) {
            logError(ConfigStrings.get(""));
            return;
        }

        boolean written = FileUtils2.writeBytes(bytes,
                file.getAbsolutePath());

        logInfo(ConfigStrings.get("")
                + ConfigStrings.get(written ? "" : ""));
    }


    private void logError(String msg) {
        Log.e(ConfigStrings.get(""), msg);
    }

    private void logInfo(String msg) {
        Log.i(ConfigStrings.get(""), msg);
    }


}
