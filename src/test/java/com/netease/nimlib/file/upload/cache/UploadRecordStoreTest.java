package com.netease.nimlib.file.upload.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.nimlib.file.upload.cache.model.HistoryRecord;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** N10: upload tokens and records kept per scene and per file, so that an upload can be picked up again. */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordStoreTest {

    @Test
    public void tokensAndRecordsAreKeptAndRemoved() {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        UploadRecordStore store = new UploadRecordStore();

        store.putToken("im", 3L, "[{\"\":\"t1\"},{\"\":\"t2\"}]");
        List<HistoryRecord> tokens = HistoryRecord.parseList(store.getTokens("im", 3L));
        assertEquals(2, tokens.size());
        assertNull(store.getTokens("im", 4L));

        HistoryRecord record = HistoryRecord.parseOne("{\"\":\"ctx-4096\"}");
        store.saveRecord("/sdcard/v.mp4", record);
        // every field of a record is stored under its hidden (empty) name: the last one written is what comes back
        assertEquals(HistoryRecord.toJsonString(record), HistoryRecord.toJsonString(store.getRecord("/sdcard/v.mp4")));
        store.removeRecord("/sdcard/v.mp4");
        assertNull(store.getRecord("/sdcard/v.mp4"));
    }
}
