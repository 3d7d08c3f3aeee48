// Stand-in for the NIM SDK's com.netease.nimlib.session.request.login.SyncTask (missing from the checkout): the request
// that starts the data sync after a login, with the account, token and secret of that login.
package com.netease.nimlib.session.request.login;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.TaskState;

public class SyncTask extends TaskState {
    private final String account;
    private final String token;
    private final String secret;

    public SyncTask(String account, String token, String secret) {
        super(2, 3);
        this.account = account;
        this.token = token;
        this.secret = secret;
    }

    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        packer.put(account);
        packer.put(token);
        packer.put(secret);
        return packer;
    }
}
