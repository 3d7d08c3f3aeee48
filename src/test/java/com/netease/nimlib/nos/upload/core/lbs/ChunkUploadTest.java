/*
 * Builds chunked uploads (lbs.e) directly and through DownloadLauncher, with one shared callback
 * that records errors and cancels and counts a latch down on each error. setUp points the NOS
 * upload address at loopback port 9. It empties the shared preference slot before
 * ServerListManager is first made. The first test checks that a resume offset equal to the file
 * length fails at once, while an empty file goes on to its chunks. The second checks that a double
 * cancel is reported once and stops the upload from starting.
 */
package com.netease.nimlib.nos.upload.core.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.netease.nimlib.file.upload.cache.exception.UploadException;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.model.UploadResult;
import com.netease.nimlib.m.download.DownloadLauncher;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** N10: the chunked NOS upload (lbs.e, started by DownloadLauncher): its resume-offset rule and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class ChunkUploadTest {
    /**
     * Copy-on-write lists, since the launcher's upload may call back on another thread while the
     * test reads them.
     */
    private final List<UploadResult> errors = new CopyOnWriteArrayList<>();
    private final List<UploadResult> cancels = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test swaps in a new latch between stages while the callback may read it
     * from another thread.
     */
    private volatile CountDownLatch ended = new CountDownLatch(1);
    private Application app;

    private final UploadCallback2 callback = new UploadCallback2() {
        @Override public void onProgress(Object tag, long uploaded, long total) { }
        @Override public void onSuccess(UploadResult result) { }
        @Override public void onToken(Object tag, String key, String token) { }

        @Override public void onCancel(UploadResult result) {
            cancels.add(result);
        }

        @Override public void onError(UploadResult result) {
            errors.add(result);
            ended.countDown();
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SDKOptions options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.nosUpload = "http://127.0.0.1:9/upload";
        NIMClient.config(app, options);
        // the address list's preference slot has a hidden name that other hidden-name values share: start it empty
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();
        ServerListManager.getInstance(); // the upload's address list (read on a failed upload): made from that empty slot
    }

    /**
     * Registers the shared callback before returning, so every error or cancel of this upload
     * lands in the lists.
     */
    private e upload(File file) {
        e upload = new e(app, "token", "bucket", "object", file, "tag", null,
                new UploadParams("token", "bucket", "object", "md5", null));
        upload.a(callback);
        return upload;
    }

    private File file(int size) throws Exception {
        File file = File.createTempFile("chunk", ".bin", app.getCacheDir());
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void aResumeOffsetAtTheFileEndFailsBeforeAnyRequestAnEmptyFileGoesOn() throws Exception {
        e resumed = upload(file(10));
        // The offset is set to 10 on a 10-byte file, which leaves nothing to send. b() then
        // returns code 699 at once, and the same object has already gone to onError.
        resumed.m = 10;
        UploadResult result = resumed.b();
        assertEquals(699, result.getCode());
        assertTrue(result.getException() instanceof UploadException);
        assertSame(result, errors.get(0));

        // an empty file from offset 0 passes the rule: the launcher's upload goes on to its chunks, which can't be read
        // or sent here (hidden file mode, no NOS), and ends in 500
        errors.clear();
        // The first stage's onError already counted the earlier latch down to zero, so without a
        // new one the await would pass at once.
        ended = new CountDownLatch(1);
        // The third argument comes back as the result's tag, as checked below.
        DownloadLauncher.start(app, file(0), "tag", null,
                new UploadParams("token", "bucket", "object", "md5", null), callback);
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(500, errors.get(0).getCode());
        assertEquals("tag", errors.get(0).getTag());
    }

    @Test
    public void aCancelledUploadReportsItOnceAndNeverStarts() throws Exception {
        e upload = upload(file(10));
        // The second cancel must not report again, so exactly one result with code 600 is
        // recorded. After that b() returns null without raising an error.
        upload.a();
        upload.a();
        assertEquals(1, cancels.size());
        assertEquals(600, cancels.get(0).getCode());
        assertNull(upload.b());
        assertTrue(errors.isEmpty());
    }
}
