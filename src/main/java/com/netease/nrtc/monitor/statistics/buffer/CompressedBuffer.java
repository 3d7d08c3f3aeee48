package com.netease.nrtc.monitor.statistics.buffer;

import android.os.Build;
import android.util.Log;

import com.cymenia.ConfigStrings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A buffer that stores records gzip-compressed in memory and reads them back one by one.<br>
 * <p>
 * The buffer is reset automatically once all records have been read.
 */
public class CompressedBuffer {

    public interface Recorder {
        /**
         * Add a new record to this recorder
         *
         * @param data data the record to be saved
         */
        void write(byte[] data);

        /**
         * Prepare records for reading.
         *
         * @return the total input bytes read(saved) when compressed.
         */
        int prepareRead();

        /**
         * Whether there are no records to read.
         */
        boolean isEmpty();

        /**
         * Read one record(as a view into the internal buffer).<br>
         * <strong>CAUTION: you have to consume all the data in the view as the internal buffer
         * will be reused for store next record.</strong>
         *
         * @return a byte buffer representation of the record. null if there are no records
         * to read or the record is corrupted.
         */
        ByteBuffer read();

        /**
         * Reset all data in this recorder
         */
        void reset();
    }

    private static class ExposedByteStream extends ByteArrayOutputStream {
        /**
         * @see java.io.ByteArrayOutputStream#buf
         */
        public byte[] getBytes() {
            return buf;
        }
    }

    private static class GzipRecorder implements Recorder {
        private ExposedByteStream memory;
        private DataOutputStream writer;
        private DataInputStream reader;
        private ByteBuffer readBuffer;

        private int maxRecordSize;
        private int recordCount;

        private GzipRecorder() {
            memory = new ExposedByteStream();
            maxRecordSize = 0;
            recordCount = 0;
        }

        private void closeReader() {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                Log.w(ConfigStrings.getString(""), ignored);
            }
        }

        private void closeWriter() {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                    writer = null;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                Log.w(ConfigStrings.getString(""), ignored);
            }
        }

        @Override
        public void write(byte[] data) {
            try {
                maxRecordSize = Math.max(data.length, maxRecordSize);
                if (writer == null) {
                    writer = new DataOutputStream(newGzipStream(memory));
                }
                writer.writeInt(data.length);
                writer.write(data);
                recordCount++;
                if ((recordCount % 6) == 0) {
                    writer.flush(); // periodically flush the gzip stream
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
                Log.w(ConfigStrings.getString(""), ignored);
            }
        }

        @Override
        public int prepareRead() {
            if (isEmpty()) {
                return 0;
            }
            closeWriter(); // finish gzip stream write
            int compressedLen = memory.size();
            readBuffer = ByteBuffer.allocate(maxRecordSize);
            try {
                reader = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(memory.getBytes(), 0, compressedLen)));
            } catch (Exception ignored) {
                ignored.printStackTrace();
                Log.w(ConfigStrings.getString(""), ignored);
            }
            return compressedLen;
        }

        @Override
        public boolean isEmpty() {
            return recordCount == 0;
        }

        @Override
        public void reset() {
            closeReader();
            closeWriter();
            memory.reset();
            recordCount = 0;
            maxRecordSize = 0;
        }

        @Override
        public ByteBuffer read() {
            try {
                if (isEmpty()) {
                    return null;
                }

                int recordSize = reader.readInt();
                int left;
                int readBytes;
                int totalBytes = 0;

                ((Buffer) readBuffer).clear();
                for (left = recordSize - totalBytes; left > 0; ) {
                    readBytes = reader.read(readBuffer.array(), readBuffer.arrayOffset() + totalBytes, left);
                    if (readBytes < 0) {
                        return null;
                    }
                    totalBytes += readBytes;
                    left = recordSize - totalBytes;
                }
                ((Buffer) readBuffer).position(recordSize);
                ((Buffer) readBuffer).flip();

                if (--recordCount == 0) {
                    reset();
                }
                return readBuffer;
            } catch (Exception ignored) {
                ignored.printStackTrace();
                Log.w(ConfigStrings.getString(""), ignored);
            }
            return null;
        }

        static GZIPOutputStream newGzipStream(OutputStream output) throws IOException {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new GZIPOutputStream(output, 256, true); // SYNC_FLUSH added since API level 19
            } else {
                return new GZIPOutputStream(output, 256);
            }
        }
    }

    public static Recorder create() {
        return new GzipRecorder();
    }

}
