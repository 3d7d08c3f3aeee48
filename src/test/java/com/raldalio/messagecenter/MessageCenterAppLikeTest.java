package com.raldalio.messagecenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J001/J002: the IM SDK is configured at process start and started with the push certificates after consent. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterAppLikeTest {

    @Test
    public void theImSdkIsConfiguredFirstAndStartedWithThePushConfigLater() {
        Application app = RuntimeEnvironment.getApplication();
        MessageCenterAppLike messageCenter = new MessageCenterAppLike();

        messageCenter.initNIMClient(app);
        assertFalse("configured only, not started before consent", NIMClient.isInitialized());

        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.xmAppId = "xm-app";
        messageCenter.setPushConfig(pushConfig);
        messageCenter.onCreate(app);

        assertTrue(NIMClient.isInitialized());
        assertSame(pushConfig, NIMClient.getOptions().mixPushConfig);
    }
}
