// Stand-in for the NIM IM SDK's own com.netease.nimlib.avchat.AVChatRecordCache (missing from the checkout): the
// records of the calls still going on, by chat id; a closed call's record leaves it.
package com.netease.nimlib.avchat;

import java.util.HashMap;
import java.util.Map;

public class AVChatRecordCache {
    private static final Map<Long, AVChatRecord> records = new HashMap<>();

    public static synchronized AVChatRecord getRecord(long chatId) {
        return records.get(chatId);
    }

    static synchronized void putRecord(AVChatRecord record) {
        records.put(record.getChatId(), record);
    }

    static synchronized void removeRecord(long chatId) {
        records.remove(chatId);
    }
}
