// Stand-in for the NIM IM SDK's com.netease.nimlib.ipc.message.StatusEvent (missing from the checkout): the IM link's
// new login state, with the address it reached and the login it was for.
package com.netease.nimlib.ipc.message;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class StatusEvent {
    public final Result result;
    public String address;
    public int port;
    public LoginInfo loginInfo;

    public StatusEvent(StatusCode status, LoginInfo loginInfo) {
        this.result = new Result(status);
        this.loginInfo = loginInfo;
    }

    public static class Result {
        private final StatusCode status;

        Result(StatusCode status) {
            this.status = status;
        }

        public StatusCode getStatus() {
            return status;
        }

        public String getDesc() {
            return status.getDesc();
        }
    }
}
