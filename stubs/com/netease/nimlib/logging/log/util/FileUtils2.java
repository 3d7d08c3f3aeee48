// Stand-in for the NIM IM SDK's log file helper com.netease.nimlib.logging.log.util.FileUtils2 (missing from the
// checkout): path pieces and plain file writes for the SDK's log writers (com.netease.nimlib.k.*).
package com.netease.nimlib.logging.log.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class FileUtils2 {

    public static String joinPath(String dir, String fileName) {
        if (dir == null || dir.isEmpty()) {
            return fileName;
        }
        return dir.endsWith(File.separator) ? dir + fileName : dir + File.separator + fileName;
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    public static boolean hasSplitSuffix(String fileName) {
        return fileName != null && fileName.lastIndexOf('.') > 0;
    }

    public static String getBaseName(String fileName) {
        return hasSplitSuffix(fileName) ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
    }

    public static String getSuffix(String fileName) {
        return hasSplitSuffix(fileName) ? fileName.substring(fileName.lastIndexOf('.')) : "";
    }

    public static File createFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    // Creates the log file; one grown past maxFileSize keeps only its last maxBufferSize bytes.
    public static void initFile(String path, int maxFileSize, int maxBufferSize) {
        File file = createFile(path);
        if (file == null || file.length() <= maxFileSize) {
            return;
        }
        byte[] tail = new byte[(int) Math.min(maxBufferSize, file.length())];
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(file.length() - tail.length);
            raf.readFully(tail);
        } catch (IOException e) {
            return;
        }
        writeBytes(tail, path);
    }

    public static void appendText(String text, String path) {
        if (createFile(path) == null || text == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public static boolean writeBytes(byte[] bytes, String path) {
        if (createFile(path) == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path, false)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
