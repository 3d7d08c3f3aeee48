/*
 * Builds UploadTask objects by hand, sets their token field directly and calls run on the test
 * thread. The assertions right after run rely on the callback having been called before run
 * returns. setUp initialises NosFacade with a NosComponent before each test. A third test checks
 * CommonUtils.bytesToHex on signed bytes.
 */
package com.netease.yunxin.nos.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.yunxin.nos.network.CommonUtils;
import com.netease.yunxin.nos.sdk.NosComponent;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

// N10 (yunxin.nos): an attachment upload task checks its token and runs the uploader with it; the uploader's failure
// reaches the app's callback. (The network-type lookup goes by a hidden service name, so the uploader stops in its
// exception path, 799, before any transfer; NetEase's upload hosts can't be had anyway.)
@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();
    private Context context;

    /**
     * Each callback adds one line with its tag, plus the code for failures. The tests compare
     * these lines as strings.
     */
    private final UploadCallback callback = new UploadCallback() {
        @Override
        public void onSuccess(Object tag, String objectName) {
            events.add("success " + tag + " " + objectName);
        }

        @Override
        public void onFailure(Object tag, int code, String message) {
            events.add("failure " + tag + " " + code);
        }

        @Override
        public void onCanceled(Object tag) {
            events.add("canceled " + tag);
        }

        @Override
        public void onProgress(Object tag, long current, long total) {
            events.add("progress " + current + "/" + total);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        NosFacade.init(new NosComponent(context, "appkey"));
    }

    @Test
    public void uploadFailureReachesTheCallback() throws Exception {
        // A 4-byte file is written so the task has real content to upload; the second test never
        // creates its file.
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        UploadTask task = new UploadTask(null, file.getPath(), "msg-1", callback);
        // This token sets all three fields: bucket, token value and object name.
        task.token = token("bucket", "upload-token", "obj/photo.jpg");
        task.run();

        // Exactly one event: no progress and no success came before the failure.
        assertEquals(1, events.size());
        assertEquals("failure msg-1 799", events.get(0));
    }

    @Test
    public void uploadWithIncompleteTokenIsRefusedBeforeAnyTransfer() {
        UploadTask task = new UploadTask(null, new File(context.getCacheDir(), "voice.aac").getPath(), "msg-2", callback);
        // Only the bucket is null here. The file was never written, yet the failure carries code
        // 400.
        task.token = token(null, "upload-token", "obj/voice.aac");
        task.run();

        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("failure msg-2 400"));
    }

    @Test
    public void digestBytesTurnIntoHex() {
        // Each byte becomes two lowercase hex digits of its unsigned value, keeping leading zeros:
        // 0 gives 00, -128 gives 80, -1 gives ff, 10 gives 0a.
        assertEquals("007f80ff0a", CommonUtils.bytesToHex(new byte[]{0, 127, -128, -1, 10}));
    }

    /**
     * Builds a NosToken from the given bucket, token value and object name, using its setters.
     */
    private static NosToken token(String bucket, String value, String objectName) {
        NosToken token = new NosToken();
        token.setBucket(bucket);
        token.setToken(value);
        token.setObjectName(objectName);
        return token;
    }
}
