/*
 * Builds RTS tunnel notice bodies byte by byte, runs them through TunnelNotifyPacket.process, and
 * checks the decoded session record and notify option. It then drives RtsSession's connect
 * fallback on the main looper. Body lays fields out in the order the packet reads them, so
 * notice() must append them in exactly that sequence. Only the trailing notify-attach map and the
 * header code vary between calls. The session test steps queued looper tasks one at a time, each
 * standing for a failed connect attempt, and records the listener's calls in a shared list.
 */
package com.netease.nimlib.rts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.rts.internal.RtsConfig;
import com.netease.nimlib.rts.internal.RtsListener;
import com.netease.nimlib.rts.internal.RtsSession;
import com.netease.nimlib.rts.tunnel.notify.TunnelNotifyPacket;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** N17: an RTS tunnel notice unpacked into its record and notify option; an RTS session's connect and retry rules. */
@RunWith(RobolectricTestRunner.class)
public class RtsTunnelTest {

    /** Little-endian body writer, in the layout the link packets use. */
    private static class Body {
        /**
         * Collects every written field; unpack() wraps a copy taken by toByteArray, so writes made
         * after unpacking are not seen by that Unpack.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        /**
         * Writes exactly size bytes of v in little-endian order. Size must match the boxed type: 8
         * for Long, 4 for Integer, 2 for Short, 1 for Byte. A smaller size overflows the buffer, a
         * larger one appends zero bytes, and any other type fails the Byte cast.
         */
        Body put(int size, Object v) {
            ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            if (v instanceof Long) b.putLong((Long) v);
            else if (v instanceof Integer) b.putInt((Integer) v);
            else if (v instanceof Short) b.putShort((Short) v);
            else b.put((Byte) v);
            out.write(b.array(), 0, size);
            return this;
        }

        Body l(long v) { return put(8, v); }
        Body i(int v) { return put(4, v); }
        /**
         * Booleans go out as one byte, 1 for true and 0 for false.
         */
        Body b(boolean v) { return put(1, (byte) (v ? 1 : 0)); }

        /**
         * Strings are length-prefixed with a 2-byte little-endian count of UTF-8 bytes, then the
         * bytes themselves; "alice", for example, becomes 05 00 followed by five bytes.
         */
        Body s(String v) {
            byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
            put(2, (short) bytes.length);
            out.write(bytes, 0, bytes.length);
            return this;
        }

        /**
         * Writes a map as a 4-byte entry count, then int-key and string-value pairs. kv must
         * alternate Integer keys and String values: an odd length throws on the missing value, and
         * an empty call writes only a zero count.
         */
        Body props(Object... kv) {
            i(kv.length / 2);
            for (int k = 0; k < kv.length; k += 2) i((Integer) kv[k]).s((String) kv[k + 1]);
            return this;
        }

        Unpack unpack() {
            return new Unpack(ByteBuffer.wrap(out.toByteArray()));
        }
    }

    /**
     * Writes the fields in read order: session id 42, source "alice", start time 1000, and a
     * tunnel count of 2 with two tunnel maps. One extra entry "k"=7 follows, then the muted flag,
     * a string no assertion reads, duration 60, the payload, and last the caller's notify-attach
     * map.
     */
    private static TunnelNotifyPacket notice(short code, Object... notifyAttach) throws Exception {
        Body body = new Body().l(42).s("alice").l(1000).i(2)
                .props(2, "1", 5, "room").props(2, "2")
                .i(1).s("k").l(7)
                .b(true).s("ignored").l(60).s("payload")
                .props(notifyAttach);
        TunnelNotifyPacket packet = new TunnelNotifyPacket();
        a_2 header = new a_2(11, 3);
        // The header code decides whether process reads the body: 200 has it decoded, 404 leaves
        // it unread.
        header.b(code);
        packet.setHeader(header);
        // process returns null for a notice; the helper asserts this on every call before handing
        // back the filled packet.
        assertNull(packet.process(body.unpack()));
        return packet;
    }

    @Test
    public void tunnelNoticeIsUnpackedIntoItsRecord() throws Exception {
        // Attach keys 1, 4 and 7 carry the flag, content and sound that buildNotifyOption reads,
        // and the flag value "0" turns apnsInuse off.
        TunnelNotifyPacket packet = notice((short) 200, 1, "0", 4, "content", 7, "ring");
        assertEquals(42, packet.getSessionId());
        assertEquals("alice", packet.getSourceAccid());
        assertEquals(1000, packet.getStartTime());
        // The key-2 values "1" and "2" of the two tunnel maps come back as AUDIO and DATA, in the
        // order written.
        assertEquals(Arrays.asList(RTSTunnelType.AUDIO, RTSTunnelType.DATA), packet.getTunnelTypes());
        assertEquals("room", packet.getTunnels().get(0).getExtraInfo());
        // The extra comes back as a Long because its value was written with l(7).
        assertEquals(Long.valueOf(7), packet.getExtras().get("k"));
        assertTrue(packet.isMuted());
        assertEquals(60, packet.getDuration());
        assertEquals("payload", packet.getPayload());
        RTSNotifyOption option = packet.buildNotifyOption();
        assertFalse(option.apnsInuse);
        assertTrue(option.apnsBadge); // absent: the default
        assertEquals("content", option.apnsContent);
        assertEquals("ring", option.apnsSound);

        // a malformed flag stops the reading: the rest keep their defaults
        option = notice((short) 200, 1, "x", 4, "content").buildNotifyOption();
        // "x" is not a number, so reading stops there. apnsInuse keeps its true default, and the
        // content under key 4 is never read even though it is present.
        assertTrue(option.apnsInuse);
        assertNull(option.apnsContent);

        // a failed answer is not read
        packet = notice((short) 404, 1, "0");
        // With code 404 the body is left unread, so the string and list fields stay null.
        assertNull(packet.getSourceAccid());
        assertNull(packet.getTunnels());
    }

    /**
     * Two proxies and one turn server give three connect attempts in a fixed order. The session
     * sets proxyIps to null while failing over, so each call builds a fresh config.
     */
    private static RtsConfig config(long channelId) {
        RtsConfig config = new RtsConfig();
        config.sessionId = "s1";
        config.channelId = channelId;
        config.encryptToken = new byte[0];
        config.turnIps = new ArrayList<>(Arrays.asList("turn1"));
        config.proxyIps = new ArrayList<>(Arrays.asList("proxy1", "proxy2"));
        return config;
    }

    @Test
    public void sessionTriesEachProxyThenTheTurnServerBeforeReporting() {
        List<String> heard = new ArrayList<>();
        // Every callback appends a tag, so the list shows both which callbacks fired and in what
        // order.
        RtsListener listener = new RtsListener() {
            public void onReady() { heard.add("ready"); }
            public void onClosed() { heard.add("closed"); }
            public void onConnectResult(int code, String filePath, String fileName) { heard.add("result " + code); }
            public void onData(byte[] data, int len, long sequence, long remoteTimestamp) { heard.add("data"); }
            public void onProgress(long sended, int count) { heard.add("progress"); }
            public void onUserInfo(long clientId) { heard.add("user " + clientId); }
            public void onError(int errorCode) { heard.add("error " + errorCode); }
        };
        // The worker is the main looper, so each connect attempt is a queued task that runs only
        // when the test steps the looper.
        Handler worker = new Handler(Looper.getMainLooper());

        RtsSession once = new RtsSession(RuntimeEnvironment.getApplication(), listener, worker, null);
        // A channelId of 0 throws; after that, start with a valid config on the same instance
        // returns false.
        assertThrows(IllegalArgumentException.class, () -> once.start(config(0))); // no channel
        assertFalse(once.start(config(9))); // a session starts once

        RtsSession session = new RtsSession(RuntimeEnvironment.getApplication(), listener, worker, null);
        RtsConfig config = config(9);
        assertTrue(session.start(config));
        // Stepping one task at a time keeps the attempts apart, which idle() would not, since it
        // runs every queued task.
        shadowOf(Looper.getMainLooper()).runOneTask(); // proxy1 fails: proxy2 is tried
        // After the first failure proxyIps still holds both entries, so a failed proxy is not
        // removed from the list.
        assertEquals(2, config.proxyIps.size());
        shadowOf(Looper.getMainLooper()).runOneTask(); // proxy2 fails: the proxies are dropped, turn1 is tried
        assertNull(config.proxyIps);
        // No callback fires while fallbacks remain; only the last failure reaches the listener, as
        // onConnectResult with code 101.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).runOneTask(); // turn1 fails: the owner hears it
        assertEquals(Arrays.asList("result 101"), heard);

        // onError drops 1002 and forwards 7, so heard ends up holding only the connect result and
        // "error 7".
        session.onError(1002); // not passed on
        session.onError(7);
        assertEquals("error 7", heard.get(heard.size() - 1));
        assertEquals(2, heard.size());
        session.close();
        assertFalse(session.isRunning());
    }
}
