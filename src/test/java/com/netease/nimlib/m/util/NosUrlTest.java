/*
 * Checks ImageUrlBuilder's thumbnail and crop URLs against the configured thumbnail size, and that
 * a fixed crop with a zero edge is refused. It then checks the two ways DownloadLauncher can fail.
 * Parameters without a checksum throw UploadException at once. Otherwise the failure comes back
 * later through the callback's onError, carrying the object passed as receiver, and the test waits
 * for it on a latch.
 */
package com.netease.nimlib.m.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.netease.nimlib.file.upload.cache.exception.UploadException;
import com.netease.nimlib.file.upload.cache.model.UploadCallback2;
import com.netease.nimlib.file.upload.cache.model.UploadParams;
import com.netease.nimlib.file.upload.cache.model.UploadResult;
import com.netease.nimlib.m.download.DownloadLauncher;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** N11: thumbnail URLs by the crop rules; an attachment transfer ends in its callback's error (NOS can't be reached). */
@RunWith(RobolectricTestRunner.class)
public class NosUrlTest {

    @Test
    public void thumbnailSizeRulesAndDownloadOutcome() throws Exception {
        SDKOptions options = new SDKOptions();
        // With 120 configured, the requested 100 by 900 comes out as 120 on both edges, which
        // gives the expected "120120".
        options.thumbnailSize = 120;
        NIMClient.config(RuntimeEnvironment.getApplication(), options);
        String url = "http://127.0.0.1/nos/a.jpg";
        // the size part holds both edges (the separators and mode names are hidden, so they read as nothing)
        assertEquals(url + "120120", ImageUrlBuilder.buildThumbnailUrl(url, 100, 900));
        // The default mode keeps a zero width, so 0 and 300 give "0300".
        assertEquals(url + "0300", ImageUrlBuilder.buildUrlWithMode(url, CropMode.DEFAULT, 0, 300));
        try {
            ImageUrlBuilder.buildUrlWithMode(url, CropMode.FIXED, 0, 300); // a fixed crop needs both edges
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(url, ImageUrlBuilder.toAccessibleUrl(url)); // no download host configured: left as it is

        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand the tag back, since a local
        // captured by it must be effectively final.
        Object[] got = new Object[1];
        UploadCallback2 callback = new UploadCallback2() {
            public void onProgress(Object tag, long uploaded, long total) {
            }

            public void onSuccess(UploadResult result) {
            }

            public void onCancel(UploadResult result) {
            }

            public void onError(UploadResult result) {
                got[0] = result.getTag();
                done.countDown();
            }

            public void onToken(Object tag, String key, String token) {
            }
        };
        // A plain new object makes assertSame prove the callback's tag is this exact instance.
        Object receiver = new Object();
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nos");
        try {
            DownloadLauncher.start(RuntimeEnvironment.getApplication(), folder, receiver, "a.jpg",
                    new UploadParams("tok", "bucket", "a.jpg", null, null), callback); // no checksum: refused
            fail();
        } catch (UploadException expected) {
        }
        DownloadLauncher.start(RuntimeEnvironment.getApplication(), folder, receiver, "a.jpg",
                new UploadParams("tok", "bucket", "a.jpg", "md5", null), callback);
        // The await result is ignored; on a timeout got[0] stays null and assertSame fails
        // instead.
        done.await(5, TimeUnit.SECONDS);
        assertSame(receiver, got[0]);
    }
}
