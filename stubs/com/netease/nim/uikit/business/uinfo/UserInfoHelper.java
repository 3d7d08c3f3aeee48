/*
 * Stands in for the NIM UIKit's com.netease.nim.uikit.business.uinfo.UserInfoHelper (not served): the name shown
 * for an account.
 */
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    /** the account's nickname, or the account itself when it has none */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
