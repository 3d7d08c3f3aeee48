package com.zalvotix.usermanager.event;

/**
 * Posted by the WeChat entry activity with the auth code of a login request.
 */
public class WeChatLoginEvent {
    public String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
