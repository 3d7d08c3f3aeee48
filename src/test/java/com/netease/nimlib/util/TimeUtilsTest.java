package com.netease.nimlib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N17 utilities: the SDK's time helpers: milliseconds of today's clock to whole seconds, rounded. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void currentMillisecondsBecomeExactSeconds() {
        assertEquals(1717171717L, TimeUtils.toSeconds(1717171717171L));
        assertEquals(1717171718L, TimeUtils.toSeconds(1717171717500L));
    }
}
