/*
 * Measures and deletes the app's cache: always the internal cache directory, plus the external
 * cache directory when the external storage state equals a configured string. getCacheSize adds up
 * both trees through getFolderSize and turns the byte total into text with formatSize. clearCache
 * removes both trees depth-first through deleteDir.
 */
package com.seltera.userinfo.business.setting;

import android.content.Context;
import android.os.Environment;

import com.cymenia.ConfigStrings;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * 清理缓存
     */
    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                ConfigStrings.getString(""))) {
            deleteDir(context.getExternalCacheDir());
        }
    }
    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) throws Exception{
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                ConfigStrings.getString(""))) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }
    /**
     * 删除文件夹及其子文件
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Children are deleted before their parent because a directory can only be deleted
            // once it is empty; the first child that fails stops the walk and returns false,
            // leaving the rest and the directory itself in place.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for plain files and for directories whose children are all gone; the result is
        // whatever File.delete reports.
        return dir.delete();
    }
    /**
     * 获取该文件夹下所有文件的大小
     */
    public static long getFolderSize(File file) throws Exception{
        long size = 0;
        // Exceptions raised anywhere in the walk, recursive calls included, are caught here, so
        // the caller gets the size added up so far rather than an exception.
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else{
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * 根据文件大小返回字符串对应值
     */
    public static String formatSize(double size) {
        String fileSizeString = "";
        // Each step divides by 1024 and returns at the first unit below 1; e.g. 1536 bytes gives
        // kByte 1.5, mByte under 1, so "1.50" plus the KB-level suffix. Anything under 1024 bytes
        // returns a fixed configured string with no number.
        double kByte = size / 1024;
        if (kByte < 1) {
            fileSizeString = ConfigStrings.getString("");
            return fileSizeString;
        }
        double mByte = kByte / 1024;
        if (mByte < 1) {
            // Going through Double.toString makes BigDecimal start from the double's short decimal
            // form before rounding half-up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kByte));
            fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + ConfigStrings.getString("");
            return fileSizeString;
        }
        double gByte = mByte / 1024;
        if (gByte < 1) {
            BigDecimal result2  = new BigDecimal(Double.toString(mByte));
            fileSizeString = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + ConfigStrings.getString("");
            return fileSizeString;
        }
        double tByte = gByte / 1024;
        if (tByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gByte));
            fileSizeString = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + ConfigStrings.getString("");
            return fileSizeString;
        }
        BigDecimal result4 = new BigDecimal(tByte);
        fileSizeString = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + ConfigStrings.getString("");
        return fileSizeString;
    }

}
