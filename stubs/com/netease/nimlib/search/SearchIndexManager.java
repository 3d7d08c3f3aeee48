// Stand-in for the NIM IM SDK's own com.netease.nimlib.search.SearchIndexManager (missing from the checkout): the
// message store's hook into the full-text index. It keeps one nimlib.lucene.index.SearchIndexManager (Lucene, under
// the app's files dir) and indexes the text of stored messages there, per account (the account's name hashed to the
// number the index keeps).
package com.netease.nimlib.search;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchIndexManager {
    private static final SearchIndexManager INSTANCE = new SearchIndexManager();

    private com.netease.nimlib.lucene.index.SearchIndexManager index;

    public static SearchIndexManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return SdkConfig.getContext() != null && SdkConfig.getAccount() != null;
    }

    private synchronized com.netease.nimlib.lucene.index.SearchIndexManager index() {
        if (index == null) {
            File dir = new File(SdkConfig.getContext().getFilesDir(), "nim_search_index");
            dir.mkdirs();
            index = new com.netease.nimlib.lucene.index.SearchIndexManager(SdkConfig.getContext(),
                    dir.getAbsolutePath());
        }
        return index;
    }

    /** Closes the index (a new process's SDK opens it again, under its own files dir). */
    public synchronized void close() {
        if (index != null) {
            index.close();
            index = null;
        }
    }

    static long accountId(String account) {
        return account.hashCode();
    }

    /** Indexes the text of a stored message of the logged-in account. */
    public void index(ChatMessage message) {
        if (!isEnabled() || message.getMsgType() != MsgTypeEnum.text) {
            return;
        }
        NIMIndexRecord record = new NIMIndexRecord();
        record.account = accountId(SdkConfig.getAccount());
        record.sessionId = message.getSessionId();
        record.sessionType = message.getSessionType().getValue();
        record.messageId = message.getMessageId();
        record.uuid = message.getUuid();
        record.time = message.getTime();
        record.content = message.getContent();
        index().indexRecords(message.getMessageId(), Collections.singletonList(record));
    }

    /** The logged-in account's messages whose text holds the keyword, newest first; sessionId null for all. */
    public List<NIMIndexRecord> search(String keyword, String sessionId, int limit) {
        if (!isEnabled()) {
            return new ArrayList<>();
        }
        List<NIMIndexRecord> records = index().searchPage(accountId(SdkConfig.getAccount()), keyword, sessionId,
                limit);
        return records == null ? new ArrayList<NIMIndexRecord>() : records;
    }

    public void removeMessage(long messageId) {
        if (isEnabled()) {
            index().deleteMessages(accountId(SdkConfig.getAccount()), messageId);
        }
    }

    public void removeSession(SessionTypeEnum sessionType, String sessionId) {
        if (isEnabled()) {
            index().deleteBySession(accountId(SdkConfig.getAccount()), sessionId);
        }
    }

    public void removeSessionRange(SessionTypeEnum sessionType, String sessionId, long start, long end) {
        if (isEnabled()) {
            index().deleteByTimeRange(accountId(SdkConfig.getAccount()), sessionId, start, end);
        }
    }

    public void clear() {
        if (isEnabled()) {
            index().deleteByAccount(accountId(SdkConfig.getAccount()));
        }
    }

    /** After a login: the index is opened again on its next use, for the account now logged in. */
    public void rebuild() {
        close();
    }
}
