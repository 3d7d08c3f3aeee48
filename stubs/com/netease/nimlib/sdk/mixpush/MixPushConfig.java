// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.mixpush.MixPushConfig (not served with this API):
// the vendor push certificates and keys, as plain fields. Holds the fields the app and the project's own
// com.netease.nimlib.mixpush.MixPushConfigManager read and write.
package com.netease.nimlib.sdk.mixpush;

import java.io.Serializable;

public class MixPushConfig implements Serializable {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;

    public String hwAppId;
    public String hwCertificateName;

    public String mzAppId;
    public String mzAppKey;
    public String mzCertificateName;

    public String fcmCertificateName;

    public String vivoCertificateName;

    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
}
