/*
 * Converts NIM recent contacts and user profiles into the message center's IMChatMsgBean and
 * IMUserInfoBean lists. It reads the VIP level from each user's extension map and formats times
 * and unread counts for display. Both converters return an empty list for null input and keep the
 * input order.
 */
package com.raldalio.messagecenter.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.raldalio.messagecenter.bean.IMChatMsgBean;
import com.raldalio.messagecenter.bean.IMUserInfoBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云信数据转成消息中心的数据
 */
public class DataChangeUtil {

    /** key of the user's VIP level in the IM user extension */
    public static final String EXTENSION_VIP_LEVEL = "vip_level";

    /**
     * Caps the badge text: 99 shows as 99, and 100 as 99+.
     */
    public static String getRedMsgNumShowString(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    public static List<IMChatMsgBean> changeRecentContactToIMChatMsgBean(List<RecentContact> recentContacts) {
        List<IMChatMsgBean> list = new ArrayList<>();
        if (recentContacts == null) {
            return list;
        }
        UserService userService = NIMClient.getService(UserService.class);
        for (RecentContact contact : recentContacts) {
            IMChatMsgBean bean = new IMChatMsgBean();
            bean.setContactId(contact.getContactId());
            // When no profile is returned, the name falls back to the contact id, the avatar to
            // null and VIP to false.
            NimUserInfo userInfo = userService.getUserInfo(contact.getContactId());
            bean.setContractShowName(userInfo != null ? userInfo.getName() : contact.getContactId());
            bean.setContractHeaderImage(userInfo != null ? userInfo.getAvatar() : null);
            bean.setVip(userInfo != null && vipLevel(userInfo.getExtensionMap()) > 0);
            bean.setChatContent(IMMessageUtil.getContentByRecent(contact));
            bean.setRedMsgNum(contact.getUnreadCount());
            bean.setTime(contact.getTime());
            bean.setTimeShow(timeShow(contact.getTime()));
            MsgStatusEnum status = contact.getMsgStatus();
            // Maps the status to 0 for sending, 2 for failed and 1 for every other status.
            bean.setStatus(status == MsgStatusEnum.sending ? 0 : status == MsgStatusEnum.fail ? 2 : 1);
            list.add(bean);
        }
        return list;
    }

    public static List<IMUserInfoBean> changeNimUserInfoToIMUserInfoBean(List<NimUserInfo> nimUserInfoList) {
        List<IMUserInfoBean> list = new ArrayList<>();
        if (nimUserInfoList == null) {
            return list;
        }
        for (NimUserInfo info : nimUserInfoList) {
            IMUserInfoBean bean = new IMUserInfoBean();
            bean.setName(info.getName());
            bean.setAvatar(info.getAvatar());
            bean.setMiYueVipLevel(vipLevel(info.getExtensionMap()));
            list.add(bean);
        }
        return list;
    }

    private static int vipLevel(Map<String, Object> extension) {
        Object level = extension == null ? null : extension.get(EXTENSION_VIP_LEVEL);
        // Only a Number value counts, so a level stored as the string "3" gives 0, as do a missing
        // key or a null map; 3.7 truncates to 3.
        return level instanceof Number ? ((Number) level).intValue() : 0;
    }

    private static String timeShow(long time) {
        // Zero or negative times show as empty text. Today's times show as 24-hour hour:minute,
        // such as 14:05, and older ones as two-digit month and day.
        if (time <= 0) {
            return "";
        }
        return DateFormat.format(DateUtils.isToday(time) ? "HH:mm" : "MM-dd", time).toString();
    }
}
