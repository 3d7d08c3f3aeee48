/*
 * Holds one RtcEngine, the settings it is built from, and one RtcEventDispatcher that passes
 * engine callbacks on to listeners. Callers must run init first, because it stores the application
 * context and publishes the instance that getInstance returns. setAppId must come before
 * createEngine, which reads both values. Listener calls only take effect after createEngine has
 * made the dispatcher; calls made earlier are silently dropped.
 */
package com.zenrivio.agora;

import android.content.Context;

import com.zenrivio.agora.engine.RtcEventDispatcher;
import com.zenrivio.agora.engine.RtcEventListener;

import io.agora.rtc.RtcEngine;

public class AgoraEngineManager {

    private Context context;
    private String channelName;
    private String token;
    /**
     * Static handle set by init, not created lazily; getInstance returns null until some
     * instance's init has run, and a later init on another instance replaces it.
     */
    private static AgoraEngineManager eventHandler;
    private RtcEngine engine;
    private RtcEventDispatcher dispatcher;
    private String appId;

    public static AgoraEngineManager getInstance() {
        return eventHandler;
    }

    public void init(Context context) {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // past its lifetime.
        this.context = context.getApplicationContext();
        eventHandler = this;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void destroyEngine() {
        // destroy is static on RtcEngine, so it tears down the engine the library holds, not only
        // this field. The dispatcher is not cleared, so registered listeners stay until the next
        // createEngine replaces it.
        RtcEngine.destroy();
        this.engine = null;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public RtcEngine createEngine(){
        try {
            // A new dispatcher on each call means any listeners added before this call are no
            // longer reached.
            dispatcher = new RtcEventDispatcher();
            engine = RtcEngine.create(context,appId, dispatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return engine;
    }


    public void removeListener(RtcEventListener listener) {
        if (dispatcher != null){
            dispatcher.removeListener(listener);
        }
    }

    public void addListener(RtcEventListener listener) {
        if(dispatcher != null){
            dispatcher.addListener(listener);
        }
    }
}
