// Stand-in for the NIM IM SDK's com.netease.nimlib.export.request.ExportRequest (missing from the checkout): tells the
// server where an exported message file was uploaded (its key to read it, the URL, the caller's extras, the account).
package com.netease.nimlib.export.request;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.request.Request;

import org.json.JSONObject;

import java.util.HashMap;

public class ExportRequest extends Request {
    private final String secretKey;
    private final String url;
    private final HashMap<String, Object> extras;
    private final String account;

    public ExportRequest(String secretKey, String url, HashMap<String, Object> extras, String account) {
        super(7, 26);
        this.secretKey = secretKey;
        this.url = url;
        this.extras = extras;
        this.account = account;
    }

    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        packer.put(secretKey);
        packer.put(url);
        packer.put(account);
        packer.put(extras == null ? "" : new JSONObject(extras).toString());
        return packer;
    }
}
