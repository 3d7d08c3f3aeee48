/*
 * Sends a chat room message, uploading a file attachment first when it has no URL yet. sendMessage
 * validates the session id, registers the uuid with SendingTracker and then either starts an
 * upload or builds and dispatches the packet directly. When an upload succeeds, its callback sets
 * the URL and statuses and rejoins the same packet path; when it fails or is cancelled, the
 * message is marked failed, observers are notified and the uuid is removed from SendingTracker.
 * The packet is a PropertyMap of numbered tags that ChatRoomManager dispatches to the room named
 * by the session id.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.chatroom.request.ChatRoomMessage;
import com.netease.nimlib.chatroom.request.SendMessageRequest;
import com.netease.nimlib.core.report.ReportPolicy;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.log.sdk.impl.Logger2;
import com.netease.nimlib.file.upload.cache.NosUploadManager;
import com.netease.nimlib.net.nos.upload.UploadCallback;
import com.netease.nimlib.push.packet.marshal.PropertyMap;
import com.netease.nimlib.recent.MessageSendHelper;
import com.netease.nimlib.recent.RecentSessionHelper;
import com.netease.nimlib.recent.SendingTracker;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

public class ChatRoomMessageSender extends MessageSendHelper {

    public static void sendMessage(final ChatRoomMessageImpl message, final boolean isLocal, final InvocationRequest request) {
        // An empty session id is logged and rejected with IllegalArgumentException before anything
        // is tracked or sent.
        if (TextUtils.isEmpty(message.getSessionId())) {
            Logger2.e(ConfigStrings.getString(""), ConfigStrings.getString(""));
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }
        // Tracked before any upload, so the uuid stays registered while a file transfers; the
        // upload failure path removes it.
        SendingTracker.getInstance().addSending(message.getUuid());
        if (!trySendAttachment(message, isLocal, request)) {
            sendPacketMessage(message, isLocal, request);
        }
    }

    private static void sendPacketMessage(final ChatRoomMessageImpl message, final boolean isLocal, final InvocationRequest request) {
        PropertyMap req = buildMessagePacket(message, isLocal);
        SendMessageRequest packet = new SendMessageRequest(req);
        packet.setInvocation(request);

        final String sessionId = message.getSessionId();
        // The session id doubles as the room id used to route the packet.
        dispatchPacket(packet, sessionId);
    }

    private static boolean trySendAttachment(ChatRoomMessageImpl message, boolean isLocal, InvocationRequest request) {
        MsgAttachment attachment = message.getAttachment();
        // Only file attachments with an empty URL take the upload path; an attachment that already
        // has a URL, a non-file attachment or no attachment returns false so the caller sends the
        // packet straight away.
        if (attachment != null && attachment instanceof FileAttachment) {
            FileAttachment fileAttachment = (FileAttachment) attachment;
            if (!TextUtils.isEmpty(fileAttachment.getUrl())) {
                return false;
            }
            // Marked transferring before the upload; a missing extension and MD5 are filled in
            // before the upload starts.
            message.setAttachStatus(AttachStatusEnum.transferring);
            if (TextUtils.isEmpty(fileAttachment.getExtension())) {
                fileAttachment.setExtension(MessageSendHelper.getFileExtension(fileAttachment));
            }
            if (TextUtils.isEmpty(fileAttachment.getMd5())) {
                MessageSendHelper.computeMd5(message);
            }
            uploadAttachment(message, isLocal, request);
            return true;
        }
        return false;
    }

    private static void uploadAttachment(final ChatRoomMessageImpl message, final boolean isLocal, final InvocationRequest request) {
        final FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        NosUploadManager.getInstance().upload(message.getSessionId(), fileAttachment, request, new UploadCallback<InvocationRequest>() {
            @Override
            public void onProgress(InvocationRequest r, long uploaded, long total) {
                ChatRoomNotifier.notifyAttachmentProgress(message.getUuid(), uploaded, total);
            }

            @Override
            public void onSuccess(InvocationRequest r, String url) {
                // The URL is written back and the attachment set again on the message so the
                // packet built next is made from the uploaded attachment.
                fileAttachment.setUrl(url);
                message.setAttachment(fileAttachment);
                message.setAttachStatus(AttachStatusEnum.transferred);
                message.setStatus(MsgStatusEnum.success);
                sendPacketMessage(message, isLocal, request);
            }

            @Override
            public void onFailure(InvocationRequest r, int errorCode, String errorMsg) {
                message.setStatus(MsgStatusEnum.fail);
                message.setAttachStatus(AttachStatusEnum.fail);
                ChatRoomNotifier.notifyMessage(message);
                SendingTracker.getInstance().removeSending(message.getUuid());
            }

            @Override
            public void onCanceled(InvocationRequest r) {
                // A cancelled upload follows the failure path with code 400 and no message text.
                onFailure(r, 400, null);
            }
        });
    }

    /**
     * Tags 1 to 3 are always written. Text and tip messages use their content as the body, every
     * other type uses the attachment JSON; tag 3 falls back to an empty string, so a message with
     * no body still sends the field.
     */
    private static PropertyMap buildMessagePacket(ChatRoomMessageImpl message, boolean isLocal) {
        PropertyMap content = new PropertyMap();
        content.put(1, message.getUuid());
        content.put(2, message.getMsgType().getValue());
        String body;
        if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.tip) {
            body = message.getContent();
        } else {
            body = message.getAttachmentJson(true);
        }
        if (!TextUtils.isEmpty(body)) {
            content.put(3, body);
        } else {
            content.put(3, "");
        }

        if (!TextUtils.isEmpty(message.getExtensionJson())) {
            content.put(4, message.getExtensionJson());
        }
        // Tag 5 is present only for local sends; otherwise it is omitted rather than set to 0.
        if (isLocal) {
            content.put(5, 1);
        }

        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension != null) {
            // A negative role info time tag leaves tag 6 out, while zero is still sent.
            if (extension.getRoleInfoTimeTag() >= 0) {
                content.put(6, extension.getRoleInfoTimeTag());
            }
            if (!TextUtils.isEmpty(extension.getSenderNick())) {
                content.put(7, extension.getSenderNick());
            }
            if (!TextUtils.isEmpty(extension.getSenderAvatar())) {
                content.put(8, extension.getSenderAvatar());
            }
            // The sender extension is serialized to JSON whenever the map is non-null.
            if (extension.getSenderExtension() != null) {
                String senderExt = RecentSessionHelper.mapToJsonString(extension.getSenderExtension());
                content.put(9, senderExt);
            }
        }
        if (message.getNIMAntiSpamOption() != null) {
            NIMAntiSpamOption option = message.getNIMAntiSpamOption();
            // A disabled anti-spam option is sent as tag 16 = 0, while an enabled one writes
            // nothing for this tag; custom anti-spam content sets flag tag 10 together with the
            // text in tag 11.
            if (!option.enable) {
                content.put(16, 0);
            }
            if (!TextUtils.isEmpty(option.content)) {
                content.put(10, 1);
                content.put(11, option.content);
            }
            if (!TextUtils.isEmpty(option.antiSpamConfigId)) {
                content.put(14, message.getNIMAntiSpamOption().antiSpamConfigId);
            }
        }

        if (message.hasAntiSpamPriority()) {
            content.put(15, 1);
        }

        if (message.getChatRoomConfig() != null && message.getChatRoomConfig().skipHistory) {
            content.put(12, 1);
        }

        // Robot messages also carry their content in tag 13, besides the body in tag 3, which for
        // this type comes from the attachment JSON.
        if (message.getMsgType() == MsgTypeEnum.robot) {
            content.put(13, message.getContent());
        }

        // A subtype of 0 or below is omitted.
        if (message.getSubtype() > 0) {
            content.put(28, message.getSubtype());
        }

        if (!TextUtils.isEmpty(message.getYidunAntiCheating())) {
            content.put(29, message.getYidunAntiCheating());
        }
        return content;
    }

    private static void dispatchPacket(final SendMessageRequest packet, final String roomId) {
        // Wrapped with the default report policy and handed to ChatRoomManager keyed by room id.
        ChatRoomMessage msg = new ChatRoomMessage(roomId, packet, ReportPolicy.DEFAULT);
        ChatRoomManager.getInstance().dispatchMessage(msg, roomId);
    }
}
