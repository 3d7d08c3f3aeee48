/*
 * Shows an app-update screen with the new version name, the update log and an optional close icon.
 * The update button opens the download URL externally, installs an APK already on disk, or starts
 * an UpdateThread download. UpdateThread reports back through downloadListener, and once a
 * download ID arrives the activity polls DownloadManager every two seconds. When the bytes reach
 * 100 percent it installs the file. The polling subscription is stored in a field shared with
 * onDestroy, and initEventAndData must fill the fields before initView reads them.
 */
package com.weldavel.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.sollanor.tool.DeviceUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * initPresenter returns null, so no presenter is attached for any T.
 */
public class AppUpdateActivity<T extends BasePresenter> extends YRBaseActivity<T> implements View.OnClickListener {
    

    /**
     * Each key is used both to read the starting Intent extras and to save and restore the Bundle
     * state. Every value comes from ConfigStrings.
     */
    public static final String EXTRA_MARKET_PKG = ConfigStrings.getString("");
    public static final String EXTRA_VERSION_NAME = ConfigStrings.getString("");
    public static final String EXTRA_DOWNLOAD_URL = ConfigStrings.getString("");
    public static final String EXTRA_UPDATE_LOG = ConfigStrings.getString("");
    public static final String EXTRA_CLOSABLE = ConfigStrings.getString("");
    public static final String EXTRA_FILE_NAME = ConfigStrings.getString("");

    /**
     * Handle for the two-second DownloadManager poll. It is set in onSubscribe, and
     * disposeSubscription sets it back to null, so it is null whenever no poll runs.
     */
    private Disposable disposable;
    private ImageView closeView;
    private TextView versionView;
    private TextView updateLogView;
    private Button updateButton;
    private ViewGroup progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    private String versionName;
    private String downloadUrl;
    private String updateLog;
    /**
     * Compared in initView with a configured string; on a match the close icon is hidden and gets
     * no listener.
     */
    private String closable;
    /**
     * Resolved from versionName in initView; it is the file handed to both install paths.
     */
    private File apkFile;
    /**
     * The latest download task. It is cancelled before a replacement starts and when the screen is
     * closed.
     */
    private UpdateThread downloadTask;
    /**
     * When non-null, installs go through verifyAndInstall with this name; when null, they go
     * through installApkIfExists and UpdateThread receives an empty string.
     */
    private String fileName;
    /**
     * Read only from the Intent, because onSaveInstanceState does not store it. A match in onClick
     * sends the user to the external URL instead of the in-app download.
     */
    private String marketPackage;
    /**
     * Receives UpdateThread events. Callbacks that touch views post their work with runOnUiThread,
     * so they may be called from any thread.
     */
    private ApkUpdater.Callback downloadListener = new ApkUpdater.Callback() {
        @Override
        public void onProgress(int progress) {
            runOnUiThread(() -> {
                // The label is a configured prefix, the integer percent and a configured suffix.
                progressText.setText(ConfigStrings.getString("") + progress + ConfigStrings.getString(""));
                progressBar.setProgress(progress);
            });
        }

        @Override
        public void onFailure() {
            runOnUiThread(() -> {
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(ConfigStrings.getString(""));
            });
        }

        @Override
        public void onDownloadStarted(long downloadId) {
            // Drops any earlier poll first, so only one timer queries the same download and
            // onDownloadComplete is not reached twice.
            disposeSubscription();
            // 定时查询DownloadManager中的下载进度
            Observable
                    .interval(2L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(Long value) {
                            // Skips a tick that is delivered after the subscription has been
                            // disposed.
                            if (!disposable.isDisposed()) {
                                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                                Cursor cursor = null;
                                try {
                                    DownloadManager downloadManager = (DownloadManager) AppUpdateActivity.this.getSystemService(ConfigStrings.getString(""));
                                    cursor = downloadManager.query(query);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int currentColumn = cursor.getColumnIndexOrThrow(ConfigStrings.getString(""));
                                        int totalColumn = cursor.getColumnIndexOrThrow(ConfigStrings.getString(""));
                                        long currentSize = cursor.getLong(currentColumn);
                                        long totalSize = cursor.getLong(totalColumn);
                                        // Integer percent. For example, 3,500,000 of 7,000,000
                                        // bytes gives 350,000,000 / 7,000,000 = 50. Truncation
                                        // means 6,999,999 bytes still reads 99, so the value
                                        // reaches 100 only when all bytes are in.
                                        int progress = (int) ((currentSize * 100L) / totalSize);
                                        onProgress(progress);
                                        // Installs first and then stops the poll, so no later tick
                                        // repeats the install.
                                        if (progress == 100) {
                                            onDownloadComplete();
                                            disposeSubscription();
                                        }
                                    }
                                } finally {
                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            onFailure();
                            disposeSubscription();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so that disposeSubscription and the isDisposed guard can reach
                            // the running poll.
                            disposable = d;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public void onDownloadComplete() {
            // Sets the bar to full, swaps the progress row back for the button and installs the
            // file by the same fileName rule used in onClick.
            runOnUiThread(() -> {
                progressBar.setProgress(100);
                progressLayout.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(ConfigStrings.getString(""));
                if (fileName != null) {
                    ApkUpdater.verifyAndInstall(mContext, apkFile, fileName);
                } else {
                    ApkUpdater.installApkIfExists(mContext, apkFile);
                }
            });
        }
    };

    /**
     * Reads closable, versionName and updateLog, so it must run after those fields have been
     * filled.
     */
    private void initView() {
        closeView = findViewById(R.id.iv_close);
        versionView = findViewById(R.id.tv_new_version);
        updateLogView = findViewById(R.id.tv_update_log);
        updateButton = findViewById(R.id.btn_update);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.pb_progress);
        progressText = findViewById(R.id.tv_progress);
        if (ConfigStrings.getString("").equals(closable)) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setOnClickListener(this);
        }
        versionView.setText(versionName);
        updateLogView.setText(updateLog);
        updateButton.setOnClickListener(this);
        apkFile = ApkUpdater.getApkFile(versionName);
        // When a valid APK for this version already exists, the button is relabelled before any
        // click; a click then installs without downloading.
        if (ApkUpdater.hasValidApk(this,versionName)){
            updateButton.setText(ConfigStrings.getString(""));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_app_activity_force_update;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Values are read from the Intent first. A saved Bundle, if present, then overrides five
        // of them, while marketPackage keeps its Intent value.
        Intent extras = getIntent();

        versionName = extras.getStringExtra(EXTRA_VERSION_NAME);
        downloadUrl = extras.getStringExtra(EXTRA_DOWNLOAD_URL);
        updateLog = extras.getStringExtra(EXTRA_UPDATE_LOG);
        closable = extras.getStringExtra(EXTRA_CLOSABLE);
        fileName = extras.getStringExtra(EXTRA_FILE_NAME);
        marketPackage = extras.getStringExtra(EXTRA_MARKET_PKG);
        
        if (savedInstanceState != null) {
            versionName = savedInstanceState.getString(EXTRA_VERSION_NAME);
            downloadUrl = savedInstanceState.getString(EXTRA_DOWNLOAD_URL);
            updateLog = savedInstanceState.getString(EXTRA_UPDATE_LOG);
            closable = savedInstanceState.getString(EXTRA_CLOSABLE);
            fileName = savedInstanceState.getString(EXTRA_FILE_NAME);
        }
        // Called last so that the views show the final values, whether they came from the Intent
        // or from saved state.
        initView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_update) {
            // equals is called on marketPackage, so the Intent must carry it. On a match the
            // download URL is opened through DeviceUtils and nothing is downloaded here.
            if (this.marketPackage.equals(ConfigStrings.getString(""))) {
                DeviceUtils.openUrl(mContext, this.downloadUrl);
            } else {
                // 若之前已经下载好，直接开始安装，而不需要重新下载APK文件
                if (ApkUpdater.hasValidApk(this, versionName)) {
                	if (fileName != null) {
	                    ApkUpdater.verifyAndInstall(mContext, apkFile, fileName);
	                } else {
	                    ApkUpdater.installApkIfExists(mContext, apkFile);
	                }
                } else {
                    // When offline, only a toast is shown; the button and the current task stay as
                    // they are.
                    if (!isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(AppUpdateActivity.this, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // At most one UpdateThread is left running after each tap.
                    if (downloadTask != null) {
                        // 取消上一个下载任务
                        downloadTask.cancel();
                    }
                    
                    if (fileName == null) {
	                    downloadTask = new UpdateThread(this, versionName, downloadUrl, "", downloadListener);
	                } else {
	                    downloadTask = new UpdateThread(this, versionName, downloadUrl, fileName, downloadListener);
	                }
                    downloadTask.startUpdate();

                    // The button is hidden until onFailure or onDownloadComplete restores it,
                    // which stops repeated taps while the download runs.
                    updateButton.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText(ConfigStrings.getString(""));
                    progressBar.setProgress(0);
                }
            }
        } else if (viewId == R.id.iv_close) {
            // A running download is cancelled before the screen closes.
            if (downloadTask != null) {
                // 取消之前的下载任务
                downloadTask.cancel();
            }
            finish();
        }
    }

    @Override
    protected T initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the two-second poll so it does not outlive the activity.
        disposeSubscription();
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     * onDownloadStarted, onNext and onError all rely on this.
     */
    private void disposeSubscription() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_VERSION_NAME, versionName);
        outState.putString(EXTRA_DOWNLOAD_URL, downloadUrl);
        outState.putString(EXTRA_UPDATE_LOG, updateLog);
        outState.putString(EXTRA_CLOSABLE, closable);
        outState.putString(EXTRA_FILE_NAME, fileName);
    }
    
    /**
     * Returns true when the active network reports that it is connected. It also returns true if
     * getActiveNetworkInfo throws, and false when there is no connectivity service or no connected
     * network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(ConfigStrings.getString(""));
        if (connectivity != null) {
            try {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }
}
