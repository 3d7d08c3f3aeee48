/*
 * Carries the credentials for one push type, which PushManager passes to a channel's register call
 * as appId, appKey and appSecret. The three constructors fill progressively more fields, and any
 * field a constructor does not set stays null.
 */
package com.netease.nimlib.mixpush.model;

import com.cymenia.ConfigStrings;

public class PushParams {

    public int pushType;

    public String appId;

    public String appKey;

    public String token;

    public String appSecret;

    public PushParams(int pushType, String token) {
        this.pushType = pushType;
        this.token = token;
    }

    public PushParams(int pushType, String appId, String appKey, String token) {
        this.pushType = pushType;
        this.appId = appId;
        this.appKey = appKey;
        this.token = token;
    }

    public PushParams(int pushType, String appId, String appKey, String appSecret, String token) {
        this.pushType = pushType;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.token = token;
    }

    @Override
    public String toString() {
        // Null fields are concatenated as the text "null".
        return ConfigStrings.getString("") +
                token +
                ConfigStrings.getString("") +
                appId +
                ConfigStrings.getString("") +
                appKey +
                ConfigStrings.getString("") +
                appSecret;
    }
}
