/*
 * Checks the category numbers NetworkUtils returns: getCategory for a whole NetworkState, and
 * categoryFromType for a connection type and a mobile subtype. Types and subtypes the mapping does
 * not know fall to 0.
 */
package com.netease.nrtc.utility.netinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// N18: the network category the RTC engine sizes its video for, from the connection type and mobile subtype.
@RunWith(RobolectricTestRunner.class)
public class NetworkCategoryTest {

    @Test
    public void connectionTypesMapToCategories() {
        // Only the first NetworkState argument differs between these two lines: false gives 70 and
        // true gives 20 for the same type 1 and subtype 0.
        assertEquals(70, NetworkUtils.getCategory(new NetworkWatcher.NetworkState(false, 1, 0)));
        assertEquals(20, NetworkUtils.getCategory(new NetworkWatcher.NetworkState(true, 1, 0)));
        assertEquals(10, NetworkUtils.categoryFromType(9, 0));
        assertEquals(30, NetworkUtils.categoryFromType(0, 13));
        assertEquals(40, NetworkUtils.categoryFromType(0, 3));
        assertEquals(50, NetworkUtils.categoryFromType(0, 2));
        assertEquals(0, NetworkUtils.categoryFromType(0, 99));
        assertEquals(0, NetworkUtils.categoryFromType(42, 0));
    }
}
