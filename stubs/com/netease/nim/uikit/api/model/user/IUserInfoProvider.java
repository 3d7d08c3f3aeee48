/*
 * Stands in for the NIM UIKit's user info provider (not served): the IM profiles the chat UI shows, read from the
 * NIM API's UserService (fetched from it when the process does not know the account yet).
 */
package com.netease.nim.uikit.api.model.user;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Collections;
import java.util.List;

public class IUserInfoProvider {

    public UserInfo getUserInfo(String account) {
        return NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfoAsync(final String account, final SimpleCallback<UserInfo> callback) {
        UserInfo known = getUserInfo(account);
        if (known != null) {
            callback.onResult(true, known, 200);
            return;
        }
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        callback.onResult(true, param == null || param.isEmpty() ? null : param.get(0), 200);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onResult(false, null, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onResult(false, null, -1);
                    }
                });
    }
}
