package com.netease.nimlib.avchat.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N16: the AVChat RTC config parser: absent entries keep the defaults, a malformed config is refused. */
@RunWith(RobolectricTestRunner.class)
public class RtcConfigParserTest {

    @Test
    public void parsesOrRefuses() {
        RtcConfigParser parser = new RtcConfigParser();
        assertTrue(parser.parse("{}"));
        assertNull(parser.getConfig().roomServerToken);
        assertEquals(0, parser.getConfig().limitVideoQuality);

        assertFalse(new RtcConfigParser().parse("not json"));
        // all entry names are hidden, so every entry is read from the one unnamed key; a token there is taken, then
        // the same value read as the turn server list fails and the config is refused
        RtcConfigParser hidden = new RtcConfigParser();
        assertFalse(hidden.parse("{\"\":\"token-1\"}"));
        assertEquals("token-1", hidden.getConfig().roomServerToken);
    }
}
