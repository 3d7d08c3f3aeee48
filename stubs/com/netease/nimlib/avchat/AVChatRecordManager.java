// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.AVChatRecordManager (missing from the checkout): keeps a
// call's record while the call lasts (AVChatRecordCache); a record saved as ended, or closed, is finished and leaves
// the cache.
package com.netease.nimlib.avchat;

public class AVChatRecordManager {

    public static void saveRecord(AVChatRecord record, boolean ended) {
        if (ended) {
            closeRecord(record);
        } else {
            AVChatRecordCache.putRecord(record);
        }
    }

    public static void closeRecord(AVChatRecord record) {
        record.setFinished(true);
        AVChatRecordCache.removeRecord(record.getChatId());
    }
}
