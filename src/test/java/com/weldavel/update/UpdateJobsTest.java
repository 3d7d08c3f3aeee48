package com.weldavel.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivomex.base.AppContext;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * App update (J038–J040) as it runs with its hidden names (all ""): no network found by the update screen,
 * no APK place on the card, an MD5 check that refuses; the FileProvider install and the OkHttp download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppContext appContext = new AppContext();
        appContext.init(app);
        appContext.setRequestToken(app.getPackageName());
        server = new ApiServer().start(0);
        ApkUpdater.cancelled = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The build's own resource APK: an archive of this app's package. */
    private static byte[] appApk() throws Exception {
        Properties config = new Properties();
        try (InputStream in = UpdateJobsTest.class.getClassLoader()
                .getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Starts the update screen the way the app's routes do: every extra goes under the same (hidden) key,
     * so the last one, the force flag as text, is what each field of the screen reads.
     */
    private AppUpdateActivity open(String value) {
        Intent intent = new Intent(app, AppUpdateActivity.class).putExtra(AppUpdateActivity.EXTRA_VERSION_NAME, value);
        return Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
    }

    /**
     * J038: "update" on the update screen. With the connectivity service's name hidden the screen finds no
     * network: it says so and neither installs nor downloads; the APK's place on the card is unknown too.
     */
    @Test
    public void updateScreenFindsNoNetworkAndDownloadsNothing() throws Exception {
        AppUpdateActivity activity = open("false");
        assertNull(ApkUpdater.getApkFile("false"));

        activity.findViewById(R.id.btn_update).performClick();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_update).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /**
     * J040: the MD5 check refuses even an APK with the right sum (the digest's name is hidden), while an
     * APK of this package installed without a sum (as the update screen does) goes through the app's FileProvider.
     */
    @Test
    public void md5CheckRefusesAndUncheckedApkIsInstalledThroughFileProvider() throws Exception {
        byte[] apk = appApk();
        File file = new File(app.getCacheDir(), "update.apk");
        Files.write(file.toPath(), apk);

        ApkUpdater.verifyAndInstall(app, file, md5(apk));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        assertTrue(ApkUpdater.isSamePackage(app, file.getPath()));
        AppUpdateActivity activity = open("false");
        ApkUpdater.installApkIfExists(activity, file);
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName(), uri.getAuthority());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(apk.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * J039: the upgrade service comes up in the foreground with its progress notification, but with no
     * place on the card for the APK its download thread ends at once without a callback: nothing is
     * enqueued and the service does not stop itself.
     */
    @Test
    public void upgradeServiceStartsInForegroundButFindsNoPlaceForTheApk() throws Exception {
        String url = server.baseUrl() + "files/app.apk";
        Intent intent = new Intent(app, AppUpgradeService.class).putExtra(AppUpdateActivity.EXTRA_DOWNLOAD_URL, url);
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.contentView);
        Field task = AppUpgradeService.class.getDeclaredField("downloadTask");
        task.setAccessible(true);
        Thread thread = (Thread) task.get(service);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    /**
     * J039: the upgrade service's notification carries an immutable intent (a target of 31 and up must say,
     * else Android 12 and later refuse it), and the APK found is installed from the service's (non-activity)
     * context in a new task.
     */
    @Test
    public void upgradeServiceNotificationIsImmutableAndInstallsFromItsContext() throws Exception {
        Intent intent = new Intent(app, AppUpgradeService.class).putExtra(AppUpdateActivity.EXTRA_DOWNLOAD_URL, server.baseUrl());
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        assertEquals(PendingIntent.FLAG_IMMUTABLE, shadowOf(tap).getFlags() & PendingIntent.FLAG_IMMUTABLE);

        File file = new File(app.getCacheDir(), "update.apk");
        Files.write(file.toPath(), appApk());
        ApkUpdater.installApkIfExists(service, file);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** An update thread reports its own failures only: another thread's crash is not turned into a failed update. */
    @Test
    public void anotherThreadsCrashIsNotReportedAsAFailedUpdate() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        int[] failures = {0};
        try {
            new UpdateThread(app, "app", server.baseUrl(), "", new ApkUpdater.Callback() {
                @Override
                public void onDownloadComplete() {
                }

                @Override
                public void onFailure() {
                    failures[0]++;
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onDownloadStarted(long downloadId) {
                }
            });
            Thread other = new Thread(() -> {
                throw new IllegalStateException("unrelated");
            });
            other.start();
            other.join(5000);
            assertEquals(0, failures[0]);
            assertEquals(before, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** J039: a download over OkHttp from the server stand-in saves the file and reports progress and the end. */
    @Test
    public void downloadsTheFileFromTheServer() throws Exception {
        byte[] content = new byte[300_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        String url = publish(content);
        File target = new File(app.getCacheDir(), "download.apk");
        CountDownLatch done = new CountDownLatch(1);
        int[] lastProgress = {-1};
        ApkUpdater.downloadApk(app, url, target, true, new ApkUpdater.Callback() {
            @Override
            public void onDownloadComplete() {
                done.countDown();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onProgress(int progress) {
                lastProgress[0] = progress;
            }

            @Override
            public void onDownloadStarted(long downloadId) {
            }
        }, "download");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertTrue(lastProgress[0] >= 99);
    }

    /** Puts a file on the stand-in (as an upload of a logged-in user) and returns its URL. */
    private String publish(byte[] content) throws Exception {
        JsonObject user = server.store().user(10001);
        String token = server.store().login(user).token;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "app.apk", RequestBody.create(MediaType.parse("application/octet-stream"), content))
                .build();
        Request request = new Request.Builder().url(server.baseUrl() + "v1/login/upload-avatar")
                .header("token", token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("avatar").getAsString();
        }
    }
}
