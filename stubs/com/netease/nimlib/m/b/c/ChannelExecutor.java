// Stand-in for the NIM IM SDK's com.netease.nimlib.m.b.c.ChannelExecutor (missing from the checkout): the executor
// of a channel's event loop.
package com.netease.nimlib.m.b.c;

import java.util.concurrent.Executor;

public interface ChannelExecutor extends Executor {
}
