// Stand-in for the NIM SDK's com.netease.nimlib.session.handler.PacketDispatcher (missing from the checkout): hands each
// answer from the link to its handler on the push worker. Only the push process's own answers (a timed-out login) reach it
// here; they are logged.
package com.netease.nimlib.session.handler;

import android.util.Log;

import com.netease.nimlib.executor.handler.HandlerConfig;
import com.netease.nimlib.session.response.Response;

public class PacketDispatcher {
    private final HandlerConfig config;

    public PacketDispatcher(HandlerConfig config, Object handlers) {
        this.config = config;
    }

    public void dispatch(final Response.Result result) {
        config.post(new Runnable() {
            @Override
            public void run() {
                Log.i("PacketDispatcher", "answer " + result.header.getServiceId() + "/" + result.header.getCommandId()
                        + ": " + result.code);
            }
        });
    }
}
