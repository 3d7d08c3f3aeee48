/*
 * Saves images as JPEG files in a folder under external storage, each named by the current time in
 * milliseconds, once a runtime permission is granted. saveImage loads the bitmap from a URL on an
 * RxJava io thread behind a loading dialog. It returns to the main thread to close the dialog,
 * send a broadcast with the file's Uri and show the path. saveBitmap writes an already loaded
 * bitmap inside the permission callback. getCachePath picks the external cache when storage is
 * usable, else the internal cache.
 */
package com.mivomex.base.imagesave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.permission.PermissionRequester;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.sollanor.tool.loading.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ImageSaver {

    @SuppressLint("CheckResult")
    private static void saveImageWithDialog(Activity activity, String url) {
        // Both the success consumer and the error consumer dismiss the dialog, so an exception
        // thrown inside map still closes it.
        final Dialog dialog = LoadingDialog.createDialog(activity, ConfigStrings.getString(""), false);
        Observable.just(url)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String furl) throws Exception {
                        // Because of subscribeOn below, this blocking load runs on the io
                        // scheduler rather than the main thread.
                        Bitmap bitmap = ImageLoader.loadBitmap(activity, url);
                        File appDir = new File(Environment.getExternalStorageDirectory(), ConfigStrings.getString("") + File.separator + ConfigStrings.getString(""));
                        // mkdirs also creates missing parent folders; if the folder still cannot
                        // be made, opening the stream below throws and the error consumer runs.
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                        // A clock value of 123456789 gives a name starting with 123456789. Two
                        // saves in the same millisecond get the same name, and the later stream
                        // overwrites the earlier file.
                        File file = new File(appDir, System.currentTimeMillis() + ConfigStrings.getString(""));
                        FileOutputStream fos = new FileOutputStream(file);
                        // Quality 100 is the top JPEG setting, trading file size for the least
                        // loss.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        return file;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        dialog.dismiss();
                        Uri uri = Uri.fromFile(file);
                        activity.sendBroadcast(new Intent(ConfigStrings.getString(""), uri));
                        ToastUtils.show(activity, ConfigStrings.getString("") + file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                        ToastUtils.show(activity, ConfigStrings.getString(""));
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void saveImage(final Activity activity, final String url) {
        PermissionRequester permissionRequest = new PermissionRequester(activity);
        // One permission is requested, and its result arrives as a Boolean; saving goes ahead only
        // on true.
        permissionRequest.request(new String[]{ConfigStrings.getString("")})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isOk) throws Exception {
                        if (isOk) {
                            // 保存图片
                            saveImageWithDialog(activity, url);
                        } else {
                            showToast(activity, ConfigStrings.getString(""));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void saveBitmap(final Activity activity, final Bitmap bitmap) {
        // A null bitmap returns at once, before any permission prompt.
        if (bitmap == null) return;

        PermissionRequester permissionRequest = new PermissionRequester(activity);
        permissionRequest.request(new String[]{ConfigStrings.getString("")})
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isOk) throws Exception {
                        if (isOk) {
                            // Unlike saveImage, this writes directly in the permission callback,
                            // with no dialog and no scheduler switch; any exception becomes a
                            // failure toast.
                            try {
                                File appDir = new File(Environment.getExternalStorageDirectory(),
                                        ConfigStrings.getString("") + File.separator +
                                                ConfigStrings.getString(""));
                                if (!appDir.exists()) {
                                    appDir.mkdirs();
                                }
                                File file = new File(appDir, System.currentTimeMillis() + ConfigStrings.getString(""));
                                FileOutputStream fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                Uri uri = Uri.fromFile(file);
                                activity.sendBroadcast(new Intent(ConfigStrings.getString(""), uri));
                                showToast(activity, ConfigStrings.getString("") + file.getAbsolutePath());

                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast(activity, ConfigStrings.getString(""));
                            }
                        } else {
                            showToast(activity, ConfigStrings.getString(""));
                        }
                    }
                });

    }

    private static String getInternalCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Storage counts as available when the state equals the value from ConfigStrings, or whenever
     * primary external storage is not removable, whatever its state.
     */
    private static boolean isExternalStorageAvailable() {
        String extStore = ConfigStrings.getString("");
        boolean isExternalStorageAvailable = extStore.equals(Environment.getExternalStorageState());
        isExternalStorageAvailable = isExternalStorageAvailable || !Environment.isExternalStorageRemovable();
        return isExternalStorageAvailable;
    }

    private static void showToast(final Context context, final String msg) {
        // Posting through a main-looper Handler lets callers on any thread, such as the permission
        // callbacks, show a toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
                @Override
                public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * getExternalCacheDir can return null even when storage seems available, so the internal cache
     * path is the fallback.
     */
    public static String getCachePath(Context context) {
        String cachePath = null;
        File externalCacheDir;
        if (isExternalStorageAvailable() && ((externalCacheDir = context.getExternalCacheDir()) != null)) {
            cachePath = externalCacheDir.getAbsolutePath();
        }

        if (cachePath == null) {
            cachePath = getInternalCachePath(context);
        }
        return cachePath;
    }
}
