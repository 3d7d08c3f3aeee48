package com.netease.nimlib.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.netease.nimlib.ipc.cp.client.ProviderClient;
import com.netease.nimlib.ipc.packet.IpcMessage;
import com.netease.nimlib.nos.upload.core.lbs.AddressCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N04: an IPC message crosses a process boundary as a parcel; the provider client's reads with no push process. */
@RunWith(RobolectricTestRunner.class)
public class IpcTest {

    @Test
    public void messageSurvivesParcelAndProviderReadsFallBack() throws Exception {
        IpcMessage message = new IpcMessage(17, true, "sync");
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IpcMessage copy = IpcMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(17, copy.getId());
        assertTrue(copy.isFlag());
        assertEquals("sync", copy.getMessage());

        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        ProviderClient client = ProviderClient.getInstance(RuntimeEnvironment.getApplication(), "push");
        assertEquals("none", client.getValue("addresses", "none")); // no provider answers: the default comes back
        assertEquals(0, AddressCache.getInstance().getAddresses().length); // and the LBS defaults (none here) are used
    }
}
