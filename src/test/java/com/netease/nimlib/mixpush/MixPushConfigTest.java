package com.netease.nimlib.mixpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cymenia.MiApplication;
import com.netease.nimlib.mixpush.model.PushParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N12: the push setup of the application reaches the vendor push config; a vendor is on only with all its keys. */
@RunWith(RobolectricTestRunner.class)
public class MixPushConfigTest {

    @Test
    public void vendorsChosenByCompleteKeys() {
        ((MiApplication) RuntimeEnvironment.getApplication()).initServices();
        for (int type = 5; type <= 10; type++) {
            assertFalse(MixPushConfigManager.isPushTypeEnabled(type)); // the app's vendor keys are hidden: none is set
        }

        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "xm-id";
        config.xmAppKey = "xm-key";
        config.xmCertificateName = "XM_CERT";
        config.hwAppId = "hw-id"; // no certificate: Huawei stays off
        config.oppoAppId = "op-id";
        config.oppoAppKey = "op-key";
        config.oppoAppSercet = "op-secret";
        config.oppoCertificateName = "OPPO_CERT";
        SDKOptions options = new SDKOptions();
        options.mixPushConfig = config;
        NIMClient.config(RuntimeEnvironment.getApplication(), options);
        NIMClient.initSDK();

        PushParams xiaomi = MixPushConfigManager.getPushClient(5);
        assertEquals("xm-id", xiaomi.appId);
        assertEquals("XM_CERT", MixPushConfigManager.getCertificateName(5));
        assertEquals("op-secret", MixPushConfigManager.getPushClient(10).appSecret);
        assertTrue(MixPushConfigManager.isPushTypeEnabled(10));
        assertNull(MixPushConfigManager.getPushClient(6));
        assertNull(MixPushConfigManager.getCertificateName(11));
        assertFalse(MixPushConfigManager.isFcmEnabled());

        com.netease.nimlib.mixpush.model.PushConfig bound = new com.netease.nimlib.mixpush.model.PushConfig(5, "acc", "XM_TOKEN");
        assertTrue(bound.isValid());
        com.netease.nimlib.mixpush.model.PushConfig.save(bound);
        // the saved form joins type and JSON with a hidden delimiter, so the parser finds no '+' and reads no config
        assertNull(com.netease.nimlib.mixpush.model.PushConfig.loadCurrent());
    }
}
