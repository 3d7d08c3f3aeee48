package com.zalvotix.usermanager.event;

/**
 * Posted by the WeChat entry activity with the auth code of a bind request.
 */
public class WeChatBindEvent {
    public String code;

    public WeChatBindEvent(String code) {
        this.code = code;
    }
}
