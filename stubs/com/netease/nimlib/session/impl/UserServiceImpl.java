// Part of the in-process stand-in for the NIM IM SDK: UserService over the profiles this process knows (put there
// through MessageDelivery.putUserInfo by the side that stands for the IM server).
package com.netease.nimlib.session.impl;

import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserServiceImpl extends InvocationHook implements UserService {

    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (ImStore.class) {
            return ImStore.users.get(account);
        }
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = getUserInfo(account);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public List<NimUserInfo> getAllUserInfo() {
        synchronized (ImStore.class) {
            return new ArrayList<>(ImStore.users.values());
        }
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return LocalFuture.success(getUserInfoList(accounts));
    }
}
