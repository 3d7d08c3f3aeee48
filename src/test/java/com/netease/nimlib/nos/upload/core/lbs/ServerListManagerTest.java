package com.netease.nimlib.nos.upload.core.lbs;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N10: with no address list from an LBS (none can be had), uploads go to the configured upload address. */
@RunWith(RobolectricTestRunner.class)
public class ServerListManagerTest {

    @Test
    public void withoutAnLbsListTheConfiguredAddressIsUsed() {
        SDKOptions options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.nosUpload = "http://127.0.0.1:9/upload";
        NIMClient.config(RuntimeEnvironment.getApplication(), options);
        // the stored list's preference slot has a hidden name that other hidden-name values share: start it empty
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();

        assertArrayEquals(new String[]{"http://127.0.0.1:9/upload"}, ServerListManager.getInstance().getAddresses());
        ServerListManager.getInstance().forceRefresh(); // asks the LBS again: nothing answers, the address stays
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"http://127.0.0.1:9/upload"}, ServerListManager.getInstance().getAddresses());
    }
}
