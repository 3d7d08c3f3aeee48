/*
 * Stateless static helpers for the upload network code, covering device and network inspection,
 * file handling, hex encoding, JSON reads and argument checks. bytesToHex, which FileHasher uses
 * for digests, works through HEX_DIGITS and INT_TABLE together. openFileReader wraps the
 * RandomFileReader constructor. getLocalIpAddress and getJsonString report failures through
 * Logger2, and validateParams reports them as a NosException. Nothing here keeps mutable state, so
 * the methods can be called in any order.
 */
package com.netease.yunxin.nos.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.nos.exception.NosException;
import com.netease.yunxin.nos.model.ApiResponse;
import com.netease.yunxin.nos.model.NosUploadInfo;
import com.netease.yunxin.nos.model.UploadListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

/**
 * 工具类提供了一些转换
 */
public class CommonUtils {
    /**
     * Built through getSimpleClassName, so the tag is a configured prefix followed by the simple
     * class name.
     */
    private static final String TAG = CommonUtils.getSimpleClassName(CommonUtils.class);
    /**
     * Shift amounts in 4-bit steps from 60 down to 0; toHexPair reads only the last two entries, 4
     * and 0, which select a byte's high and low nibble.
     */
    private static final int[] INT_TABLE = {
            60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0
    };

    /**
     * Maps a nibble value 0–15 to its lowercase hex digit.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String getSimpleClassName(Class clazz) {
        return ConfigStrings.getString("") + clazz.getSimpleName();
    }

    public static String getCacheDirPath(Context context) {
        // getExternalFilesDir returns null when external storage is not available, which the check
        // below handles.
        File cacheDir = context.getExternalFilesDir(ConfigStrings.getString(""));
        // Fall back to the private app dir when external storage is unavailable or not permitted
        if (cacheDir == null || -1 == context.getPackageManager().checkPermission(ConfigStrings.getString(""), context.getPackageName())) {
            cacheDir = context.getDir(ConfigStrings.getString(""), 0);
        }

        return cacheDir.getAbsolutePath();
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order; it returns an
     * empty string when none exists or when listing interfaces throws SocketException, which is
     * logged.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();

                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException socketException) {
            Logger2.error(TAG, ConfigStrings.getString(""));
        }
        return "";
    }

    /**
     * Produces two lowercase hex characters per byte, so the output is twice the input length; for
     * example {0x0F, (byte) 0xA0} gives "0fa0", and an empty array gives "".
     */
    public static String bytesToHex(byte[] byteArray) {
        int length = byteArray.length;
        StringBuilder stringBuilder = new StringBuilder();
        int end = length + 0;

        for (int i = 0; i < end; ++i) {
            // The byte is sign-extended to long (0xA0 becomes -96), but toHexPair reads only its
            // low 8 bits, so the sign has no effect.
            stringBuilder.append(toHexPair((long) byteArray[i]));
        }

        return stringBuilder.toString();
    }

    private static String toHexPair(long value) {
        StringBuilder builder = new StringBuilder(2);

        for (int i = 0; i < 2; ++i) {
            // Shift binds tighter than &, so this is (value >> n) & 15: i = 0 uses INT_TABLE[14] =
            // 4 and i = 1 uses INT_TABLE[15] = 0. For -96, -96 >> 4 is -6 and -6 & 15 is 10,
            // giving 'a', then -96 & 15 is 0, giving '0'.
            builder.append(HEX_DIGITS[(int) (15L & value >> INT_TABLE[i + 14])]);
        }

        return builder.toString();
    }

    /**
     * Returns "" when there is no connected active network or when its type name matches neither
     * configured name; otherwise it returns one of the configured labels.
     */
    public static String getNetworkType2(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(ConfigStrings.getString(""))).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            String typeName = activeNetworkInfo.getTypeName();
            if (typeName.equalsIgnoreCase(ConfigStrings.getString(""))) {
                return ConfigStrings.getString("");
            }
            if (typeName.equalsIgnoreCase(ConfigStrings.getString(""))) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(ConfigStrings.getString(""));
                boolean highSpeed;
                // The listed TelephonyManager network-type codes choose the first mobile label,
                // and any other code chooses the second.
                switch (telephonyManager.getNetworkType()) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 15:
                    highSpeed = true;
                    break;
                default:
                    highSpeed = false;
                    break;
                }

                if (highSpeed) {
                    return ConfigStrings.getString("");
                }
                return ConfigStrings.getString("");
            }
        }

        return "";
    }

    /**
     * A null file gives null rather than an exception; if opening fails, the file is deleted
     * before the IOException is rethrown, so a file that cannot be opened does not stay on disk.
     */
    public static RandomFileReader openFileReader(File file, String name) throws IOException {
        if (file == null) {
            return null;
        } else {
            RandomFileReader reader;
            try {
                reader = new RandomFileReader(file, name);
            } catch (IOException e) {
                file.delete();
                throw e;
            }

            return reader;
        }
    }

    /**
     * Ignores null and swallows IOException, so it can run in finally blocks without hiding the
     * exception already in flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * 将文件数组中的文件写入zip文件中。文件数组中路径
     * 一定要保证不重复
     */
    public static void zipFiles(Collection<String> sourceFiles, String zipFile) throws Exception {
        // Each source may be a file or a directory; directories are walked recursively and
        // flattened, so two files with the same name anywhere in the inputs make putNextEntry
        // throw a duplicate-entry ZipException.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        Iterator<String> it = sourceFiles.iterator();
        while (it.hasNext()) {
            addToZip(it.next(), zos);
        }
        // finish writes the zip central directory; without it the archive cannot be read.
        zos.finish();
        zos.close();
    }

    private static void addToZip(String source, ZipOutputStream zos) throws Exception {
        File file = new File(source);
        int len;
        // 判断目录文件还是文件 根据不同类型做不同的操作
        if (file.isFile()) {
            // The entry name is the bare file name, so a file's directory path is not kept inside
            // the archive.
            ZipEntry zipEntry = new ZipEntry(file.getName());
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
            zos.putNextEntry(zipEntry);
            byte[] read = new byte[4096];
            // Copies in 4 KB chunks until read returns -1 at end of file.
            while ((len = bis.read(read)) != -1) {
                zos.write(read, 0, len);
            }
            zos.closeEntry();
            bis.close();
        } else {
            // list() returns null for a path that is neither a readable directory nor a file, for
            // example one that does not exist, so such sources are skipped silently.
            String[] files = file.list();
            // 目录非空时递归添加其中的文件
            if (files != null && files.length > 0) {
                for (String child : files) {
                    // The child path is joined with the platform separator; files in nested
                    // directories still land at the archive root because only their names are
                    // used.
                    addToZip(source + File.separator + child, zos);
                }
            }
        }
    }

    /**
     * Treats null and a zero-length array the same.
     */
    public static boolean isEmpty(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the response or its JSON is null, when the key is absent, or when getString
     * throws; the exception is logged.
     */
    public static String getJsonString(ApiResponse response, String key) {
        String str = "";
        try {
            if (response != null && response.json != null && response.json.has(key)) {
                str = response.json.getString(key);
            }
        } catch (JSONException e) {
            Logger2.errorWithException(TAG, ConfigStrings.getString(""), e);
        }

        return str;
    }

    public static void validateParams(Context context, File file, Object body,
                                      NosUploadInfo nosUploadInfo, UploadListener uploadListener) throws NosException {
        // The three fields are read only when nosUploadInfo is non-null, so a missing info object
        // ends in NosException instead of a NullPointerException.
        String bucketName = nosUploadInfo != null ? nosUploadInfo.bucketName : null;
        String objectName = nosUploadInfo != null ? nosUploadInfo.objectName : null;
        String uploadToken = nosUploadInfo != null ? nosUploadInfo.uploadToken : null;
        // Only null is rejected; empty bucket, object or token strings pass this check.
        if (context == null || file == null || body == null ||
                nosUploadInfo == null || uploadListener == null || bucketName == null || objectName == null ||
                uploadToken == null) {

            throw new NosException(ConfigStrings.getString(""));
        }
    }
}
