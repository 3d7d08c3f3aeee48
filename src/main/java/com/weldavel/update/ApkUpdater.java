/*
 * Fetches an update APK into a fixed folder on external storage, checks it and hands it to the
 * system installer. Downloads go one of two ways, and both report through Callback. The system
 * DownloadManager path keeps its task id in DownloadIdHolder, so a later call can reuse or clear
 * an unfinished task. The OkHttp path streams the response into the target file and reports
 * progress. Before install, a local file can be checked for package name and, when a sign string
 * is given, for a digest match. The static cancelled flag is shared with callers so the streaming
 * loop can stop early.
 */
package com.weldavel.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdater {

    /**
     * apk在sdcard上的路径
     */
    public static final String apkDir = ConfigStrings.getString("");

    /**
     * 是否要中断下载
     */
    public static volatile boolean cancelled;

    /**
     * okhttp
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * 下载APK
     *
     * @param context
     * @param url      下载地址
     * @param savePath 下载位置
     * @param slienceRefresh  是否是静默下载
     */
    public static void downloadApk(final Context context, String url,
                                    final File savePath, boolean slienceRefresh,
                                    final Callback callback,
                                    String filename) throws Exception {

        // When not silent, DownloadManager does the work and savePath is ignored; the target file
        // comes from getApkFile(filename) instead.
        if (!slienceRefresh) {
            enqueueDownload(context, url, filename, callback);
        } else {
            if (!slienceRefresh && savePath.exists() && savePath.isFile()) {
                savePath.delete();
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            okhttp3.Call newCall = httpClient.newCall(request);
            // enqueue returns at once and the body is read on an OkHttp dispatcher thread, so
            // every callback below fires off the calling thread.
            newCall.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.onFailure();
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {

                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    int count = 0;
                    int oldCount = 0;
                    // One 1 MiB buffer per response; each read copies up to that many bytes before
                    // they are written out.
                    byte[] data = new byte[1024 * 1024];
                    try {
                        inputStream = response.body().byteStream();
                        // Total size from the response, used below as the divisor for the
                        // percentage.
                        long total = response.body().contentLength();
                        long current = -1;
                        fileOutputStream = new FileOutputStream(savePath);
                        // Reset when the body starts, so a cancel set before the response arrived
                        // is cleared; a cancel set during the loop ends it at the next read.
                        cancelled = false;
                        while ((count = inputStream.read(data)) != -1) {

                            // Checked after a read returns, so the chunk just read is not written
                            // and the partial file stays on disk.
                            if (cancelled) {
                                break;
                            }

                            current += count;
                            fileOutputStream.write(data, 0, count);
                            fileOutputStream.flush();
                            // Float math then truncation: for example, current 262143 of total
                            // 1048576 gives 24.99..., reported as 24.
                            int progress = (int) (current * 100.0F / total);
                            // Only a change in the whole percentage is reported, so callers get
                            // about one call per percent rather than one per read.
                            if (oldCount != progress) {
                                callback.onProgress(progress);
                                oldCount = progress;
                            }
                        }
                        callback.onDownloadComplete();
                    } catch (IOException e) {
                        // Read or write errors report failure, and onDownloadComplete is not
                        // called in that case.
                        callback.onFailure();
                    } finally {
                        // Close errors are swallowed so they never turn a finished download into a
                        // failure.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断本地是否已经存在了APK
     * @param filename
     * @return
     */
    public static boolean isApkDownloaded(String filename) {
        // Null means external storage is not in the expected state, which reads as not downloaded.
        File apkFile = getApkFile(filename);
        return apkFile != null && apkFile.exists();
    }

    /**
     * 本地APK存在且包名与当前应用一致
     */
    public static boolean hasValidApk(final Context context, String filename) {
        File apkFile = getApkFile(filename);
        boolean onSdcard = apkFile != null;
        boolean fileExists = onSdcard && apkFile.exists();
        boolean isFile = onSdcard && apkFile.isFile();
        // Only an existing regular file whose archive passes isSamePackage counts; the onSdcard
        // guard keeps apkFile from being dereferenced when it is null.
        return onSdcard && fileExists && isFile && isSamePackage(context, apkFile.getPath());
    }

    /**
     * 使用DownloadManager来下载APK
     *
     * @param context
     * @param url
     * @param filename
     * @param callback
     */
    private static void enqueueDownload(Context context, String url, String filename, Callback callback) {
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(ConfigStrings.getString(""));
        File pkgFile = getApkFile(filename);
        // Without external storage there is no destination, so the caller gets onFailure and
        // nothing is queued.
        if (pkgFile == null) {
            callback.onFailure();
            Log.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            return;
        }
        // Id of the last task this process queued, or 0 if none; the holder lives only in memory,
        // so it is 0 again after a process restart.
        long downloadId = DownloadIdHolder.getDownloadId();

        if (pkgFile.exists()) {
            // 如果存在文件，判断记录的downloadId
            // 如果downloadId为0，证明不存在下载任务
            Log.e(ConfigStrings.getString(""), ConfigStrings.getString("") + downloadId);
            boolean hasDownloadTask = DownloadIdHolder.getDownloadId() != 0;
            if (hasDownloadTask) {
                // 查询下载任务的状态
                boolean pkgExists = false;
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // An empty cursor means the manager no longer knows this id, which is handled like
                // a finished or failed task.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(ConfigStrings.getString("")));
                    // Only pending, running or paused count as live; a successful or failed task
                    // leads to deletion and a fresh download below.
                    if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED) {
                        pkgExists = true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (pkgExists) {
                    // 下载任务仍有效，回调已有的downloadId
                    callback.onDownloadStarted(downloadId);
                    return;
                } else {
                    // 下载任务失效，删除文件并移除任务
                    pkgFile.delete();
                    // Removing the stale task and zeroing the holder keeps the next call from
                    // querying it again.
                    downloadManager.remove(downloadId);
                    DownloadIdHolder.setDownloadId(0);
                }

            } else {
                // apk存在但downloadId为0，删除旧文件
                pkgFile.delete();
            }
        }

        // 开始添加下载到download_manager
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification shows while running and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(pkgFile));
        // The file is written by the system download service, not by this process; the returned id
        // is what later calls query.
        downloadId = downloadManager.enqueue(request);
        callback.onDownloadStarted(downloadId);
        DownloadIdHolder.setDownloadId(downloadId);
        Log.e(ConfigStrings.getString(""), ConfigStrings.getString("") + downloadId);
    }

    /**
     * 安装apk
     *
     * @param apkFile
     */
    private static void installApk(Context context, File apkFile) {
        final String action = ConfigStrings.getString("");
        final String appPkg = context.getApplicationContext().getPackageName();
        final String type = ConfigStrings.getString("");
        Uri installUri = null;
        Intent intent = new Intent(action);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Before Android N a file Uri can go to the installer; from N on, exposing file Uris
        // outside the app throws, so a FileProvider content Uri with read permission is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            installUri = Uri.fromFile(apkFile);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String providerName = ConfigStrings.getString("");
            // The authority is the app package plus a configured suffix and must match a
            // FileProvider the app declares, or getUriForFile throws.
            installUri = FileProvider.getUriForFile(context, appPkg + providerName, apkFile);
        }
        intent.setDataAndType(installUri, type);
        context.startActivity(intent);
    }

    /**
     * Builds the APK path under the external storage root plus apkDir, creating the folder as a
     * side effect. It returns null when the storage state check fails. The file itself is not
     * created, so callers test exists().
     */
    public static File getApkFile(String filename) {
        final String state = Environment.getExternalStorageState();
        if (state.equals(ConfigStrings.getString(""))) { // sd 卡存在
            File dir = new File(Environment.getExternalStorageDirectory()
                    .getPath() + apkDir);
            dir.mkdirs();
            // Name is a configured prefix, filename, then a configured suffix; the same filename
            // always maps to the same File, so check, download and install paths agree.
            File file = new File(dir.getPath() + ConfigStrings.getString("") + filename + ConfigStrings.getString(""));
            return file;
        }
        return null;
    }

    /**
     * 下载回调
     */
    public interface Callback {

        /**
         * 下载结束（读取完成或被中断）
         */
        void onDownloadComplete();

        /**
         * 下载失败
         */
        void onFailure();

        /**
         * @param progress 下载完成度
         */
        void onProgress(int progress);

        /**
         * @param downloadId DownloadManager的下载任务id
         */
        void onDownloadStarted(long downloadId);

    }

    /**
     * Reads the archive's package name through PackageManager and compares it with AppContext's
     * getRequestToken value. An unreadable archive gives null info, and any exception is printed;
     * both yield false.
     */
    public static boolean isSamePackage(Context context, String apkPath) {
        boolean samePackage = false;
        String inApkPath = AppContext.getInstance().getRequestToken();

        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                samePackage = info.packageName.equals(inApkPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return samePackage;
    }

    /**
     * Returns quietly when there is no file; no package or digest check is made here.
     */
    public static void installApkIfExists(Context context, File apkFile) {
        if (apkFile == null) {
            return;
        }

        if (!apkFile.exists()) {
            return;
        }
        installApk(context, apkFile);
    }

    public static void verifyAndInstall(Context context, File apkFile, String refreshPkgSign) {
        if (apkFile == null) {
            return;
        }

        if (!apkFile.exists()) {
            return;
        }

        // A null or empty sign skips the digest check; a mismatch shows a short toast and stops
        // before installing.
        if (!TextUtils.isEmpty(refreshPkgSign) && !checkMd5(apkFile, refreshPkgSign)) {
            Toast.makeText(context, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
            return;
        }
        installApk(context, apkFile);
    }

    /**
     * Hashes the whole file with the configured digest, hex-encodes it and compares ignoring case;
     * any exception, including an unknown algorithm, returns false.
     */
    private static boolean checkMd5(File file, String sign) {
        try {
            MessageDigest digester = MessageDigest.getInstance(ConfigStrings.getString(""));

            try (InputStream fis = new FileInputStream(file)) {
                byte[] bytes = new byte[4096];
                int read;
                long progress = 0;
                long length = file.length();
                // Reads until file.length() bytes are counted; Thread.interrupted clears the flag
                // and ends the loop early, leaving a digest of only the bytes read so far.
                while (progress < length && !Thread.interrupted()) {
                    read = fis.read(bytes);
                    progress += read;
                    digester.update(bytes, 0, read);
                }
            }
            byte[] digest = digester.digest();
            String sig = bytesToHex(digest);
            if (sig.toLowerCase().equals(sign.toLowerCase())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each byte gives two hex digits, high nibble first, so leading zeros are kept. Masking with
     * 0xf also handles negative bytes: byte 0xF3 shifts to -1, masks to 15 and yields "f3". Null
     * or empty input returns null.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            hex.append(Integer.toHexString((bytes[i] >> 4) & 0xf));
            hex.append(Integer.toHexString(bytes[i] & 0xf));
        }
        return hex.toString();
    }

}
