package com.zalvotix.usermanager.event;

/**
 * Posted on EventBus when the session ends (logout, account switch, expired token).
 */
public class LoginOutEvent {
}
