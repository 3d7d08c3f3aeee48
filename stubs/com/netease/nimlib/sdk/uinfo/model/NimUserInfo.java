// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.uinfo.model.NimUserInfo (not served with this API): an IM
// account's profile; the app keeps its own data (user id, call state) in the extension, a JSON object.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

public interface NimUserInfo extends UserInfo {
    String getSignature();

    String getExtension();

    Map<String, Object> getExtensionMap();
}
