// Stand-in for the NIM IM SDK's own com.netease.nimlib.plugin.PluginManager (missing from the checkout): the services
// that SDK plugins add to the dispatcher; here the chat-room plugin's ChatRoomService and the AVChat plugin's
// AVChatService and the vendor push MixPushService.
package com.netease.nimlib.plugin;

import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.service.AVChatServiceImpl;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.session.impl.ChatRoomServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public Map<Class<?>, Class<?>> getServiceClasses() {
        Map<Class<?>, Class<?>> services = new HashMap<>();
        services.put(ChatRoomService.class, ChatRoomServiceImpl.class);
        services.put(AVChatService.class, AVChatServiceImpl.class);
        services.put(com.netease.nimlib.sdk.mixpush.MixPushService.class,
                com.netease.nimlib.mixpush.impl.MixPushServiceImpl.class);
        return services;
    }

    /** Plugins join the session; the chat-room plugin is joined through getServiceClasses. */
    public void attach(android.content.Context context) {
    }
}
