// Stand-in for the NIM IM SDK's own com.netease.nimlib.j.g (missing from the checkout): makes the object behind
// NIMClient.getService(X.class) for the service locator (i): the observer services (XxxObserve / XxxObserver) and
// the services the in-process SDK offers (AuthService, MsgService, UserService, ChatRoomService, AVChatService,
// MixPushService) go through nimlib.invoke's dispatch; another service gives null.
package com.netease.nimlib.j;

import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.invoke.ServiceProxy;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;

class g {
    static <T> T a(Class<T> serviceClass) {
        String name = serviceClass.getSimpleName();
        if (name.endsWith("Observe") || name.endsWith("Observer") || serviceClass == AuthService.class
                || serviceClass == MsgService.class || serviceClass == UserService.class
                || serviceClass == ChatRoomService.class || serviceClass == AVChatService.class
                || serviceClass == com.netease.nimlib.sdk.mixpush.MixPushService.class) {
            return ServiceProxy.create(serviceClass);
        }
        return null;
    }
}
