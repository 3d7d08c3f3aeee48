/*
 * Turns NIM messages and recent-contact entries into display text, and reads or removes recent
 * one-to-one sessions through the NIMClient MsgService. getContentByIM and getContentByRecent both
 * go through contentOf. contentOf passes text, tip or untyped content through unchanged and maps
 * every other type to a localized placeholder string.
 */
package com.raldalio.messagecenter.util;

import com.mivomex.base.AppContext;
import com.raldalio.messagecenter.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 云信消息与最近会话的小工具
 */
public class IMMessageUtil {

    public static void deleteRecentContact(String account) {
        // The session is always removed as a P2P (one-to-one) session, so team session ids passed
        // here are treated as P2P accounts.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    /**
     * 消息的显示文字：文本原样，其它类型用占位文字
     */
    public static String getContentByIM(IMMessage message) {
        return message == null ? null : contentOf(message.getMsgType(), message.getContent());
    }

    public static String getContentByRecent(RecentContact contact) {
        // Unlike getContentByIM there is no null check, so contact must not be null.
        return contentOf(contact.getMsgType(), contact.getContent());
    }

    public static int getRecentContactUnReadMsgCount(String sessionId) {
        // A blocking query; the matching contact is found by a linear scan and the first match
        // wins.
        List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (recents != null) {
            for (RecentContact recent : recents) {
                if (recent.getContactId().equals(sessionId)) {
                    return recent.getUnreadCount();
                }
            }
        }
        // 0 both when the list is null and when no entry has this session id.
        return 0;
    }

    private static String contentOf(MsgTypeEnum type, String content) {
        if (type == null || type == MsgTypeEnum.text || type == MsgTypeEnum.tip) {
            return content;
        }
        int label;
        switch (type) {
            case image:
                label = R.string.msgcenter_msg_type_image;
                break;
            case video:
                label = R.string.msgcenter_msg_type_video;
                break;
            case audio:
                label = R.string.msgcenter_msg_type_audio;
                break;
            case avchat:
                label = R.string.msgcenter_msg_type_call;
                break;
            // Types without their own label, such as custom or file messages, all share the custom
            // placeholder.
            default:
                label = R.string.msgcenter_msg_type_custom;
                break;
        }
        // The label is resolved through the application context, so the text follows the app's
        // current locale resources.
        return AppContext.getInstance().getContext().getString(label);
    }
}
