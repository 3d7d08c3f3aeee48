/*
 * Static file helpers built on java.io and NIO channels: copying between paths or from a content
 * URI, moving, deleting, existence checks and saving a Bitmap as JPEG. createFile is the shared
 * step that creates parent directories and the target before copyFile and copyUriToFile open it
 * for writing. Missing inputs and caught I/O errors come back as -1, false or null. Every public
 * method returns early when a path argument is empty.
 */
package com.netease.nimlib.m.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.base.logger.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils2 {



    /**
     * 复制文件
     *
     * @param from 文件源路径
     * @param to   目标路径
     * @return 拷贝文件大小
     */
    public static long copyFile(String from, String to) {
        // 1.检测源是否存在,不存在返回拷贝文件大小-1
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return -1;
        }
        File file = new File(from);
        // A missing source returns -1 before any target file is created or truncated.
        if (!file.exists()) {
            return -1;
        }
        // 2.如果传输源和目标一致,直接返回文件大小
        if (from.equals(to)) {
            return file.length();
        }
        // 3.实现文件拷贝
        FileChannel input = null;
        FileChannel output = null;
        try {
            input = new FileInputStream(file).getChannel();
            // FileOutputStream truncates an existing target, so copying onto a file replaces its
            // contents rather than appending.
            output = new FileOutputStream(createFile(to)).getChannel();
            // One 4096-byte direct buffer is reused: flip switches it from filling to draining
            // before the write, and clear resets it for the next read.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4096);

            while (input.read(byteBuffer) != -1) {
                byteBuffer.flip();
                output.write(byteBuffer);
                byteBuffer.clear();
            }

            // Returns the source length, e.g. a 10,000-byte file is read as 4096, 4096 and 1808
            // bytes, and 10000 is returned.
            return file.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so both channels are closed before the return
            // value reaches the caller.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after one of the catch blocks above.
        return -1;
    }

    /**
     * 移动文件
     *
     * @param from 文件源路径
     * @param to   目标路径
     */
    public static boolean moveFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File fromFile = new File(from);
        // Only regular files are moved; a missing source or a directory returns false.
        if (!fromFile.exists() || !fromFile.isFile()) {
            return false;
        }
        File toFile = new File(to);
        // getParentFile is null for a bare name with no directory part, so such targets are
        // refused.
        if (toFile.getParentFile() == null) {
            return false;
        }
        if (!toFile.getParentFile().exists()) {
            // The mkdirs result is not checked; if the directory is still missing, renameTo below
            // fails and returns false.
            toFile.getParentFile().mkdirs();
        }
        // renameTo moves without copying data; it can fail, for example across file systems, and
        // then returns false and leaves the source in place.
        return fromFile.renameTo(toFile);
    }

    /**
     * 当VM退出时删除文件
     */
    public static void deleteOnExit(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // Only registers the file; it is removed when the VM exits normally, not now.
            file.deleteOnExit();
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 文件删除
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // The file is renamed first and the renamed path is deleted; if the rename fails,
        // renameWithTimestamp returns the original and that file is deleted.
        File tempFile = renameWithTimestamp(file);
        return tempFile.delete();
    }

    /**
     * 复制URI资源生成文件
     */
    public static boolean copyUriToFile(Context context, Uri uri, String dstFile) {
        if (uri == null || TextUtils.isEmpty(dstFile)) {
            return false;
        }

        FileChannel output = null;
        FileChannel input = null;
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            // The descriptor is opened with a mode string from ConfigStrings and closed in finally
            // after both channels.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, ConfigStrings.getString(""));
            // 文件描述符
            if (parcelFileDescriptor == null) {
                return false;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            input = new FileInputStream(fileDescriptor).getChannel();
            output = new FileOutputStream(createFile(dstFile)).getChannel();

            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4096);
            while (input.read(byteBuffer) != -1) {
                byteBuffer.flip();
                output.write(byteBuffer);
                byteBuffer.clear();
            }
        } catch (FileNotFoundException e) {
            Logger2.logException(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
            return false;
        } catch (IOException e) {
            Logger2.logException(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                Logger2.logException(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
            }
        }
        // Reached once the copy loop ends; an IOException thrown while closing is only logged, so
        // the result is still true.
        return true;
    }

    /**
     * 创建文件及其父目录,创建失败时删除
     */
    public static File createFile(String from) {
        if (TextUtils.isEmpty(from)) {
            return null;
        }
        File file = new File(from);
        File parent = file.getParentFile();
        // parent is null for a path with no directory part, and the file is then created relative
        // to the working directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false when the file already exists; that result is ignored, so
            // an existing file is returned as a success.
            file.createNewFile();
            return file;
        } catch (IOException e) {
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
    }

    // 重命名为带时间戳的文件,失败时返回原文件
    private static File renameWithTimestamp(File file) {
        // The new path joins the parent path, the current time in milliseconds and two pieces from
        // ConfigStrings.
        String toPath = file.getParent() + ConfigStrings.getString("") + System.currentTimeMillis() + ConfigStrings.getString("");
        File tempFile = new File(toPath);
        if (file.renameTo(tempFile)) {
            return tempFile;
        }
        return file;
    }

    /**
     * 保存图片Bitmap成文件
     *
     * @param recycleBmp 是否回收
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean recycleBmp) {
        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        BufferedOutputStream bos = null;
        try {
            // Unlike the copy helpers, this does not call createFile, so a missing parent
            // directory raises FileNotFoundException and returns false.
            FileOutputStream fos = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(fos);
            // Quality 80 on the 0 to 100 scale; JPEG has no alpha channel, so transparency is not
            // kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (bos != null) {
                try {
                    // Closing flushes the bytes still held by the buffered stream to the file; an
                    // error while closing is ignored.
                    bos.close();
                } catch (IOException e) {
                }
            }
            // Recycling happens in finally, so with recycleBmp true the bitmap cannot be used
            // afterwards, even when the file could not be opened.
            if (recycleBmp) {
                bitmap.recycle();
            }
        }
        return true;
    }

}
