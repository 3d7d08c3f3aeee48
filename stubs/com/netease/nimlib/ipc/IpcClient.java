// Stand-in for the NIM IM SDK's com.netease.nimlib.ipc.IpcClient (missing from the checkout): the app's side of the
// link to the SDK's IM process, which logs in on NetEase's servers. Those can't be had here, so the link process is
// answered in this one: a login (its account and token checked by SessionManager) reaches LOGINED and its account
// becomes the session's when the token is the one that the app's server registered for the account (putAccount, from
// MessageDelivery), else it is refused as NetEase's server refuses it (PWD_ERROR, 302); a request sent while logged in
// is answered with success; disconnect reports UNLOGIN.
package com.netease.nimlib.ipc;

import android.content.Context;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.ipc.message.AppStateEvent;
import com.netease.nimlib.ipc.message.IpcPacket;
import com.netease.nimlib.ipc.message.StatusEvent;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.request.TaskState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcClient {
    /** The IM accounts with their tokens, as the app's server registered them: the only logins the IM accepts. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Context context;
    private LoginInfo login;

    public IpcClient(Context context) {
        this.context = context;
    }

    public static void putAccount(String account, String token) {
        tokens.put(account, token);
    }

    public void connect(LoginInfo info) {
        SessionManager session = SessionManager.getInstance();
        session.onStatusChanged(new StatusEvent(StatusCode.LOGINING, info));
        if (!info.getToken().equals(tokens.get(info.getAccount()))) {
            session.onStatusChanged(new StatusEvent(StatusCode.PWD_ERROR, info));
            login = null;
            session.onLoginResult((short) 302);
            return;
        }
        login = info;
        SdkConfig.setAccount(info.getAccount());
        session.onStatusChanged(new StatusEvent(StatusCode.LOGINED, info));
        session.onLoginResult((short) 200);
    }

    public void disconnect() {
        if (login != null) {
            login = null;
            SessionManager.getInstance().onStatusChanged(new StatusEvent(StatusCode.UNLOGIN, null));
        }
    }

    public void stop() {
    }

    public void flush() {
    }

    public void send(IpcPacket packet) {
        if (login == null || !(packet.getPayload() instanceof TaskState)) {
            return;
        }
        TaskState request = (TaskState) packet.getPayload();
        a_2 answer = new a_2(request.getServiceId(), request.getCommandId());
        answer.setSerialId(request.getHeader().getSerial());
        SessionManager.getInstance().dispatchIpcPacket(new IpcPacket(IpcPacket.TYPE_RESPONSE, 0, request.answer(answer)));
    }

    public void notifyAppState(AppStateEvent event) {
    }
}
