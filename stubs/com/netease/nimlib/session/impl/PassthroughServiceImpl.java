// Part of the in-process stand-in for the NIM IM SDK: the implementation of PassthroughService that the SDK's
// dispatcher (nimlib.invoke.ServiceDispatcher) registers; the service has no methods here.
package com.netease.nimlib.session.impl;

import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.sdk.passthrough.PassthroughService;

public class PassthroughServiceImpl extends InvocationHook implements PassthroughService {
}
