// Part of the in-process stand-in for the NIM IM SDK: the implementation of FriendService that the SDK's dispatcher
// (nimlib.invoke.ServiceDispatcher) registers; the service has no methods here.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.friend.FriendService;

public class FriendServiceImpl extends InvocationHook implements FriendService {
}
