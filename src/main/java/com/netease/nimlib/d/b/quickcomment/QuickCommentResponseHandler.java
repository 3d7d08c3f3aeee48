/*
 * Handles server responses about quick comments on messages. A failed response is reported at once
 * with no result. A successful one is sent, by its concrete type, to one of five handlers. The add
 * and update handlers fetch the original request through getRequest and find the stored
 * ChatMessage by uuid; if the message is missing or has quick comments disabled, they log and
 * report with a null result. The accept and reject handlers decode two packet fields into a
 * HandleQuickCommentOption and always notify observers, but write to the database only when the
 * message is stored and enabled. Each database change also stamps the message's quick-comment
 * update time through updateTime.
 */
package com.netease.nimlib.d.b.quickcomment;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.protocol.handler.BaseHandler;
import com.netease.nimlib.protocol.request.quickcomment.MessageDetailResponse;
import com.netease.nimlib.protocol.request.quickcomment.MessageListResponse;
import com.netease.nimlib.protocol.request.quickcomment.MessageRefResponse;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.protocol.response.quickcomment.AcceptOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.AddOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.RejectOptionRequest;
import com.netease.nimlib.protocol.response.quickcomment.SyncListRequest;
import com.netease.nimlib.protocol.response.quickcomment.UpdateOptionsRequest;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.packet.property.PacketField;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.recent.MessageDao;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.QuickCommentOptionWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回复过程处理
 */
public class QuickCommentResponseHandler extends BaseHandler {

    @Override
    public void handleResponse(Response response) {
        // Failures are reported before any type check, so even a response type not listed below
        // gets a notification when it fails.
        if (!response.isSuccess()) {
            notifyResult(response, null);
            return;
        }

        // A successful response of any type other than these five is ignored, and no notification
        // is sent.
        if (response instanceof AddOptionRequest) {
            handleAddOption((AddOptionRequest)response);
        } else if (response instanceof UpdateOptionsRequest) {
            handleUpdateOptions((UpdateOptionsRequest)response);
        } else if (response instanceof AcceptOptionRequest) {
            handleAcceptOption((AcceptOptionRequest)response);
        } else if (response instanceof RejectOptionRequest) {
            handleRejectOption((RejectOptionRequest)response);
        } else if (response instanceof SyncListRequest) {
            handleSyncList((SyncListRequest)response);
        }
    }

    /**
     * Saves the current account's new quick comment as one more entry on the message. The entry is
     * built from the reply type and ext of the original request and the time from the server. Each
     * of the three early exits logs and still calls notifyResult with null, so every path reports
     * back.
     */
    private void handleAddOption(AddOptionRequest request) {
        // A null result means no matching request was found, and nothing is written.
        MessageRefResponse ref = (MessageRefResponse) getRequest(request);
        if (ref == null) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        long time = request.getTime();
        ChatMessage cm = findLocalMessage(ref.getMessage());
        if (cm == null) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        if (!cm.isQuickCommentEnabled()) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        updateTime(cm, time);
        // The option's time is the server time from the response, the same value that updateTime
        // has just stored on the message.
        QuickCommentOption qo = new QuickCommentOption(
                SdkConfig.getCurrentAccount(), ref.getReplyType(), time, ref.getExt());
        saveOption(cm.getUuid(), qo);
        notifyResult(request, null);
    }

    /**
     * Unlike an add, this changes the current account's existing entry through
     * updateQuickCommentEntry. The entry is keyed by message uuid and account, and takes the reply
     * type of the original request; no new entry is saved.
     */
    private void handleUpdateOptions(UpdateOptionsRequest request) {
        MessageDetailResponse response = (MessageDetailResponse) getRequest(request);
        // Both the request and its message are checked here, although findLocalMessage below would
        // also return null for a null message.
        if (response == null || response.getMessage() == null) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        long time = request.getTime();
        ChatMessage cm = findLocalMessage(response.getMessage());
        if (cm == null) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        if (!cm.isQuickCommentEnabled()) {
            Logger2.info(ConfigStrings.getString(""),
                    ConfigStrings.getString(""));
            notifyResult(request, null);

            return;
        }

        updateTime(cm, time);
        MessageDao.updateQuickCommentEntry(cm.getUuid(), SdkConfig.getCurrentAccount(), response.getReplyType());
        notifyResult(request, null);
    }

    /**
     * Takes an option pushed by the server. The decoded key and option are both needed to locate
     * the message. If either is missing, or the message is not stored or is disabled, observers
     * still get the option but nothing is saved.
     */
    private void handleAcceptOption(AcceptOptionRequest request) {
        PacketField topField = request.getFirstField();
        PacketField bottomField = request.getSecondField();
        HandleQuickCommentOption option = new HandleQuickCommentOption(topField, bottomField);
        MessageKey key = option.getKey();
        QuickCommentOption quickCommentOption = option.getCommentOption();
        if (key == null || quickCommentOption == null) {
            ObserverNotifier.notifyQuickCommentOption(option);
            return;
        }

        String uuid = key.getUuid();
        ChatMessage cm = (ChatMessage)MessageDao.queryMessageByUuid(uuid);
        if (cm == null || !cm.isQuickCommentEnabled()) {
            ObserverNotifier.notifyQuickCommentOption(option);
            return;
        }

        Logger2.info(ConfigStrings.getString(""),
                ConfigStrings.getString(""));
        // The option is stored as a new entry, and the message time is set to the option's own
        // time. Observers are notified only after both writes.
        saveOption(uuid, quickCommentOption);
        updateTime(cm, quickCommentOption.getTime());
        ObserverNotifier.notifyQuickCommentOption(option);
    }

    /**
     * Follows handleAcceptOption, but updates the entry for the option's sender account and reply
     * type instead of adding one. It notifies through notifyQuickComment, not
     * notifyQuickCommentOption.
     */
    private void handleRejectOption(RejectOptionRequest request) {
        PacketField topField = request.getFirstField();
        PacketField bottomField = request.getSecondField();
        HandleQuickCommentOption option = new HandleQuickCommentOption(topField, bottomField);
        MessageKey key = option.getKey();
        QuickCommentOption quickCommentOption = option.getCommentOption();
        if (key == null || quickCommentOption == null) {
            ObserverNotifier.notifyQuickComment(option);
            return;
        }

        String uuid = key.getUuid();
        ChatMessage cm = (ChatMessage)MessageDao.queryMessageByUuid(uuid);
        if (cm == null || !cm.isQuickCommentEnabled()) {
            ObserverNotifier.notifyQuickComment(option);
            return;
        }

        Logger2.info(ConfigStrings.getString(""),
                ConfigStrings.getString(""));
        MessageDao.updateQuickCommentEntry(uuid, quickCommentOption.getFromAccount(),
                quickCommentOption.getReplyType());
        updateTime(cm, quickCommentOption.getTime());
        ObserverNotifier.notifyQuickComment(option);
    }

    /**
     * Merges the server's per-message quick-comment lists with the database and returns one
     * wrapper per message found locally. Messages with no stored copy are skipped, so the result
     * can be shorter than the request's list.
     */
    private void handleSyncList(SyncListRequest request) {
        List<IMMessage> messages = fetchMessages(request);
        int size = messages.size();
        HashMap<String, QuickCommentOptionWrapper> wrappers = buildOptionMap(request);
        List<QuickCommentOptionWrapper> results = new ArrayList<>(size);
        for (IMMessage message : messages) {
            ChatMessage cm = findLocalMessage(message);
            if (cm == null) {
                continue;
            }
            String uuid = cm.getUuid();
            QuickCommentOptionWrapper w = wrappers.get(uuid);
            // If the server sent nothing for this message, or marked it unmodified, the stored
            // comments are returned. The time comes from the server wrapper if there is one,
            // otherwise from the stored update time. Example: w is null and the stored time is
            // 500, so the new wrapper carries 500, and updateTime writes 500 back.
            if (w == null || !w.isModify()) {
                // 把本地的数据组装成返回内容
                ArrayList<QuickCommentOption> qcs = MessageDao.queryQuickComments(uuid);
                long time = (w == null) ? cm.getQuickCommentUpdateTime() : w.getTime();
                w = new QuickCommentOptionWrapper(cm.getSessionAccount(), qcs, false, time);
            } else {
                // 返回内容为最新的消息，更新目前数据库
                MessageDao.clearQuickComments(uuid);
                MessageDao.saveQuickComments(uuid, w.getQuickCommentList());
            }

            // Runs on both branches, so every returned message is saved with its wrapper's time.
            updateTime(cm, w.getTime());
            results.add(w);
        }

        notifyResult(request, results);
    }

    /**
     * Returns the message list of the original request. It returns an empty list when the request
     * or its list is null, so handleSyncList can loop without null checks.
     */
    private List<IMMessage> fetchMessages(SyncListRequest request) {
        MessageListResponse response = (MessageListResponse) getRequest(request);
        if (response != null) {
            List<IMMessage> messages = response.getMessages();
            if (messages != null) {
                return messages;
            }
        }

        return new ArrayList<>(0);
    }

    /**
     * Indexes the server's wrappers by message uuid. Entries with no key or an empty uuid are
     * dropped. If a uuid repeats, the later field overwrites the earlier one.
     */
    private HashMap<String, QuickCommentOptionWrapper> buildOptionMap(SyncListRequest request) {
        List<PacketField> fields = request.getFields();
        if (fields == null) {
            fields = new ArrayList<>(0);
        }

        int size = fields.size();
        // Example: 5 fields request capacity 10. HashMap rounds this up to 16 buckets, which hold
        // 12 entries before resizing.
        HashMap<String, QuickCommentOptionWrapper> wrappers = new HashMap<>(size << 1);
        for (PacketField field : fields) {
            QuickCommentOptionWrapper wrapper = QuickCommentOptionWrapper.fromProperty(field);
            MessageKey key = wrapper.getKey();
            if (key == null) {
                continue;
            }

            String uuid = key.getUuid();
            if (TextUtils.isEmpty(uuid)) {
                continue;
            }

            wrappers.put(uuid, wrapper);
        }

        return wrappers;
    }

    /**
     * Sets the quick-comment update time on the in-memory message, then writes the whole message
     * back through updateMessage.
     */
    private void updateTime(ChatMessage message, long time) {
        Logger2.info(ConfigStrings.getString(""),
                ConfigStrings.getString("") + time);
        message.setQuickCommentUpdateTime(time);
        MessageDao.updateMessage(message);
    }

    /**
     * Wraps one option in a single-element list, because saveQuickComments takes a list.
     */
    private void saveOption(String uuid, QuickCommentOption qo) {
        List<QuickCommentOption> options = new ArrayList<>(1);
        options.add(qo);
        MessageDao.saveQuickComments(uuid, options);
    }

    /**
     * Looks up the stored copy of a message by uuid. Returns null for a null message, an empty
     * uuid, or a stored result that is not a ChatMessage.
     */
    private ChatMessage findLocalMessage(IMMessage message) {
        ChatMessage cm = null;
        if (message != null) {
            String uuid = message.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                IMMessage m = MessageDao.queryMessageByUuid(uuid);
                if (m instanceof ChatMessage) {
                    cm = (ChatMessage)m;
                }
            }
        }

        return cm;
    }
}
