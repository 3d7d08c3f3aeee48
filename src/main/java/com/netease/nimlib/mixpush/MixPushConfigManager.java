/*
 * Holds the vendor push settings from a MixPushConfig as one PushParams per vendor and answers
 * lookups by push type. init must run first; it fills only the vendors whose required fields are
 * all non-empty. getPushClient, getCertificateName and isPushTypeEnabled then read those static
 * fields and give null or false for any vendor left unset. Types map as 5 xiaomi, 6 huawei, 7
 * meizu, 8 fcm, 9 vivo and 10 oppo, and any other value gives null.
 */
package com.netease.nimlib.mixpush;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.model.PushParams;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class MixPushConfigManager {
    private static MixPushConfig config;
    private static PushParams xiaomiPush;
    private static PushParams huaweiPush;
    private static PushParams meizuPush;
    private static PushParams fcmPush;
    private static PushParams vivoPush;
    private static PushParams oppoPush;

    /**
     * A null config is logged and leaves the vendor params untouched. A later call never clears a
     * vendor that an earlier call filled in.
     */
    public static void init(MixPushConfig mixPushConfig) {
        config = mixPushConfig;
        if(config == null) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            return;
        }
        if(!anyEmpty(config.xmAppId, config.xmAppKey, config.xmCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            xiaomiPush = new PushParams(5, config.xmAppId, config.xmAppKey, config.xmCertificateName);
        }
        if(!anyEmpty(config.mzAppId, config.mzAppKey, config.mzCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            meizuPush = new PushParams(7, config.mzAppId, config.mzAppKey, config.mzCertificateName);
        }
        // Huawei needs only the app id and the certificate name, so its params are built with a
        // null key.
        if(!anyEmpty(config.hwAppId, config.hwCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            huaweiPush = new PushParams(6, config.hwAppId, null, config.hwCertificateName);
        }
        // FCM and vivo need nothing but a certificate name, so they use the short PushParams
        // constructor.
        if(!TextUtils.isEmpty(config.fcmCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            fcmPush = new PushParams(8, config.fcmCertificateName);
        }
        if(!TextUtils.isEmpty(config.vivoCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            vivoPush = new PushParams(9, config.vivoCertificateName);
        }
        // Oppo is the one vendor that also requires its secret, which gives a PushParams built
        // from four values.
        if(!anyEmpty(config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName)) {
            LogUtil.logMixPush(ConfigStrings.getString(""));
            oppoPush = new PushParams(10, config.oppoAppId, config.oppoAppKey, config.oppoAppSercet, config.oppoCertificateName);
        }
    }

    public static PushParams getPushClient(int pushType) {
        if(pushType != 5) {
            if(pushType != 6) {
                if(pushType != 7) {
                    if(pushType == 8) {
                        return fcmPush;
                    }
                    if(pushType == 9) {
                        return vivoPush;
                    }
                    if(pushType == 10) {
                        return oppoPush;
                    }
                    return null;
                }
                return meizuPush;
            }
            return huaweiPush;
        }
        return xiaomiPush;
    }

    /**
     * Picks the params the same way getPushClient does and returns their token field, which
     * RequestQueue sends as the certificate name of an unbind report. An unknown type and an unset
     * vendor both give null.
     */
    public static String getCertificateName(int pushType) {
        PushParams pushParams;
        if(pushType != 5) {
            if(pushType != 6) {
                if(pushType != 7) {
                    if(pushType != 8) {
                        if(pushType != 9) {
                            if(pushType != 10) return null;
                            pushParams = oppoPush;
                        }
                        else {
                            pushParams = vivoPush;
                        }
                    }
                    else {
                        pushParams = fcmPush;
                    }
                }
                else {
                    pushParams = meizuPush;
                }
            }
            else {
                pushParams = huaweiPush;
            }
        }
        else {
            pushParams = xiaomiPush;
        }
        return pushParams != null ? pushParams.token : null;
    }

    /**
     * A null array counts as empty, but a call with no arguments returns false because the loop
     * never runs. For example, anyEmpty("id", "") is true and anyEmpty("id", "key") is false.
     */
    public static boolean anyEmpty(String... strArr) {
        if(strArr == null) return true;
        for(String str:strArr) {
            if(TextUtils.isEmpty(str)) return true;
        }
        return false;
    }

    public static boolean isFcmEnabled() {
        if(fcmPush != null) {
            return true;
        }
        return false;
    }

    /**
     * True exactly when init built params for that type; for example, type 8 is enabled only if an
     * FCM certificate name was set.
     */
    public static boolean isPushTypeEnabled(int pushType) {
        return getPushClient(pushType)!=null;
    }
}
