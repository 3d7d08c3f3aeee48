// Part of the in-process stand-in for the NIM IM SDK: one IM account's profile; the extension is a JSON object.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserRecord implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final String extension;

    public UserRecord(String account, String name, String avatar, String extension) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.extension = extension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSignature() {
        // Always null in this stub, unlike the NIM SDK, whose user info returns the signature set
        // on the account.
        return null;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        Map<String, Object> map = new HashMap<>();
        if (extension == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(extension);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // not JSON: no extension values
        }
        return map;
    }
}
