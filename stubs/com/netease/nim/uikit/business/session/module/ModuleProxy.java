/*
 * Part of the NIM UIKit stand-in (not served): what a chat screen offers its actions.
 */
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /** false when the message was not sent (refused by the session customisation) */
    boolean sendMessage(IMMessage message);
}
