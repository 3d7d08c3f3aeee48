package com.netease.nimlib.nos.upload.core.lbs;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N10: with no address list from an LBS (none can be had), uploads go to the configured upload address. */
@RunWith(RobolectricTestRunner.class)
public class ServerListManagerTest {

    @Test
    public void withoutAnLbsListTheConfiguredAddressIsUsed() throws Exception {
        SDKOptions options = new SDKOptions();
        options.serverConfig = new ServerAddresses();
        options.serverConfig.nosUpload = "http://127.0.0.1:9/upload";
        NIMClient.config(RuntimeEnvironment.getApplication(), options);
        // the stored list's preference slot has a hidden name that other hidden-name values share: start it empty
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit().clear().commit();
        // an upload that failed earlier in this JVM may have built the list from another configuration: build it anew
        Constructor<ServerListManager> build = ServerListManager.class.getDeclaredConstructor();
        build.setAccessible(true);
        Field instance = ServerListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, build.newInstance());

        assertArrayEquals(new String[]{"http://127.0.0.1:9/upload"}, ServerListManager.getInstance().getAddresses());
        ServerListManager.getInstance().forceRefresh(); // asks the LBS again: nothing answers, the address stays
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"http://127.0.0.1:9/upload"}, ServerListManager.getInstance().getAddresses());
    }
}
