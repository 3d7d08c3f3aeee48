package com.netease.nimlib.r;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** N05: the local user info store (r.e); its SQL is hidden, so only a read of no accounts, which needs none. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoStoreTest {

    @Test
    public void readingNoAccountsGivesNoUsers() {
        assertTrue(e.b(new ArrayList<String>()).isEmpty());
    }
}
