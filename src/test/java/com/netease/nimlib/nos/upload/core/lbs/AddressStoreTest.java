package com.netease.nimlib.nos.upload.core.lbs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N10: the NOS address list cache is fresh for a day after an update, then dropped. */
@RunWith(RobolectricTestRunner.class)
public class AddressStoreTest {

    @Test
    public void cacheExpiresAfterADay() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AddressStore.isCacheFresh(context)); // never updated

        AddressStore.markUpdated(context);
        assertTrue(AddressStore.isCacheFresh(context));

        // the update time and the list share one preference slot while their names are hidden: a day-old time
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putLong("", System.currentTimeMillis() - 86400001L).commit();
        assertFalse(AddressStore.isCacheFresh(context));
        assertNull(AddressStore.loadAddressString(context)); // the stale list was cleared
    }
}
