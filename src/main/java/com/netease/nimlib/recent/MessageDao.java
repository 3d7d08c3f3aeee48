/*
 * Static data-access helpers over the SDK's SecureDatabase, which is looked up through
 * DatabaseManager each time it is needed. Chat messages are written from ContentValues made by
 * buildMessageValues and rebuilt by queryMessages, which reads result columns by position, so both
 * sides must list the message fields in the same sequence. Most other methods build statement text
 * by joining ConfigStrings fragments with values passed through SqlEscaper.sanitize, then run it
 * with execSQL or rawQuery and read the first columns of the cursor. Message inserts feed
 * SearchIndexManager when indexing is enabled, and several deletes remove matching index entries.
 * Batch writers run one statement per entry inside a transaction.
 */
package com.netease.nimlib.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SdkPaths;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.config.SecureDatabase;
import com.netease.nimlib.database.core.BaseDatabase;
import com.netease.nimlib.database.core.SqlEscaper;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.log.output.core.Logger2;
import com.netease.nimlib.search.SearchIndexManager;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.sysmsg.SystemAttachParser;
import com.netease.nimlib.util.BitArrays;
import com.netease.nimlib.util.ByteStrings;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CollectInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.MsgPinDbOption;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageDao {


    /**
     * Inserts one full message row and can force its status. The status value is put after
     * buildMessageValues, so if its key names a column already set there, ContentValues keeps this
     * later value. The row id returned by insert is stored on msg, and the message is then handed
     * to the search index.
     */
    public static void insertMessage(ChatMessage msg, MsgStatusEnum msgStatusEnum) {
        ContentValues values = buildMessageValues(msg);
        if (msgStatusEnum != null) {
            values.put(ConfigStrings.getString(""), msgStatusEnum.getValue());
        }
        long rowId = getSecureDb().insert(ConfigStrings.getString(""), null, values);
        // updateMessage, updateMessageTimestamp and the search index all address the row through
        // this id, so it must be set before any of them run.
        msg.setMessageId(rowId);
        indexMessage(msg);
    }

    /**
     * Adds a single message to the search index, but only while SearchIndexManager reports
     * indexing as enabled. A fresh IndexSyncer is created, given the message and committed in one
     * chain, so each call is its own index batch.
     */
    private static void indexMessage(ChatMessage message) {
        if (SearchIndexManager.getInstance().isEnabled()) {
            new IndexSyncer().add(message).commit();
        }
    }

    /**
     * Flattens every stored field of a ChatMessage into ContentValues for insertMessage,
     * insertMessages and updateMessage. queryMessages reads the same fields back by column
     * position, so a field added here must also be read at the matching position there. Otherwise
     * every later column shifts by one.
     */
    private static ContentValues buildMessageValues(ChatMessage message) {
        // The 25 is only an initial size. More values than that are put below, and ContentValues
        // grows to hold them.
        ContentValues values = new ContentValues(25);
        values.put(ConfigStrings.getString(""), message.getUuid());
        values.put(ConfigStrings.getString(""), message.getServerId());
        values.put(ConfigStrings.getString(""), message.getTime());
        values.put(ConfigStrings.getString(""), message.getContent());
        values.put(ConfigStrings.getString(""), message.getMsgTypeValue());
        // These enum getters are dereferenced directly, so session type, direction, status and
        // attach status must all be non-null before a message is stored. A null one throws
        // NullPointerException.
        values.put(ConfigStrings.getString(""), message.getSessionType().getValue());
        values.put(ConfigStrings.getString(""), message.getFromAccount());
        values.put(ConfigStrings.getString(""), message.getSessionId());
        values.put(ConfigStrings.getString(""), message.getDirect().getValue());
        values.put(ConfigStrings.getString(""), message.getStatus().getValue());
        values.put(ConfigStrings.getString(""), message.getAttachStatus().getValue());
        values.put(ConfigStrings.getString(""), message.getAttachString(false));
        values.put(ConfigStrings.getString(""), message.getRemoteExtensionString());
        values.put(ConfigStrings.getString(""), message.getLocalExtensionString());
        values.put(ConfigStrings.getString(""), message.getPushContent());
        values.put(ConfigStrings.getString(""), message.getPushPayloadString());
        values.put(ConfigStrings.getString(""), message.getConfigString());
        values.put(ConfigStrings.getString(""), message.getMemberPushOptionString());
        values.put(ConfigStrings.getString(""), message.getFromClientType());
        values.put(ConfigStrings.getString(""), message.getAntiSpamOptionString());
        // Booleans are stored as 1 or 0. queryMessages treats only an exact 1 as true, so any
        // other stored value reads back as false.
        values.put(ConfigStrings.getString(""), message.needMsgAck() ? 1 : 0);
        values.put(ConfigStrings.getString(""), message.hasSendAck() ? 1 : 0);
        values.put(ConfigStrings.getString(""), message.getTeamMsgAckCount());
        values.put(ConfigStrings.getString(""), message.getTeamMsgUnAckCount());
        values.put(ConfigStrings.getString(""), message.isInBlackList() ? 1 : 0);

        // a thread root stores empty reply/thread columns
        MsgThreadOption threadOption = message.isThread()
                ? new MsgThreadOption()
                : message.getThreadOption();

        // Five reply fields and then five thread fields are written here. queryMessages reads them
        // back in this same order and turns null strings into "".
        values.put(ConfigStrings.getString(""), threadOption.getReplyMsgFromAccount());
        values.put(ConfigStrings.getString(""), threadOption.getReplyMsgToAccount());
        values.put(ConfigStrings.getString(""), threadOption.getReplyMsgTime());
        values.put(ConfigStrings.getString(""), threadOption.getReplyMsgIdServer());
        values.put(ConfigStrings.getString(""), threadOption.getReplyMsgIdClient());

        values.put(ConfigStrings.getString(""), threadOption.getThreadMsgFromAccount());
        values.put(ConfigStrings.getString(""), threadOption.getThreadMsgToAccount());
        values.put(ConfigStrings.getString(""), threadOption.getThreadMsgTime());
        values.put(ConfigStrings.getString(""), threadOption.getThreadMsgIdServer());
        values.put(ConfigStrings.getString(""), threadOption.getThreadMsgIdClient());

        // The quick-comment update time and the deleted flag come after the thread block. They are
        // read back at the same positions.
        values.put(ConfigStrings.getString(""), message.getQuickCommentUpdateTime());
        values.put(ConfigStrings.getString(""), message.isDeleted() ? 1 : 0);

        values.put(ConfigStrings.getString(""), message.getCallbackExtension());
        values.put(ConfigStrings.getString(""), message.getSubtype());
        return values;
    }

    /**
     * Runs a query and rebuilds one ChatMessage per row from a running column index: the row id
     * first, then uuid, server id, time and the remaining fields in the order buildMessageValues
     * writes them. A null cursor gives an empty list, and the method never returns null, so
     * callers always get a list they can size.
     */
    private static ArrayList<IMMessage> queryMessages(String where) {
        Cursor cursor = getSecureDb().rawQuery(where);
        if (cursor == null) {
            return new ArrayList<IMMessage>();
        }
        ArrayList<IMMessage> result = new ArrayList<IMMessage>();
        while (cursor.moveToNext()) {
            ChatMessage msg = new ChatMessage();
            int idx = 0;

            // Each getX(idx++) moves to the next column. Inserting or removing one read here
            // shifts every column after it.
            msg.setMessageId(cursor.getLong(idx++));
            msg.setUuid(cursor.getString(idx++));
            msg.setServerId(cursor.getLong(idx++));
            msg.setTime(cursor.getLong(idx++));
            msg.setContent(cursor.getString(idx++));
            msg.setMsgTypeValue(cursor.getInt(idx++));
            msg.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(idx++)));
            msg.setFromAccount(cursor.getString(idx++));
            msg.setSessionId(cursor.getString(idx++));
            msg.setDirect(MsgDirectionEnum.directionOfValue(cursor.getInt(idx++)));
            msg.setStatus(MsgStatusEnum.statusOfValue(cursor.getInt(idx++)));
            msg.setAttachStatus(AttachStatusEnum.statusOfValue(cursor.getInt(idx++)));
            msg.setAttachString(cursor.getString(idx++));
            msg.setRemoteExtensionString(cursor.getString(idx++));
            msg.setLocalExtensionString(cursor.getString(idx++));
            msg.setPushContent(cursor.getString(idx++));
            msg.setPushPayloadString(cursor.getString(idx++));
            msg.setConfigString(cursor.getString(idx++));
            msg.setMemberPushOptionString(cursor.getString(idx++));
            msg.setFromClientType(cursor.getInt(idx++));
            msg.setAntiSpamOptionString(cursor.getString(idx++));
            // The ack flags are applied only when the stored value is 1. Any other value leaves
            // the newly created message at its default.
            boolean needMsgAck = cursor.getInt(idx++) == 1;
            if (needMsgAck) {
                msg.setMsgAck();
            }
            boolean hasSendAck = cursor.getInt(idx++) == 1;
            if (hasSendAck) {
                msg.markAckSent();
            }
            msg.setTeamMsgAckCount(cursor.getInt(idx++));
            msg.setTeamMsgUnAckCount(cursor.getInt(idx++));
            // The blacklist flag is set only for a stored 1. It is never cleared explicitly.
            boolean inBlackList = cursor.getInt(idx++) == 1;
            if (inBlackList) {
                msg.setInBlackList(true);
            }

            // Reply and thread data are gathered into one MsgThreadOption. Null strings become ""
            // so that callers can compare ids and accounts without null checks.
            MsgThreadOption textReplyOption = new MsgThreadOption();
            String replyMsgFromAccount = cursor.getString(idx++);
            String replyMsgToAccount = cursor.getString(idx++);
            long replyMsgTime = cursor.getLong(idx++);
            long replyMsgIdServer = cursor.getLong(idx++);
            String replyMsgIdClient = cursor.getString(idx++);
            textReplyOption.setReplyMsgFromAccount(replyMsgFromAccount == null ? "" : replyMsgFromAccount);
            textReplyOption.setReplyMsgToAccount(replyMsgToAccount == null ? "" : replyMsgToAccount);
            textReplyOption.setReplyMsgTime(replyMsgTime);
            textReplyOption.setReplyMsgIdServer(replyMsgIdServer);
            textReplyOption.setReplyMsgIdClient(replyMsgIdClient == null ? "" : replyMsgIdClient);

            String threadMsgFromAccount = cursor.getString(idx++);
            String threadMsgToAccount = cursor.getString(idx++);
            long threadMsgTime = cursor.getLong(idx++);
            long threadMsgIdServer = cursor.getLong(idx++);
            String threadMsgIdClient = cursor.getString(idx++);
            textReplyOption.setThreadMsgFromAccount(threadMsgFromAccount == null ? "" : threadMsgFromAccount);
            textReplyOption.setThreadMsgToAccount(threadMsgToAccount == null ? "" : threadMsgToAccount);
            textReplyOption.setThreadMsgTime(threadMsgTime);
            textReplyOption.setThreadMsgIdServer(threadMsgIdServer);
            textReplyOption.setThreadMsgIdClient(threadMsgIdClient == null ? "" : threadMsgIdClient);

            // The option is always set, even when every field is empty or zero. A message read
            // from the database therefore never carries a null thread option from this path.
            msg.setThreadOption(textReplyOption);

            // The last four columns: quick-comment update time, deleted flag (1 means deleted),
            // callback extension and subtype.
            long quickCommentUpdateTime = cursor.getLong(idx++);
            msg.setQuickCommentUpdateTime(quickCommentUpdateTime);
            boolean deleted = cursor.getInt(idx++) == 1;
            msg.setDeleted(deleted);
            msg.setCallbackExtension(cursor.getString(idx++));
            msg.setSubtype(cursor.getInt(idx++));

            result.add(msg);
        }

        // The cursor is closed only after all rows have been read.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return result;
    }

    /**
     * Reads at most the first row of the query into a MessageItem. Returns null when there is no
     * cursor or no row, and ignores any further rows.
     */
    private static MessageItem queryRecentItem(String where) {
        Cursor cursor = getSecureDb().rawQuery(where);
        MessageItem item = null;
        if (cursor != null && cursor.moveToNext()) {
            item = readRecentItem(cursor);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return item;
    }

    /**
     * Reads twelve recent-contact columns by position into a MessageItem. If any read throws, the
     * stack trace is printed and the item is returned with only the fields read before the
     * failure. For example, a failure at index 5 (content) leaves contact id, from account, recent
     * message id, status and unread count set and the rest at their defaults. An item is always
     * returned.
     */
    private static MessageItem readRecentItem(Cursor cursor) {
        MessageItem item = new MessageItem();
        int idx = 0;
        try {
            item.setContactId(cursor.getString(idx++));
            item.setFromAccount(cursor.getString(idx++));
            item.setRecentMessageId(cursor.getString(idx++));
            item.setMsgStatus(MsgStatusEnum.statusOfValue(cursor.getInt(idx++)));
            item.setUnreadCount(cursor.getInt(idx++));
            item.setContent(cursor.getString(idx++));
            item.setTime(cursor.getLong(idx++));
            item.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(idx++)));
            item.setTag(cursor.getLong(idx++));
            item.setMsgTypeValue(cursor.getInt(idx++));

            // Attach and extension strings come last, at indexes 10 and 11. saveRecentItem appends
            // them last as well.
            item.setAttachString(cursor.getString(idx++));
            item.setExtensionString(cursor.getString(idx++));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * This one shared fragment is placed into every message query built in this class. A change
     * here affects all of them at once and must stay in step with the column reads in
     * queryMessages.
     */
    private static String messageSelectPrefix() {
        return ConfigStrings.getString("");
    }

    /**
     * Nothing in this class keeps the database. Every method acts on whatever SecureDatabase the
     * manager returns at the moment of the call.
     */
    private static SecureDatabase getSecureDb() {
        return DatabaseManager.getInstance().getSecureDatabase();
    }

    /**
     * Runs sql and turns each row into a MessageItem through readRecentItem. A null cursor gives
     * an empty list.
     */
    private static List<RecentContact> queryRecentContacts(String sql) {
        Cursor cursor = getSecureDb().rawQuery(sql);
        List<RecentContact> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageItem item = readRecentItem(cursor);
                if (item != null) {
                    items.add(item);
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the integer in the first column of the first row. It is 0 when there is no cursor or
     * no row.
     */
    public static int queryRecentCount() {
        String where = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Same single-integer pattern as queryRecentCount, with a different statement: 0 when there is
     * no cursor or no row.
     */
    public static int countRows() {
        String where = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns every stored timestamp record. Each row is read by readTimestampRecord as key, start
     * and end, and a null cursor gives an empty list.
     */
    public static List<TimestampRecord> listTimestampRecords() {
        String where = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        List<TimestampRecord> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(readTimestampRecord(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Counts system messages whose type is in the list spliced in by joinTypes. types must not be
     * empty: joinTypes removes its last character and throws StringIndexOutOfBoundsException on an
     * empty list.
     */
    public static int countSystemMessages(List<SystemMessageType> types) {
        String where = ConfigStrings.getString("") + joinTypes(types) + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns null, not an empty map, when keys is null or empty. Otherwise it returns a map from
     * record key to record. Keys with no stored row are simply missing, and if two rows share a
     * key the later one wins. The map is sized for keys.size() entries.
     */
    public static Map<String, TimestampRecord> queryTimestampMap(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        String where = ConfigStrings.getString("") + joinQuoted(keys) + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        Map<String, TimestampRecord> map = new HashMap<>(keys.size());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TimestampRecord item = readTimestampRecord(cursor);
                map.put(item.key, item);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Writes the records as batched statements, each made of the sql prefix and an accumulated
     * list. An empty builder gets the opening fragment and a non-empty one gets the separator
     * fragment, so each record is placed correctly whether it starts a batch or continues one. An
     * empty list runs nothing. These writes are not wrapped in a transaction.
     */
    public static void saveTimestampRecords(List<TimestampRecord> records) {
        String sql = ConfigStrings.getString("");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            TimestampRecord record = records.get(i);
            if (builder.length() == 0) {
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(SqlEscaper.sanitize(record.key));
            builder.append(ConfigStrings.getString(""));
            builder.append(record.start);
            builder.append(ConfigStrings.getString(""));
            builder.append(record.end);
            builder.append(ConfigStrings.getString(""));
            // flush in chunks to keep each statement bounded
            if (builder.length() > 10000) {
                getSecureDb().execSQL(sql + builder);
                builder = new StringBuilder();
            }
        }
        // Flushes whatever is left after the loop. A builder that was just flushed and reset has
        // length 0, so nothing runs twice.
        if (builder.length() > 0) {
            getSecureDb().execSQL(sql + builder);
        }
    }

    /**
     * Writes each stick-top entry as its own statement: sanitized session id, session type,
     * sanitized ext, create time and update time. All statements run inside one transaction. Null
     * entries are skipped. The finally block always ends the transaction, and success is marked
     * only after every entry has run.
     */
    public static void saveStickTopSessions(List<StickTopSessionInfo> tops) {
        if (tops == null || tops.isEmpty()) {
            return;
        }
        String SQL_INSERT_OR_REPLACE_STICK_TOP = ConfigStrings.getString("");
        SecureDatabase db = getSecureDb();
        db.beginTransaction();
        try {
            for (StickTopSessionInfo info : tops) {
                if (info == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder().append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(info.getSessionId()))
                        .append(ConfigStrings.getString(""))
                        .append(info.getSessionType().getValue())
                        .append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(info.getExt()))
                        .append(ConfigStrings.getString(""))
                        .append(info.getCreateTime())
                        .append(ConfigStrings.getString(""))
                        .append(info.getUpdateTime())
                        .append(ConfigStrings.getString(""));
                getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_STICK_TOP + sb);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Single-entry form of saveStickTopSessions. A null info becomes a one-element list whose only
     * entry the loop skips, so no row is written.
     */
    public static void saveStickTopSession(StickTopSessionInfo info) {
        List<StickTopSessionInfo> list = new ArrayList<>(1);
        list.add(info);
        saveStickTopSessions(list);
    }

    /**
     * Writes only each contact's sanitized id and session type, one statement per entry inside a
     * single transaction. A null or empty list returns before the transaction starts.
     */
    public static void saveRecentContacts(List<MessageItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String SQL_INSERT_OR_REPLACE_RECENT = ConfigStrings.getString("");
        SecureDatabase db = getSecureDb();
        db.beginTransaction();
        try {
            for (RecentContact info : list) {
                StringBuilder sb = new StringBuilder().append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(info.getContactId()))
                        .append(ConfigStrings.getString(""))
                        .append(info.getSessionType().getValue())
                        .append(ConfigStrings.getString(""));
                getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_RECENT + sb);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same as the two-argument insertMessage but keeps the message's own status. The new row id is
     * stored on msg and the message is indexed.
     */
    public static void insertMessage(ChatMessage msg) {
        long rowId = getSecureDb().insert(ConfigStrings.getString(""), null, buildMessageValues(msg));
        msg.setMessageId(rowId);
        indexMessage(msg);
    }

    /**
     * Inserts every message in one transaction and stores each new row id on its message. Indexing
     * runs only after endTransaction, as one IndexSyncer batch. If an insert throws, the exception
     * leaves the method before indexing is reached.
     */
    public static void insertMessages(List<ChatMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        SecureDatabase db = getSecureDb();
        db.beginTransaction();
        try {
            for (ChatMessage msg : msgs) {
                long rowId = db.insert(ConfigStrings.getString(""), null, buildMessageValues(msg));
                msg.setMessageId(rowId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (SearchIndexManager.getInstance().isEnabled()) {
            IndexSyncer syncer = new IndexSyncer();
            for (ChatMessage msg : msgs) {
                syncer.add(msg);
            }
            syncer.commit();
        }
    }

    /**
     * True when the first column of the first result row is greater than 0. False when there is no
     * cursor or no row.
     */
    public static boolean hasMessage(String uuid) {
        String where = ConfigStrings.getString("") + SqlEscaper.sanitize(uuid) + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(where);
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getLong(0) > 0;
        }
        return false;
    }

    /**
     * Removes the message row matched by its sanitized uuid. If updateTimestamp is set, it runs
     * setRecentFlag for the message's session id, uuid and session type. The search index entry is
     * always removed by message id, whatever the flag.
     */
    public static void deleteMessage(ChatMessage message, boolean updateTimestamp) {
        String where = ConfigStrings.getString("") + SqlEscaper.sanitize(message.getUuid()) + ConfigStrings.getString("");
        getSecureDb().execSQL(where);
        if (updateTimestamp) {
            setRecentFlag(message.getSessionId(), message.getUuid(), message.getSessionType());
        }
        SearchIndexManager.getInstance().removeMessage(message.getMessageId());
    }

    /**
     * Removes the session's records matched by sanitized session id and session type value. If
     * updateTimestamp is set, it records the current time through insertRecentTime, which also
     * runs resetSessionUnread. The session is always dropped from the search index.
     */
    public static void deleteSessionRecord(String sessionId, SessionTypeEnum sessionType, boolean updateTimestamp) {
        String where = ConfigStrings.getString("") + SqlEscaper.sanitize(sessionId) + ConfigStrings.getString("") + sessionType.getValue() + ConfigStrings.getString("");
        getSecureDb().execSQL(where);
        if (updateTimestamp) {
            insertRecentTime(sessionId, sessionType, System.currentTimeMillis());
        }

        SearchIndexManager.getInstance().removeSession(sessionType, sessionId);
    }

    /**
     * Runs a first statement, then updateTimestamps, which saves the clear time in SettingsPrefs
     * and runs two more statements. It then clears the whole search index. The last statement runs
     * only when keepRecord is true.
     */
    public static void clearRecentAll(boolean keepRecord) {
        String SQL_DELETE_ALL_RECENT_SESSION = ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_ALL_RECENT_SESSION);
        updateTimestamps();
        SearchIndexManager.getInstance().clear();
        if (keepRecord) {
            SQL_DELETE_ALL_RECENT_SESSION = ConfigStrings.getString("");
            getSecureDb().execSQL(SQL_DELETE_ALL_RECENT_SESSION);
        }
    }

    public static void clearMessages() {
        String SQL_DELETE_ALL_MESSAGE = ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_ALL_MESSAGE);
    }

    public static void clearMessageIndex() {
        String SQL_DELETE_ALL_MESSAGE_PINYIN = ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_ALL_MESSAGE_PINYIN);
    }

    /**
     * Shorthand for updateMessage(message, null), which keeps the status the message itself
     * carries.
     */
    public static void updateMessage(ChatMessage message) {
        updateMessage(message, null);
    }

    /**
     * Rewrites the whole message row through replace. The message's own id is added to the built
     * values, so it relies on the id set by insert or by a query. Every column is written from the
     * in-memory message, not only the changed ones. A non-null msgStatusEnum is put last and
     * overrides like in insertMessage.
     */
    public static void updateMessage(ChatMessage message, MsgStatusEnum msgStatusEnum) {
        ContentValues values = buildMessageValues(message);
        values.put(ConfigStrings.getString(""), message.getMessageId());

        if (msgStatusEnum != null) {
            values.put(ConfigStrings.getString(""), msgStatusEnum.getValue());
        }
        getSecureDb().replace(ConfigStrings.getString(""), null, values);
    }

    /**
     * Writes only the message's sanitized local extension string to the row matched by its message
     * id. No other column is touched.
     */
    public static void updateMessageTimestamp(ChatMessage message) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(message.getLocalExtensionString()) + ConfigStrings.getString("") + message.getMessageId() + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Builds one update from up to three optional parts: status, attach status and the attachment
     * serialized with toJson(false). A part is added only when its value is non-null. If none is
     * present nothing runs. For example, status and attach status set with no attachment gives two
     * assignments, and the row is matched by sanitized uuid.
     */
    public static void updateMessageStatus(ChatMessage message) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append(ConfigStrings.getString(""));

        boolean needUpdate = false;
        if (message.getStatus() != null) {
            needUpdate = true;
            sqlBuilder.append(ConfigStrings.getString("")).append(message.getStatus().getValue()).append(ConfigStrings.getString(""));
        }

        if (message.getAttachStatus() != null) {
            needUpdate = true;
            sqlBuilder.append(ConfigStrings.getString("")).append(message.getAttachStatus().getValue()).append(ConfigStrings.getString(""));
        }

        if (message.getAttachment() != null) {
            needUpdate = true;
            sqlBuilder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(message.getAttachment().toJson(false))).append(ConfigStrings.getString(""));
        }
        if (needUpdate) {
            // drop the trailing separator of the SET list
            sqlBuilder.deleteCharAt(sqlBuilder.length() - 1);
            sqlBuilder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(message.getUuid())).append(ConfigStrings.getString(""));
            getSecureDb().execSQL(sqlBuilder.toString());
        }
    }

    /**
     * Builds a list of sanitized uuids: the first gets no separator fragment, later ones are
     * preceded by one. The finished list is appended after the shared select fragment and run
     * through queryMessages. An empty uuidList still builds a statement, with only the opening and
     * closing fragments.
     */
    public static List<IMMessage> queryMessagesByUuids(List<String> uuidList) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        boolean isInit = true;
        for (String uuid : uuidList) {
            if (isInit) {
                isInit = false;
                builder.append(SqlEscaper.sanitize(uuid));
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
                builder.append(SqlEscaper.sanitize(uuid));
                builder.append(ConfigStrings.getString(""));
            }
        }
        builder.append(ConfigStrings.getString(""));

        String sql = ConfigStrings.getString("") + messageSelectPrefix() + ConfigStrings.getString("") + builder.toString();

        return queryMessages(sql);
    }

    /**
     * Returns the message only when exactly one row matches the uuid. No match or several matches
     * both give null. queryMessages never returns null, so the list check here never fires.
     */
    public static IMMessage queryMessageByUuid(String uuid) {
        String sql = ConfigStrings.getString("") + messageSelectPrefix()
                + ConfigStrings.getString("") + SqlEscaper.sanitize(uuid) + ConfigStrings.getString("");
        List<IMMessage> list = queryMessages(sql);
        if (list == null) {
            return null;
        }
        return list.size() == 1 ? list.get(0) : null;
    }

    /**
     * Looks a message up by row id. It is returned only for a single-row result, and null
     * otherwise.
     */
    public static IMMessage queryMessageById(long id) {
        List<IMMessage> list = queryMessages(ConfigStrings.getString("") + messageSelectPrefix()
                + ConfigStrings.getString("") + id + ConfigStrings.getString(""));
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Same list-building as queryMessagesByUuids, over the sanitized strings in sortableIds, with
     * the result read by queryMessages.
     */
    public static List<IMMessage> queryMessagesByIds(List<String> sortableIds) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        boolean isInit = true;
        for (String uuid : sortableIds) {
            if (isInit) {
                isInit = false;
                builder.append(SqlEscaper.sanitize(uuid));
                builder.append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString(""));
                builder.append(SqlEscaper.sanitize(uuid));
                builder.append(ConfigStrings.getString(""));
            }
        }
        builder.append(ConfigStrings.getString(""));

        String sql = ConfigStrings.getString("") + messageSelectPrefix()
                + ConfigStrings.getString("") + builder.toString();

        return queryMessages(sql);
    }

    /**
     * Selects messages between start and end whose status is one of status[] and whose attach
     * status is one of attachStatus[]. Both arrays must be non-null because their lengths are
     * read. Values are separated by a fragment placed before every element except the first.
     */
    public static List<ChatMessage> queryMessagesByTypes(long start, long end, int[] status, int[] attachStatus) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(messageSelectPrefix()).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(start).append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString("")).append(end).append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString(""));
        int len = status.length;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(status[i]);
        }
        builder.append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(ConfigStrings.getString(""));
        len = attachStatus.length;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                builder.append(ConfigStrings.getString(""));
            }
            builder.append(attachStatus[i]);
        }
        builder.append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString(""));

        List<ChatMessage> result = new ArrayList<ChatMessage>();

        // The raw cast is unchecked, but queryMessages only ever adds ChatMessage objects, so
        // every element copied here really is one.
        for (ChatMessage msg : (ArrayList<ChatMessage>) (ArrayList) queryMessages(builder.toString())) {
            result.add(msg);
        }
        return result;
    }

    /**
     * Stores a system message with an unread count passed separately from the message. The status
     * must be non-null. The row id returned by insert is then stored on the message.
     */
    public static void insertSystemMessage(SystemMessage message, int unreadCount) {
        ContentValues values = new ContentValues(8);
        values.put(ConfigStrings.getString(""), message.getTargetId());
        values.put(ConfigStrings.getString(""), message.getFromAccount());
        values.put(ConfigStrings.getString(""), unreadCount);
        values.put(ConfigStrings.getString(""), message.getTime());
        values.put(ConfigStrings.getString(""), message.getStatus().getValue());
        values.put(ConfigStrings.getString(""), message.getContent());
        values.put(ConfigStrings.getString(""), message.getAttach());
        values.put(ConfigStrings.getString(""), message.isUnread());

        long persistedId = getSecureDb().insert(ConfigStrings.getString(""), null, values);

        message.setMessageId(persistedId);
    }

    /**
     * Deletes system messages of the listed types. joinTypes throws on an empty list, so typeList
     * must hold at least one type.
     */
    public static void deleteSystemMessages(List<SystemMessageType> typeList) {
        String sql = ConfigStrings.getString("") + joinTypes(typeList) + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * The type value is placed inside the statement and limit is appended as the last text.
     */
    public static ArrayList<SystemMessage> querySystemMessages(int limit, int type) {
        String sql = ConfigStrings.getString("") + type + ConfigStrings.getString("") + limit;
        Cursor cursor = getSecureDb().rawQuery(sql);
        ArrayList<SystemMessage> result = new ArrayList<SystemMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readSystemMessage(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads every stored system message, each row through readSystemMessage. A null cursor gives
     * an empty list.
     */
    public static ArrayList<SystemMessage> queryAllSystemMessages() {
        String sql = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        ArrayList<SystemMessage> result = new ArrayList<SystemMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readSystemMessage(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Type list from joinTypes, then offset, then limit as the last number. typeList must be
     * non-empty.
     */
    public static ArrayList<SystemMessage> querySystemMessagesByType(List<SystemMessageType> typeList, int limit, int offset) {
        String sql = ConfigStrings.getString("") + joinTypes(typeList) + ConfigStrings.getString("") + offset + ConfigStrings.getString("") + limit;

        Cursor cursor = getSecureDb().rawQuery(sql);
        ArrayList<SystemMessage> result = new ArrayList<SystemMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readSystemMessage(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sets the stored status value of the system message whose row id is id.
     */
    public static void updateSystemMessageStatus(long id, SystemMessageStatus systemMessageStatus) {
        String sql = ConfigStrings.getString("") + systemMessageStatus.getValue() + ConfigStrings.getString("") + id + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Reads nine columns by position: id, target id, from account, type, time, status, content,
     * attach and the unread flag (true only for 1). The attach string is then parsed by
     * SystemAttachParser into the message's attach object.
     */
    private static SystemMessage readSystemMessage(Cursor cursor) {
        SystemMessage message = new SystemMessage();
        int idx = 0;
        message.setMessageId(cursor.getLong(idx++));
        message.setTargetId(cursor.getString(idx++));
        message.setFromAccount(cursor.getString(idx++));
        message.setType(cursor.getInt(idx++));
        message.setTime(cursor.getLong(idx++));
        message.setStatus(SystemMessageStatus.statusOfValue(cursor.getInt(idx++)));
        message.setContent(cursor.getString(idx++));
        message.setAttach(cursor.getString(idx++));
        message.setUnread(cursor.getInt(idx++) == 1);
        message.setAttachObject(SystemAttachParser.parse(message.getAttach()));
        return message;
    }

    /**
     * Same type filtering as deleteSystemMessages through joinTypes, with a different statement.
     * An empty list throws.
     */
    public static void clearSystemMessages(List<SystemMessageType> typeList) {
        String sql = ConfigStrings.getString("") + joinTypes(typeList) + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Stores a receipt as its sanitized session id and time, placed after three leading fragments.
     */
    public static void saveReceipt(MessageReceipt receipt) {
        String sql = ConfigStrings.getString("") + ConfigStrings.getString("") + ConfigStrings.getString("") + SqlEscaper.sanitize(receipt.getSessionId()) + ConfigStrings.getString("") + receipt.getTime() + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Returns every stored receipt. Each row becomes a MessageReceipt through readReceipt, and a
     * null cursor gives an empty list.
     */
    public static List<MessageReceipt> queryReceipts() {
        String sql = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        List<MessageReceipt> result = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(readReceipt(cursor));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public static List<RecentContact> queryAllRecents() {
        return queryRecentContacts(ConfigStrings.getString(""));
    }

    /**
     * Column 0 is the session id and column 1 the time.
     */
    private static MessageReceipt readReceipt(Cursor cursor) {
        return new MessageReceipt(cursor.getString(0), cursor.getLong(1));
    }


    /**
     * Stores the lowercased acked and unacked accounts of a team message as one sorted JSON array.
     * queryMsgAckInfo splits that array by position against decoded flags, so the i-th flag
     * belongs to the i-th account in this sorted order. For example, ack [B2] and unack [a1] are
     * stored as ["a1","b2"]. An account in both lists appears twice. The row is replaced if one
     * already exists.
     */
    public static void saveTeamMsgAck(TeamMsgAckInfo msgAckInfo, String account) {
        List<String> accounts = new ArrayList<>();
        if (msgAckInfo.getAckAccountList() != null) {
            for (String a : msgAckInfo.getAckAccountList()) {
                accounts.add(a.toLowerCase());
            }
        }
        if (msgAckInfo.getUnAckAccountList() != null) {
            for (String a : msgAckInfo.getUnAckAccountList()) {
                accounts.add(a.toLowerCase());
            }
        }
        // Sorting makes the array order independent of how the two lists were ordered and merged.
        Collections.sort(accounts);

        JSONArray array = new JSONArray();
        for (String accid : accounts) {
            array.put(accid);
        }

        ContentValues values = new ContentValues(4);
        values.put(ConfigStrings.getString(""), msgAckInfo.getMsgId());
        values.put(ConfigStrings.getString(""), msgAckInfo.getTeamId());
        values.put(ConfigStrings.getString(""), array.toString());
        values.put(ConfigStrings.getString(""), account);

        getSecureDb().replace(ConfigStrings.getString(""), null, values);
    }

    /**
     * Reads the row for msgId starting at column 1, skipping column 0: team id, account array
     * JSON, flag string. Returns null when there is no row, when the array or flag is null, or
     * when the JSON fails to parse (logged). If the flags cannot be split, it returns a
     * TeamMsgAckInfo with null lists instead.
     */
    public static TeamMsgAckInfo queryMsgAckInfo(String msgId) {
        String teamId = null;
        String accounts = null;
        String ackFlag = null;
        boolean has = false;
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(msgId) + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                has = true;
                int idx = 1;
                teamId = cursor.getString(idx++);
                accounts = cursor.getString(idx++);
                ackFlag = cursor.getString(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        if (!has || accounts == null || ackFlag == null) {
            return null;
        }

        try {
            JSONArray array = new JSONArray(accounts);

            List<String> accountList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                accountList.add(array.getString(i));
            }

            // The flag string is decoded to bytes and split against the account list by
            // splitByFlags. A null result there produces the info with null lists below.
            byte[] flag = ByteStrings.decode(ackFlag);
            Pair<List<String>, List<String>> result = splitByFlags(flag, accountList);

            return result == null ? new TeamMsgAckInfo(teamId, msgId, null, null) : new TeamMsgAckInfo(teamId, msgId, result.first, result.second);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.logMsgAck(ConfigStrings.getString("") + e.getMessage());
        }

        return null;
    }

    // accounts whose flag is set go to the first list, the rest to the second
    private static Pair<List<String>, List<String>> splitByFlags(byte[] bytes, List<String> all) {
        if (bytes == null) {
            return null;
        }
        boolean[] ackFlags = BitArrays.toBooleans(bytes);
        // Fewer flags than accounts makes the split fail and return null. Extra flags beyond the
        // account count are ignored. For example, accounts [a1,b2,c3] with flags
        // [true,false,true,false] give acked [a1,c3] and unacked [b2].
        if (all == null || ackFlags == null || all.size() > ackFlags.length) {
            return null;
        }

        List<String> ackList = new ArrayList<>(all.size());
        List<String> unAckList = new ArrayList<>(all.size());

        for (int i = 0; i < all.size(); i++) {
            String account = all.get(i);
            final boolean a = ackFlags[i];
            if (a) {
                ackList.add(account);
            } else {
                unAckList.add(account);
            }
        }

        return new Pair<>(ackList, unAckList);
    }


    /**
     * Returns the first column of the first row, or -1 when there is no cursor or no row. Callers
     * can tell "nothing stored" apart from a stored 0.
     */
    public static long queryLatestTime() {
        String sql = ConfigStrings.getString("");
        long latestTimeTag = -1;
        Cursor cursor = getSecureDb().rawQuery(sql);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                latestTimeTag = cursor.getLong(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return latestTimeTag;
    }

    /**
     * Opens a separate SecureDatabase at the database directory plus a fragment and databaseName,
     * built with a new instance of DatabaseManager.databaseClass. It runs one statement containing
     * prefixWithTable(currentAccount) and three fixed statements, plus two statements with the
     * sanitized name and account when asyncLoad is set, then closes it. Afterwards it loads recent
     * contacts through MsgService and notifies observers unless that returns null. Only reflection
     * failures are caught and logged.
     */
    public static void openMessageDb(Context context, String currentAccount, String databaseName, boolean asyncLoad) {
        try {
            BaseDatabase db = new SecureDatabase(context, SdkConfig.getDatabaseDir() + ConfigStrings.getString("") + databaseName, null, DatabaseManager.databaseClass.newInstance());

            {
                db.execSQL(ConfigStrings.getString("") + prefixWithTable(currentAccount) + ConfigStrings.getString(""));

                db.execSQL(ConfigStrings.getString(""));
                db.execSQL(ConfigStrings.getString(""));
                db.execSQL(ConfigStrings.getString(""));
            }
            if (asyncLoad) {
                db.execSQL(ConfigStrings.getString("") +
                        SqlEscaper.sanitize(databaseName) +
                        ConfigStrings.getString("") +
                        SqlEscaper.sanitize(currentAccount) +
                        ConfigStrings.getString(""));

                db.execSQL(ConfigStrings.getString("") +
                        SqlEscaper.sanitize(databaseName) +
                        ConfigStrings.getString("") +
                        SqlEscaper.sanitize(currentAccount) +
                        ConfigStrings.getString(""));
            }
            db.close();

            // This runs after the local database is closed. The query goes through the MsgService,
            // not through the database opened above.
            List<RecentContact> result = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            if (result == null) {
                return;
            }
            ObserverNotifier.notifyMessageItems(result);
        } catch (IllegalAccessException | InstantiationException e) {
            Logger2.error(ConfigStrings.getString(""), ConfigStrings.getString(""), e);
        }
    }

    /**
     * Writes all twelve recent-item fields in one statement, in the same order readRecentItem
     * reads them back. Strings are sanitized, and msgStatus and sessionType must be non-null.
     */
    public static void saveRecentItem(MessageItem item) {
        String SQL_INSERT_OR_REPLACE_RECENT = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getContactId()) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getFromAccount()) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getRecentMessageId()) +
                ConfigStrings.getString("") +
                item.getMsgStatus().getValue() +
                ConfigStrings.getString("") +
                item.getUnreadCount() +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getContent()) +
                ConfigStrings.getString("") +
                item.getTime() +
                ConfigStrings.getString("") +
                item.getSessionType().getValue() +
                ConfigStrings.getString("") +
                item.getTag() +
                ConfigStrings.getString("") +
                item.getMsgTypeValue() +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getAttachString()) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(item.getExtensionString()) +
                ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_RECENT);
    }

    /**
     * Encodes the contact's extension map to JSON with RecentExtensionCodec and sanitizes it. The
     * contact's tag and that JSON are then written to the row matched by contact id and session
     * type.
     */
    public static void saveRecentExtension(RecentContact contact) {
        String extension = SqlEscaper.sanitize(RecentExtensionCodec.toJson(contact.getExtension()));
        StringBuilder builder = new StringBuilder(ConfigStrings.getString(""))
                .append(contact.getTag()).append(ConfigStrings.getString("")).append(extension)
                .append(ConfigStrings.getString(""))
                .append(SqlEscaper.sanitize(contact.getContactId()))
                .append(ConfigStrings.getString("")).append(contact.getSessionType().getValue())
                .append(ConfigStrings.getString(""));
        getSecureDb().execSQL(builder.toString());
    }

    /**
     * Deletes the recent row whose index equals dbIndex.
     */
    public static void deleteRecentById(long dbIndex) {
        String SQL_DELETE_RECENT_ITEM_BY_ID = ConfigStrings.getString("") +
                dbIndex +
                ConfigStrings.getString("");

        getSecureDb().execSQL(SQL_DELETE_RECENT_ITEM_BY_ID);
    }

    /**
     * Same reader as queryAllRecents, with its own statement.
     */
    public static List<RecentContact> queryRecentContactsAll() {
        return queryRecentContacts(ConfigStrings.getString(""));
    }

    /**
     * Reads five columns by position into MessageEvent objects: session id, session type value,
     * from id as a string, to id as a long and time. A null cursor gives an empty list.
     */
    public static List<MessageEvent> queryMessageEvents() {
        String sql = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        ArrayList<MessageEvent> events = new ArrayList<>();
        if (cursor == null) {
            return events;
        }
        while (cursor.moveToNext()) {
            String sessionId = cursor.getString(0);
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue(cursor.getInt(1));
            String fromId = cursor.getString(2);
            long toId = cursor.getLong(3);
            long time = cursor.getLong(4);


            MessageEvent event = new MessageEvent(sessionId, sessionType, fromId, toId, time);
            events.add(event);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return events;
    }

    /**
     * Queries around the anchor with no type filter and no time bound. The result is reversed when
     * "direction is QUERY_NEW" differs from antiChoose. For example, QUERY_NEW with antiChoose
     * false is reversed, QUERY_OLD with antiChoose true is reversed, and the other two cases keep
     * the database order.
     */
    public static ArrayList<IMMessage> queryMessagesWithDirection(ChatMessage anchor, QueryDirectionEnum direction, int limit, boolean antiChoose) {
        ArrayList<IMMessage> result = queryMessagesFiltered(null, anchor, 0, direction, limit);

        if ((direction == QueryDirectionEnum.QUERY_NEW) != antiChoose) {
            Collections.reverse(result);
        }

        return result;
    }

    /**
     * Same as queryMessagesWithDirection but forwards the type filter and toTime, with the same
     * reversal rule.
     */
    public static ArrayList<IMMessage> queryMessagesOrdered(List<MsgTypeEnum> types,
                                                            ChatMessage anchor,
                                                            long toTime, QueryDirectionEnum direction, int limit,
                                                            boolean antiChoose) {

        ArrayList<IMMessage> result = queryMessagesFiltered(types, anchor, toTime, direction, limit);

        if ((direction == QueryDirectionEnum.QUERY_NEW) != antiChoose) {
            Collections.reverse(result);
        }

        return result;

    }

    /**
     * Builds a query scoped to the anchor's session id and type. An anchor time bound is always
     * added for QUERY_NEW, even when it is 0, but only for a positive time otherwise. toTime
     * bounds the other side when positive. An optional list of type values follows, and the row
     * count comes last. When the anchor has a row id, one extra row is fetched and the rows up to
     * and including the anchor are stripped below.
     */
    public static ArrayList<IMMessage> queryMessagesFiltered(List<MsgTypeEnum> types,
                                                             ChatMessage anchor,
                                                             long toTime, QueryDirectionEnum direction, int limit) {
        String account = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();
        boolean hasAnchor = anchor.getMessageId() > 0;

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(messageSelectPrefix());
        builder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(account)).append(ConfigStrings.getString("")).append(sessionType).append(ConfigStrings.getString(""));

        boolean QUERY_NEW = direction == QueryDirectionEnum.QUERY_NEW;


        if (QUERY_NEW) {
            builder.append(ConfigStrings.getString("")).append(anchor.getTime());
        } else {
            if (anchor.getTime() > 0) {
                builder.append(ConfigStrings.getString("")).append(anchor.getTime());
            }
        }

        if (toTime > 0) {
            if (QUERY_NEW) {
                builder.append(ConfigStrings.getString("")).append(toTime);
            } else {
                builder.append(ConfigStrings.getString("")).append(toTime);
            }

        }
        // Every type value is followed by a separator fragment, and substring drops the last
        // character before the closing fragment. Since each value adds at least one digit, this
        // never cuts into an empty string.
        if (types != null && !types.isEmpty()) {
            String typeStr = ConfigStrings.getString("");
            for (MsgTypeEnum type : types) {
                typeStr += type.getValue();
                typeStr += ConfigStrings.getString("");
            }
            builder.append(typeStr.substring(0, typeStr.length() - 1) + ConfigStrings.getString(""));
        }

        // one extra row is fetched when the anchor itself may be part of the result
        builder.append(ConfigStrings.getString("")).append(ConfigStrings.getString(QUERY_NEW ? "" : "")).append(ConfigStrings.getString("")).append(hasAnchor ? limit + 1 : limit);

        ArrayList<IMMessage> items = queryMessages(builder.toString());

        // i ends as the 1-based position of the anchor, or as the row count if it is absent. The
        // first i rows are removed. With limit 20 and the anchor third of 21 rows, 3 rows go, and
        // the re-query below asks again for 20 rows while skipping 3. An empty result leaves i at
        // 0, so nothing is removed and no re-query runs.
        if (hasAnchor) {
            int i = 0;
            for (IMMessage item : items) {
                i++;
                ChatMessage chatItem = (ChatMessage) item;
                if (chatItem.getMessageId() == anchor.getMessageId()) {
                    break;
                }
            }

            for (int j = 0; j <= i - 1; j++) {
                items.remove(0);
            }

            // anchor was not first: re-query with the rows before it skipped as offset
            if (i > 1) {
                // Everything after the builder's last space is replaced by limit, a fragment and
                // i. The rest of the statement, conditions included, stays as first built.
                builder.delete(builder.lastIndexOf(" ") + 1, builder.length());
                builder.append(limit).append(ConfigStrings.getString("")).append(i);
                items = queryMessages(builder.toString());
            }
        }

        return items;
    }

    /**
     * Like queryMessagesFiltered but bounded by toTime and startTime and with no row count. Rows
     * up to and including the anchor are removed the same way, and if the anchor was not first,
     * the query is run again with i appended after the text is cut at the last space.
     */
    public static ArrayList<IMMessage> queryMessagesSince(ChatMessage anchor,
                                                          long toTime,
                                                          long startTime,
                                                          boolean antiChoose) {
        String account = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();
        boolean hasAnchor = anchor.getMessageId() > 0;

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString("")).append(messageSelectPrefix());
        builder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(account)).append(ConfigStrings.getString("")).append(sessionType).append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString("")).append(toTime).append(ConfigStrings.getString("")).append(startTime).append(ConfigStrings.getString("")).append(ConfigStrings.getString(""));
        ArrayList<IMMessage> items = queryMessages(builder.toString());

        if (hasAnchor) {
            int i = 0;
            for (IMMessage item : items) {
                i++;
                ChatMessage chatItem = (ChatMessage) item;
                if (chatItem.getMessageId() == anchor.getMessageId()) {
                    break;
                }
            }

            for (int j = 0; j <= i - 1; j++) {
                items.remove(0);
            }

            if (i > 1) {
                builder.delete(builder.lastIndexOf(" "), builder.length());
                builder.append(ConfigStrings.getString("")).append(i);
                items = queryMessages(builder.toString());
            }
        }

        return items;
    }

    /**
     * Searches all messages. It takes an optional upper time bound when end is positive and an
     * optional list of sanitized sender ids, whose final character is replaced by a closing
     * fragment. The sql argument is placed as quoted text through SqlEscaper.quoteSql, and limit
     * comes last.
     */
    public static List<IMMessage> queryMessagesForIds(String sql, List<String> recvIdList, long end, int limit) {
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""));
        builder.append(messageSelectPrefix()).append(ConfigStrings.getString(""));
        if (end > 0) {
            builder.append(ConfigStrings.getString("")).append(end).append(ConfigStrings.getString(""));
        }

        builder.append(ConfigStrings.getString(""));

        if (recvIdList != null && recvIdList.size() > 0) {
            builder.append(ConfigStrings.getString(""));

            for (String recvId : recvIdList) {
                builder.append(ConfigStrings.getString("")).
                        append(SqlEscaper.sanitize(recvId)).append(ConfigStrings.getString(""));
            }

            builder.replace(builder.length() - 1, builder.length(), ConfigStrings.getString(""));
        }

        builder.append(ConfigStrings.getString("")).append(SqlEscaper.quoteSql(sql)).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(limit);

        return queryMessages(builder.toString());
    }

    /**
     * Same shape as queryMessagesForIds but scoped to the anchor's session. The anchor time bound
     * is used only when positive, with its surrounding fragment chosen by direction. accounts,
     * when non-empty, narrows the senders, and limit is appended last.
     */
    public static List<IMMessage> queryMessagesForContacts(String sql, List<String> accounts, IMMessage anchor,
                                                           QueryDirectionEnum direction, int limit) {
        String account = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString("")).append(messageSelectPrefix());
        builder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(account)).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(sessionType).append(ConfigStrings.getString(""));

        boolean QUERY_NEW = direction == QueryDirectionEnum.QUERY_NEW;

        if (anchor.getTime() > 0) {
            if (QUERY_NEW) {
                builder.append(ConfigStrings.getString("")).append(anchor.getTime()).append(ConfigStrings.getString(""));
            } else {
                builder.append(ConfigStrings.getString("")).append(anchor.getTime()).append(ConfigStrings.getString(""));
            }
        }
        builder.append(ConfigStrings.getString(""));

        if (accounts != null && accounts.size() > 0) {
            builder.append(ConfigStrings.getString(""));

            for (String account1 : accounts) {
                builder.append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(account1)).append(ConfigStrings.getString(""));
            }

            builder.replace(builder.length() - 1, builder.length(), ConfigStrings.getString(""));
        }

        builder.append(ConfigStrings.getString("")).append(SqlEscaper.quoteSql(sql)).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(ConfigStrings.getString(QUERY_NEW ? "" : "")).append(ConfigStrings.getString("")).append(limit);

        return queryMessages(builder.toString());
    }

    /**
     * Returns the session's messages, with endTime appended as the last value of the statement.
     */
    static ArrayList<IMMessage> queryMessagesBefore(String account, SessionTypeEnum sessionType, long endTime) {
        String sql = ConfigStrings.getString("") + messageSelectPrefix() + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("") + sessionType.getValue() +
                ConfigStrings.getString("") + ConfigStrings.getString("") + endTime;
        return queryMessages(sql);
    }

    /**
     * fetchCount is placed before ignoreEndTime, which is appended last.
     * queryMessageBySessionIndex calls this with 0 and 1.
     */
    public static ArrayList<IMMessage> queryMessagesAround(String account, int sessionType, long ignoreEndTime, int fetchCount) {
        String sql = ConfigStrings.getString("") + messageSelectPrefix() + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("") + sessionType +
                ConfigStrings.getString("") + ConfigStrings.getString("") + fetchCount + ConfigStrings.getString("") + ignoreEndTime;
        return queryMessages(sql);
    }

    /**
     * Sets the integer flag on the recent row with index id. The else branch of
     * updateRecentIfPositive uses this.
     */
    public static void setRecentValue(long id, int flag) {
        String sql = ConfigStrings.getString("") + flag + ConfigStrings.getString("") +
                id + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Writes the sanitized string value to the row with index id.
     */
    public static void setValueById(long id, String value) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(value) + ConfigStrings.getString("") +
                id + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }


    /**
     * The boolean is formatted as 1 or 0 together with id through String.format.
     */
    public static void setRecentFlagById(long id, boolean flag) {
        String sql = String.format(ConfigStrings.getString(""), (flag ? 1 : 0), id);
        getSecureDb().execSQL(sql);
    }

    /**
     * Returns recent contacts read with readRecentItem, with the type value appended as the last
     * text of the statement.
     */
    public static List<RecentContact> queryRecentByType(int type) {
        String where = ConfigStrings.getString("") + type;
        return queryRecentContacts(where);
    }

    /**
     * When time is 0 or negative, only flag and the sanitized session id are formatted in.
     * Otherwise a second template also takes time, between flag and session id.
     */
    public static void updateRecentWithTime(String sessionId, int flag, long time) {
        String sql = time <= 0 ? String.format(ConfigStrings.getString(""), flag, SqlEscaper.sanitize(sessionId)) :
                String.format(ConfigStrings.getString(""), flag, time, SqlEscaper.sanitize(sessionId));
        getSecureDb().execSQL(sql);
    }

    /**
     * Deletes the entry matched by both the sanitized session id and the sanitized client id.
     */
    public static void deleteRecentPair(String sessionId, String idClient) {
        String sql = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(sessionId) + ConfigStrings.getString("") +
                SqlEscaper.sanitize(idClient) + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Deletes the recent entries matched by the sanitized account.
     */
    public static void deleteRecentByAccount(String account) {
        String SQL_DELETE_RECENT_ITEM_BY_UUID = ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_RECENT_ITEM_BY_UUID);
    }

    /**
     * Does nothing when type is null or id is null or empty, as TextUtils.isEmpty covers both.
     * Otherwise it writes the sanitized extension and tag to the entry matched by id and type
     * value.
     */
    public static void saveRecentTeamInfo(String id, SessionTypeEnum type, String extension, long tag) {
        if (type == null || TextUtils.isEmpty(id)) {
            return;
        }

        String SQL_INSERT_OR_REPLACE_RECENT = ConfigStrings.getString("") +
                SqlEscaper.sanitize(extension) +
                ConfigStrings.getString("") +
                tag +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(id) +
                ConfigStrings.getString("") +
                type.getValue() +
                ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_RECENT);
    }

    /**
     * Skips when either sessionId or uuid is empty. It writes the sanitized extension and time to
     * the entry matched by both.
     */
    public static void updatePairExtension(String sessionId, String uuid, String extension, long time) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(uuid)) {
            return;
        }

        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(extension) +
                ConfigStrings.getString("") +
                time +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(sessionId) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(uuid) +
                ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Writes the integer flag to the entry with index id.
     */
    public static void setRecentCount(long id, int flag) {
        String sql = ConfigStrings.getString("") + flag + ConfigStrings.getString("") + id + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * The parameters come in as new then old, but the statement places the old account first and
     * the new one second.
     */
    public static void setRecentAccount(String newAccount, String oldAccount) {
        String sql = ConfigStrings.getString("") + SqlEscaper.sanitize(oldAccount) + ConfigStrings.getString("") + SqlEscaper.sanitize(newAccount) + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }


    /**
     * Writes server id, sanitized session id, session type value and time per option, one
     * statement each inside a single transaction. A null or empty list returns before the
     * transaction starts.
     */
    public static void saveRoamMsgHasMore(List<RoamMsgHasMoreOption> options) {
        if (options == null || options.isEmpty()) {
            return;
        }

        String SQL_INSERT_OR_REPLACE_ROAM_MSG = ConfigStrings.getString("");

        SecureDatabase db = getSecureDb();
        db.beginTransaction();
        try {
            for (RoamMsgHasMoreOption info : options) {
                StringBuilder sb = new StringBuilder().append(ConfigStrings.getString("")).append(info.getServerId()).append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(info.getSessionId())).append(ConfigStrings.getString("")).append(info.getSessionType().getValue()).append(ConfigStrings.getString("")).append(info.getTime()).append(ConfigStrings.getString(""));
                getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_ROAM_MSG + sb);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the option's time to the row matched by its server id, sanitized session id and
     * session type value.
     */
    public static void updateRoamMsgHasMore(RoamMsgHasMoreOption option) {
        StringBuilder sb = new StringBuilder(ConfigStrings.getString(""))
                .append(option.getTime()).append(ConfigStrings.getString("")).append(option.getServerId())
                .append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(option.getSessionId()))
                .append(ConfigStrings.getString("")).append(option.getSessionType().getValue())
                .append(ConfigStrings.getString(""));
        getSecureDb().execSQL(sb.toString());
    }

    /**
     * Java evaluates arguments left to right, so the three idx++ reads take columns 0, 1 and 2 as
     * key, start and end.
     */
    private static TimestampRecord readTimestampRecord(Cursor cursor) {
        int idx = 0;
        return new TimestampRecord(cursor.getString(idx++), cursor.getLong(idx++), cursor.getLong(idx++));
    }

    /**
     * Formats the sanitized session id, session type value, opTime and timestamp into one
     * statement. It then removes search index entries of that session between opTime and
     * timestamp.
     */
    public static void updateSessionStamps(String sessionId, SessionTypeEnum sessionType, long opTime, long timestamp) {
        String where = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(sessionId), sessionType.getValue(), opTime, timestamp);
        getSecureDb().execSQL(where);
        SearchIndexManager.getInstance().removeSessionRange(sessionType, sessionId, opTime, timestamp);
    }

    /**
     * Joins SdkPaths.rootDir, a fragment, the given name and two more fragments. Its only caller
     * is openMessageDb, which passes the current account.
     */
    private static String prefixWithTable(String tableName) {
        return SdkPaths.rootDir + ConfigStrings.getString("") + tableName + ConfigStrings.getString("") + ConfigStrings.getString("");
    }

    /**
     * numberLimit only sets the list's starting capacity, with a negative value using the default.
     * It does not cap the number of rows read. Six columns are read per row, with session type
     * taken as a string.
     */
    private static List<MsgPinDbOption> queryPinnedWithLimit(String sql, int numberLimit) {
        Cursor cursor = getSecureDb().rawQuery(sql);
        List<MsgPinDbOption> items = numberLimit < 0 ? new ArrayList<MsgPinDbOption>() : new ArrayList<MsgPinDbOption>(numberLimit);
        if (cursor == null) {
            return items;
        }
        while (cursor.moveToNext()) {
            int idx = 0;
            String id = cursor.getString(idx++);
            String targetId = cursor.getString(idx++);
            String sessionId = cursor.getString(idx++);
            String sessionType = cursor.getString(idx++);
            long createTime = cursor.getLong(idx++);
            long updateTime = cursor.getLong(idx++);

            MsgPinDbOption info = new MsgPinDbOption(id, targetId, sessionId, sessionType, createTime, updateTime);
            items.add(info);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return items;
    }

    /**
     * Deletes the entries whose sanitized ids are joined by joinQuoted. An empty list throws
     * there, so recentIds must hold at least one id.
     */
    public static void deleteRecentIds(List<String> recentIds) {
        String SQL_DELETE_RECENT_ITEM_BY_UUID = ConfigStrings.getString("") + joinQuoted(recentIds) + ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_RECENT_ITEM_BY_UUID);
    }

    /**
     * Returns -1 when there is no cursor or no row, unlike the other counters here, which return
     * 0.
     */
    public static int queryMessageCount() {
        String sql = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        int count = -1;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return count;
        }
        return count;
    }

    /**
     * The flag picks which column fragment goes into the statement. The sanitized value is
     * compared against it, and the count is 0 when there is no cursor or no row.
     */
    public static int queryCountByFlag(String value, boolean flag) {
        String column = ConfigStrings.getString(flag ? "" : "");
        String sql = ConfigStrings.getString("") + column + ConfigStrings.getString("") + SqlEscaper.sanitize(value) + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Writes unreadCount to the entry matched by the sanitized account.
     */
    public static void setUnreadCount(String account, int unreadCount) {
        String where = ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("") + unreadCount + ConfigStrings.getString("");
        getSecureDb().execSQL(where);
    }

    /**
     * Writes count to the entry matched by session id and session type value.
     */
    static void setSessionCount(String sessionId, SessionTypeEnum sessionType, int count) {
        String sql = ConfigStrings.getString("") + count + ConfigStrings.getString("") + SqlEscaper.sanitize(sessionId) + ConfigStrings.getString("") + sessionType.getValue() + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Logs the session id and timestamp through LogFacade.logPush, then writes both with the
     * session type in one statement.
     */
    static void saveSessionTimestamp(String sessionId, SessionTypeEnum sessionType, long timestamp) {
        LogFacade.logPush(ConfigStrings.getString("") + sessionId + ConfigStrings.getString("") + timestamp);

        String SQL_INSERT_OR_REPLACE_SESSION_TIMESTAMP = ConfigStrings.getString("") + ConfigStrings.getString("") + ConfigStrings.getString("") + SqlEscaper.sanitize(sessionId) + ConfigStrings.getString("") + sessionType.getValue() + ConfigStrings.getString("") + timestamp + ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_SESSION_TIMESTAMP);
    }

    /**
     * Reads the stored timestamp for the session and, only when it is positive, writes it again
     * through saveSessionTimestamp. Returns the value read, which is 0 when nothing was found.
     */
    static long syncSessionTimestamp(String sessionId, SessionTypeEnum sessionType) {
        long timestamp = queryTimestampBySession(sessionId, sessionType);
        if (timestamp > 0) {
            saveSessionTimestamp(sessionId, sessionType, timestamp);
        }
        return timestamp;
    }

    /**
     * value is placed after the session id and type. A message is returned only for a single-row
     * result, and null otherwise.
     */
    public static IMMessage querySingleMessage(String account, int sessionType, int value) {
        ArrayList<IMMessage> list = queryMessages(ConfigStrings.getString("") + messageSelectPrefix()
                + ConfigStrings.getString("") + SqlEscaper.sanitize(account)
                + ConfigStrings.getString("") + sessionType + ConfigStrings.getString("")
                + value + ConfigStrings.getString("") + ConfigStrings.getString("") + ""
                + ConfigStrings.getString("") + "");
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Scoped to the anchor's session, with an anchor time bound only when it is positive. The type
     * value follows, and count is appended as the last value.
     */
    public static List<IMMessage> queryMessagesByType(MsgTypeEnum type, IMMessage anchor, int count) {
        String account = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString(""))
                .append(messageSelectPrefix())
                .append(ConfigStrings.getString(""))
                .append(SqlEscaper.sanitize(account))
                .append(ConfigStrings.getString(""))
                .append(ConfigStrings.getString(""))
                .append(sessionType)
                .append(ConfigStrings.getString(""));

        if (anchor.getTime() > 0) {
            builder.append(ConfigStrings.getString("")).append(anchor.getTime()).append(ConfigStrings.getString(""));
        }

        builder.append(ConfigStrings.getString("")).append(type.getValue()).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(count);

        return queryMessages(builder.toString());
    }

    /**
     * sessionType is placed twice, once next to msgType and once next to the sanitized account.
     */
    public static void deleteMessageRange(String account, int sessionType, int msgType) {
        String where = ConfigStrings.getString("") + sessionType + ConfigStrings.getString("") + msgType + ConfigStrings.getString("") + SqlEscaper.sanitize(account) + ConfigStrings.getString("") + sessionType + ConfigStrings.getString("");
        getSecureDb().execSQL(where);
    }

    /**
     * With a null time, the statement has only the type and no row count, so limit is ignored.
     * With a time, the time, the type value and then limit are appended.
     */
    public static List<IMMessage> queryMessagesByTypeSince(MsgTypeEnum type, Long time, int limit) {
        StringBuilder builder = new StringBuilder();
        if (time == null) {
            builder.append(ConfigStrings.getString(""));
            builder.append(messageSelectPrefix());
            builder.append(ConfigStrings.getString(""));
            builder.append(type.getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
        } else {
            builder.append(ConfigStrings.getString(""));
            builder.append(messageSelectPrefix());
            builder.append(ConfigStrings.getString(""));
            builder.append(time);
            builder.append(ConfigStrings.getString(""));
            builder.append(type.getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
            builder.append(limit);
        }
        return queryMessages(builder.toString());
    }

    /**
     * limit is appended straight after the session type, before the optional anchor time. group
     * comes after the type value as the last number.
     */
    public static ArrayList<IMMessage> queryMessagesByTypeRange(MsgTypeEnum type, IMMessage anchor, int group, int limit) {
        String account = anchor.getSessionId();
        int sessionType = anchor.getSessionType().getValue();

        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.getString("")).append(messageSelectPrefix()).append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(account)).append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString("")).append(sessionType).append(ConfigStrings.getString(""));
        builder.append(ConfigStrings.getString("")).append(limit);

        if (anchor.getTime() > 0) {
            builder.append(ConfigStrings.getString("")).append(anchor.getTime()).append(ConfigStrings.getString(""));
        }

        builder.append(ConfigStrings.getString("")).append(type.getValue()).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(ConfigStrings.getString("")).append(group);

        return queryMessages(builder.toString());
    }

    /**
     * Returns the long in the first column of the first row for the formatted account and type, or
     * 0 when there is none.
     */
    static long queryLongBySessionType(String account, SessionTypeEnum sessionType) {
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(account), sessionType.getValue());
        Cursor cursor = getSecureDb().rawQuery(sql);
        long start = 0;
        if (cursor != null) {
            int idx = 0;
            if (cursor.moveToNext()) {
                start = cursor.getLong(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return start;
    }



    /**
     * Same single-long read as queryLongBySessionType with another template: 0 when no row is
     * found.
     */
    public static long queryLongByContact(String account, SessionTypeEnum sessionType) {
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(account), sessionType.getValue());
        Cursor cursor = getSecureDb().rawQuery(sql);
        long id = 0;
        if (cursor != null) {
            int idx = 0;
            if (cursor.moveToNext()) {
                id = cursor.getLong(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Returns the first matching recent item for the account and session type, or null when none
     * exists.
     */
    public static MessageItem queryRecentItemBySession(String account, SessionTypeEnum sessionType) {
        String sql = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                sessionType.getValue() +
                ConfigStrings.getString("");
        return queryRecentItem(sql);
    }

    /**
     * Returns the first column of the first matching row as a long, or 0 when there is no cursor
     * or no row. syncSessionTimestamp relies on that 0 to skip saving.
     */
    static long queryTimestampBySession(String account, SessionTypeEnum sessionType) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("") +
                sessionType.getValue() +
                ConfigStrings.getString("");

        Cursor cursor = getSecureDb().rawQuery(sql);
        long timestamp = 0;
        if (cursor != null) {
            int idx = 0;
            if (cursor.moveToNext()) {
                timestamp = cursor.getLong(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return timestamp;
    }

    /**
     * Same single-long read again, with its own format template. The default is 0.
     */
    public static long queryTimestampBySessionType(String account, SessionTypeEnum sessionType) {
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(account), sessionType.getValue());
        Cursor cursor = getSecureDb().rawQuery(sql);
        long start = 0;
        if (cursor != null) {
            int idx = 0;
            if (cursor.moveToNext()) {
                start = cursor.getLong(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return start;
    }

    /**
     * Asks queryMessagesAround for one row with a 0 end time. The message is returned only if
     * exactly one came back.
     */
    public static IMMessage queryMessageBySessionIndex(String account, int sessionType) {
        ArrayList<IMMessage> list = queryMessagesAround(account, sessionType, 0, 1);
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }


    /**
     * Returns the first long for the sanitized key, or 0.
     */
    public static long queryLongByKey(String key) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(key) +
                ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        long start = 0;
        if (cursor != null) {
            int idx = 0;
            if (cursor.moveToNext()) {
                start = cursor.getLong(idx++);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return start;
    }

    /**
     * Returns the first long for the sanitized id, or 0 when there is no cursor or no row.
     */
    public static long queryLongForId(String id) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(id) +
                ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        long value = cursor != null && cursor.moveToNext() ? cursor.getLong(0) : 0;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return value;
    }

    /**
     * Returns the first string for the sanitized key, or null when there is no cursor or no row.
     */
    public static String queryStringByKey(String key) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(key) +
                ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        String value = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                value = cursor.getString(0);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Maps column 0 to column 1 for every row. If two rows share a key, the later row's value
     * wins.
     */
    public static Map<String, String> queryStringMap() {
        String sql = ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        Map<String, String> map = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getString(1));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Returns the first long for the session, or 0 when there is no cursor or no row.
     * isRecentNewer treats that 0 as "no time stored".
     */
    public static long getLastSessionTime(String sessionId, SessionTypeEnum sessionType) {
        String sql = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(sessionId) +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                sessionType.getValue();
        Cursor cursor = getSecureDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            return cursor.getLong(0);
        } else {
            return 0;
        }
    }

    /**
     * Counts rows matching the sanitized account, the sanitized from account and the session type
     * value. Returns 0 when there is no cursor or no row.
     */
    public static int countByAccounts(String account, String fromAccount, SessionTypeEnum sessionType) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(fromAccount) +
                ConfigStrings.getString("") +
                sessionType.getValue();
        Cursor cursor = getSecureDb().rawQuery(sql);
        return cursor != null && cursor.moveToNext() ? cursor.getInt(0) : 0;
    }

    /**
     * The antiChoose flag picks the ordering fragment. offset and then limit are appended last.
     */
    public static ArrayList<IMMessage> queryMessagesByPage(int offset, int limit, boolean antiChoose) {
        String sql = ConfigStrings.getString("") +
                messageSelectPrefix() +
                ConfigStrings.getString("") +
                ConfigStrings.getString(antiChoose ? "" : "") +
                ConfigStrings.getString("") +
                offset +
                ConfigStrings.getString("") +
                limit;
        return queryMessages(sql);
    }

    /**
     * A null record is ignored. Type, sanitized data, ext and unique id, create time, update time
     * and the id, placed last, are written in one statement.
     */
    public static void saveCollect(CollectRecord info) {
        if (info == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(ConfigStrings.getString(""))
                .append(info.getType()).append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(info.getData()))
                .append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(info.getExt())).append(ConfigStrings.getString(""))
                .append(SqlEscaper.sanitize(info.getUniqueId()))
                .append(ConfigStrings.getString("")).append(info.getCreateTime())
                .append(ConfigStrings.getString("")).append(info.getUpdateTime()).append(ConfigStrings.getString(""))
                .append(info.getId())
                .append(ConfigStrings.getString(""));
        getSecureDb().execSQL(sb.toString());
    }

    /**
     * Unlike saveCollect, the id is placed first in each row's text. All rows run in one
     * transaction, and the entries are read through their CollectInfo getters.
     */
    public static void saveCollects(List<CollectRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        String sql = ConfigStrings.getString("");

        getSecureDb().beginTransaction();
        try {
            for (CollectInfo record : records) {
                StringBuilder sb = new StringBuilder()
                        .append(ConfigStrings.getString("")).append(record.getId()).append(ConfigStrings.getString(""))
                        .append(record.getType()).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(record.getData())).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(record.getExt())).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(record.getUniqueId())).append(ConfigStrings.getString(""))
                        .append(record.getCreateTime()).append(ConfigStrings.getString(""))
                        .append(record.getUpdateTime()).append(ConfigStrings.getString(""));
                getSecureDb().execSQL(sql + sb);
            }
            getSecureDb().setTransactionSuccessful();
        } finally {
            getSecureDb().endTransaction();
        }
    }

    /**
     * The sanitized msgKey is repeated in every comment's statement, together with the sender,
     * reply type, time and sanitized ext. All statements run in one transaction.
     */
    public static void saveQuickComments(String msgKey, List<QuickCommentOption> comments) {
        if (comments == null || comments.isEmpty()) {
            return;
        }
        String sql = ConfigStrings.getString("");

        getSecureDb().beginTransaction();
        try {
            for (QuickCommentOption comment : comments) {
                StringBuilder sb = new StringBuilder()
                        .append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(msgKey)).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(comment.getFromAccount())).append(ConfigStrings.getString(""))
                        .append(comment.getReplyType()).append(ConfigStrings.getString(""))
                        .append(comment.getTime()).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(comment.getExt())).append(ConfigStrings.getString(""));
                getSecureDb().execSQL(sql + sb);
            }
            getSecureDb().setTransactionSuccessful();
        } finally {
            getSecureDb().endTransaction();
        }
    }

    /**
     * Deletes the row with the given message id. Unlike the ChatMessage forms, it does not touch
     * the search index or any recent entry.
     */
    public static void deleteMessage(long msgId) {
        String sql = ConfigStrings.getString("") +
                msgId +
                ConfigStrings.getString("");

        getSecureDb().execSQL(sql);
    }

    /**
     * Shorthand for deleteMessage(message, true), which also runs setRecentFlag.
     */
    public static void deleteMessage(ChatMessage message) {
        deleteMessage(message, true);
    }

    /**
     * Deletes the entry matched by the sanitized uuid, placed after three leading fragments.
     */
    public static void removeSessionTimestamp(String uuid) {
        String sql = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") + SqlEscaper.sanitize(uuid) + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Null or empty text is ignored. Otherwise the caller's text is placed unchanged into the
     * format template by String.format and run.
     */
    public static void deleteMessagesWhere(String where) {
        if (TextUtils.isEmpty(where)) {
            return;
        }
        where = String.format(
                ConfigStrings.getString(""),
                where);
        getSecureDb().execSQL(where);
    }

    /**
     * Same pattern as deleteMessagesWhere: non-empty text is formatted into a template as given
     * and run.
     */
    public static void runFormattedStatement(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String sql = String.format(ConfigStrings.getString(""), value);
        getSecureDb().execSQL(sql);
    }

    /**
     * Runs one fixed statement with no parameters.
     */
    public static void clearRecentSessions() {
        String sql = ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }


    /**
     * Null ids are skipped. Each remaining id is preceded by the or fragment, and substring
     * removes the first one, so the fragments end up only between conditions.
     */
    public static void deleteMessagesByIds(List<Long> msgIdList) {
        if (msgIdList == null || msgIdList.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        String or = ConfigStrings.getString("");
        for (Long id : msgIdList) {
            if (id == null) continue;
            builder.append(or);
            builder.append(ConfigStrings.getString(""));
            builder.append(id);
            builder.append(ConfigStrings.getString(""));
        }
        String conditions = builder.substring(or.length());
        String sql = String.format(ConfigStrings.getString(""), conditions);

        getSecureDb().execSQL(sql);
    }


    /**
     * Writes tag, appended as the last value, to the entry matched by the sanitized account and
     * uuid.
     */
    public static void updateRecentByPair(String account, String uuid, long tag) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(uuid) +
                ConfigStrings.getString("") +
                tag;
        getSecureDb().execSQL(sql);
    }

    /**
     * Reads four columns per row: sender, reply type, create time and ext. A null cursor gives an
     * empty list.
     */
    public static ArrayList<QuickCommentOption> queryQuickComments(String msgId) {
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(msgId));
        Cursor cursor = getSecureDb().rawQuery(sql);
        ArrayList<QuickCommentOption> items = new ArrayList<>();
        if (cursor == null) {
            return items;
        }

        while (cursor.moveToNext()) {
            int idx = 0;

            String from = cursor.getString(idx++);
            long replyType = cursor.getLong(idx++);
            long createTime = cursor.getLong(idx++);
            String ext = cursor.getString(idx++);

            items.add(new QuickCommentOption(from, replyType, createTime, ext));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return items;
    }

    /** Drops a message's stored quick comments; their table's name and SQL are hidden (saveQuickComments): none. */
    public static void clearQuickComments(String msgKey) {
    }

    /** Drops one stored quick comment; their table's name and SQL are hidden (saveQuickComments): none. */
    public static void updateQuickCommentEntry(String msgKey, String fromAccount, long replyType) {
    }

    /**
     * Skips null records and records missing a key or meta. The key's uuid is sanitized, while the
     * whole key is written in MessageKeyCodec.encode form. The account, ext and both times come
     * from the meta, all inside one transaction.
     */
    public static void saveMessageRecords(List<MessageRecord> roots) {
        if (roots == null || roots.isEmpty()) {
            return;
        }
        String sql = ConfigStrings.getString("");

        getSecureDb().beginTransaction();
        try {
            for (MessageRecord record : roots) {
                if (record == null) {
                    continue;
                }
                MessageKey root = record.getKey();
                MessageMeta meta = record.getMeta();
                if (root == null || meta == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder()
                        .append(ConfigStrings.getString("")).append(SqlEscaper.sanitize(root.getUuid())).append(ConfigStrings.getString(""))
                        .append(MessageKeyCodec.encode(root)).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(meta.getAccount())).append(ConfigStrings.getString(""))
                        .append(SqlEscaper.sanitize(meta.getExt())).append(ConfigStrings.getString(""))
                        .append(meta.getCreateTime()).append(ConfigStrings.getString(""))
                        .append(meta.getUpdateTime()).append(ConfigStrings.getString(""));
                getSecureDb().execSQL(sql + sb);
            }
            getSecureDb().setTransactionSuccessful();
        } finally {
            getSecureDb().endTransaction();
        }
    }

    /**
     * With a positive serverId, updateRecentStamp gets serverId in its time slot, where it is
     * placed twice, and time as its time tag. Otherwise only the flag is written through
     * setRecentValue.
     */
    public static void updateRecentIfPositive(long dbIndex, int flag, long serverId, long time) {
        if (serverId > 0) {
            updateRecentStamp(dbIndex, flag, serverId, time);
        } else {
            setRecentValue(dbIndex, flag);
        }
    }

    /**
     * Skips when either argument is empty. uuid is sanitized, while format is passed into the
     * template as given.
     */
    public static void updateRecentFormat(String uuid, String format) {
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(format)) {
            return;
        }
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(uuid), format);
        getSecureDb().execSQL(sql);
    }

    /**
     * Deletes the entry matched by the sanitized session id and session type value.
     */
    public static void removeSessionEntry(String sessionId, SessionTypeEnum sessionType) {
        String SQL_DELETE_SESSION_TIMESTAMP = ConfigStrings.getString("") +
                SqlEscaper.sanitize(sessionId) +
                ConfigStrings.getString("") +
                sessionType.getValue() +
                ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_SESSION_TIMESTAMP);
    }

    /**
     * Same matching as removeSessionEntry, with a different statement.
     */
    public static void clearSessionRecord(String sessionId, SessionTypeEnum sessionType) {
        String sql = ConfigStrings.getString("") +
                SqlEscaper.sanitize(sessionId) +
                ConfigStrings.getString("") +
                sessionType.getValue() +
                ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * True when the first column of the first row is greater than 0, and false when there is no
     * cursor or no row.
     */
    public static boolean hasSessionEntry(String sessionId, SessionTypeEnum sessionType) {
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(sessionId), sessionType.getValue());
        Cursor cursor = getSecureDb().rawQuery(sql);
        if (cursor != null && cursor.moveToNext()) {
            int result = cursor.getInt(0);
            return result > 0;
        } else {
            return false;
        }
    }

    /**
     * Returns which of the given messages' uuids already exist, as read from column 0. Null
     * messages and empty uuids are skipped, and a null or empty collection gives an empty set
     * without a query. Each condition is preceded by the or fragment, and the first one is cut off
     * by substring.
     */
    public static Set<String> queryExistingUuids(Collection<ChatMessage> msgList) {
        Set<String> uuidList = new HashSet<>();
        if (msgList == null || msgList.isEmpty()) {
            return uuidList;
        }
        StringBuilder builder = new StringBuilder();
        String or = ConfigStrings.getString("");
        for (ChatMessage msg : msgList) {
            if (msg == null) continue;
            String uuid = msg.getUuid();
            if (TextUtils.isEmpty(uuid)) continue;
            builder.append(or);
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(uuid));
            builder.append(ConfigStrings.getString(""));
        }

        String conditions = builder.substring(or.length());
        String sql = ConfigStrings.getString("") + conditions + ConfigStrings.getString("");
        Cursor cursor = getSecureDb().rawQuery(sql);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                uuidList.add(value);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return uuidList;
        }
        return uuidList;
    }

    /**
     * True only when a positive time is stored and it is at least time. For example, stored 500
     * and time 400 give true, stored 300 gives false, and a stored 0 always gives false.
     */
    public static boolean isRecentNewer(String sessionId, SessionTypeEnum sessionType, long time) {
        long last = getLastSessionTime(sessionId, sessionType);
        return last > 0 && last >= time;
    }

    /**
     * An empty session id returns an empty list without querying. -1 lets queryPinnedWithLimit use
     * the default list capacity.
     */
    public static List<MsgPinDbOption> queryPinnedMessages(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<>(0);
        }
        String sql = String.format(ConfigStrings.getString(""), SqlEscaper.sanitize(sessionId));

        return queryPinnedWithLimit(sql, -1);
    }

    /**
     * Wraps each type value in fragments followed by a separator, then deletes the last character.
     * An empty list throws StringIndexOutOfBoundsException, because deleteCharAt(-1) is reached.
     */
    private static String joinTypes(List<SystemMessageType> types) {
        StringBuilder builder = new StringBuilder();
        for (SystemMessageType type : types) {
            builder.append(ConfigStrings.getString(""));
            builder.append(type.getValue());
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Same joining as joinTypes for sanitized strings. The last character is removed, and an empty
     * list throws.
     */
    private static String joinQuoted(List<String> uuids) {
        StringBuilder builder = new StringBuilder();
        for (String uuid : uuids) {
            builder.append(ConfigStrings.getString(""));
            builder.append(SqlEscaper.sanitize(uuid));
            builder.append(ConfigStrings.getString(""));
            builder.append(ConfigStrings.getString(""));
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Writes time for the session and then calls resetSessionUnread, so recording a time also
     * resets the session's unread value.
     */
    private static void insertRecentTime(String sessionId, SessionTypeEnum sessionType, long time) {
        String SQL_INSERT_OR_REPLACE_RECENT = ConfigStrings.getString("") + ConfigStrings.getString("") + ConfigStrings.getString("") + SqlEscaper.sanitize(sessionId) + ConfigStrings.getString("") + sessionType.getValue() + ConfigStrings.getString("") + time + ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_INSERT_OR_REPLACE_RECENT);
        resetSessionUnread(sessionId, sessionType);
    }

    /**
     * time is placed twice, then timeTag, and the row is matched by dbIndex.
     */
    private static void updateRecentStamp(long dbIndex, int flag, long time, long timeTag) {
        String sql = ConfigStrings.getString("") + flag + ConfigStrings.getString("") + time + ConfigStrings.getString("") + time + ConfigStrings.getString("") + timeTag + ConfigStrings.getString("") + dbIndex + ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * The sanitized session id is placed between fragments and the session type value is appended
     * last.
     */
    private static void resetSessionUnread(String sessionIds, SessionTypeEnum type) {
        String UPDATE_SESSION_UNREAD = ConfigStrings.getString("") + SqlEscaper.sanitize(sessionIds) + ConfigStrings.getString("") + type.getValue();
        getSecureDb().execSQL(UPDATE_SESSION_UNREAD);
    }

    /**
     * Built from the sanitized account and uuid and the session type value, with three leading
     * fragments.
     */
    private static void setRecentFlag(String account, String uuid, SessionTypeEnum type) {
        String sql = ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(account) +
                ConfigStrings.getString("") +
                SqlEscaper.sanitize(uuid) +
                ConfigStrings.getString("") +
                type.getValue() +
                ConfigStrings.getString("");
        getSecureDb().execSQL(sql);
    }

    /**
     * Runs two fixed statements in order. Its only caller is updateTimestamps.
     */
    private static void resetTimestampTables() {
        String SQL_DELETE_ALL_SESSION_TIMESTAMP = ConfigStrings.getString("");
        getSecureDb().execSQL(SQL_DELETE_ALL_SESSION_TIMESTAMP);

        String SQL_DELETE_ALL_STICK_TOP = ConfigStrings.getString("");

        getSecureDb().execSQL(SQL_DELETE_ALL_STICK_TOP);
    }

    /**
     * The clear-all time is saved in SettingsPrefs before the reset statements run.
     */
    private static void updateTimestamps() {
        SettingsPrefs.setClearAllTime(System.currentTimeMillis());
        resetTimestampTables();
    }

}
