/*
 * Covers LoginResultHandler and SyncHandler with hand-built answers. The first test sets
 * SessionManager's status itself to show when a 200 login answer is applied and what it does to
 * the stored client list. It also shows that a 302 answer gives PWD_ERROR and empties that list.
 * The second test watches LoginSyncStatus events: a login answer starts the sync in IM mode, and
 * each sync answer ends it. An answer with count 0 leaves the stored count at 0, and an answer
 * with count 7 stores 7.
 */
package com.netease.nimlib.push.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.config.DatabaseManager;
import com.netease.nimlib.push.MixPushInfo;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.PushPreferences;
import com.netease.nimlib.push.SessionStore;
import com.netease.nimlib.push.packet.a_2;
import com.netease.nimlib.push.protocol.response.AckResponse;
import com.netease.nimlib.push.protocol.response.SyncAck;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.session.SessionEntry;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.superteam.SuperTeamItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * N01: the login and sync answers of the long connection. A login answer counts only while logging in and keeps the
 * account's other clients (not this device); the sync runs from the login answer until a sync answer with a count,
 * which drops the super teams that have no stored time.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncHandlersTest {
    /**
     * A single Application is shared by both tests, so every init, preference and database call
     * uses the same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a login answer: the code goes to b on an a_2 made from 2 and 2, the entries hold one
     * SessionEntry per device id given, and the MixPushInfo and Payload are fixed.
     */
    private static AckResponse ack(int code, String... devices) {
        a_2 header = new a_2(2, 2);
        header.b((short) code);
        ArrayList<SessionEntry> entries = new ArrayList<>();
        for (String device : devices) {
            entries.add(new SessionEntry(device));
        }
        return new AckResponse(header, new MixPushInfo(1, 0, ""), new AckResponse.Payload(), entries);
    }

    /**
     * The count is the only value that differs between the sync answers built here.
     */
    private static SyncAck syncAck(long count) {
        return new SyncAck(new a_2(5, 1), count);
    }

    /**
     * Reads the stored client list back as ids in stored order, so the assertions can compare
     * plain string lists.
     */
    private static List<String> storedClients() {
        List<String> ids = new ArrayList<>();
        for (SessionEntry entry : SessionStore.get()) {
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void loginAnswerCountsWhileLoggingInAndKeepsTheOtherClients() {
        SdkConfig.init(app, new SDKOptions());
        PushManager push = PushManager.getInstance();
        push.start(app);
        try {
            // Seeding one entry lets the test tell an ignored answer, which leaves old in place,
            // from an applied one, which replaces it.
            SessionStore.save(new ArrayList<>(Arrays.asList(new SessionEntry("old"))));
            SessionManager.setStatus(StatusCode.LOGINED);
            new LoginResultHandler(true).handleResponse(ack(200, "pc"));
            assertEquals(Arrays.asList("old"), storedClients());

            SessionManager.setStatus(StatusCode.LOGINING);
            // Only pc is stored afterwards: the entry equal to PushPreferences.getDeviceId is
            // dropped, and old is gone because the list is replaced, not merged.
            new LoginResultHandler(true).handleResponse(ack(200, PushPreferences.getDeviceId(), "pc"));
            assertEquals(StatusCode.LOGINED, SessionManager.getStatus());
            assertEquals(Arrays.asList("pc"), storedClients());
            assertTrue(SettingsPrefs.getStoredLongByName("last_login_time") > 0);

            SessionManager.setStatus(StatusCode.LOGINING);
            new LoginResultHandler(true).handleResponse(ack(302));
            assertEquals(StatusCode.PWD_ERROR, SessionManager.getStatus());
            assertTrue(storedClients().isEmpty());
        } finally {
            push.stop();
        }
    }

    @Test
    public void syncEndsOnItsAnswerAndDropsSuperTeamsWithoutTime() {
        NIMClient.config(app, new SDKOptions());
        NIMClient.initSDK();
        List<LoginSyncStatus> states = new ArrayList<>();
        // The observer is registered before the login answer so that BEGIN_SYNC is captured; each
        // later check reads only the last event in the list.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(states::add, true);

        new LoginResultHandler(false).handleResponse(ack(200));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkConfig.isSyncing());
        assertEquals(ModeCode.IM, SessionManager.getModeCode());
        assertEquals(LoginSyncStatus.BEGIN_SYNC, states.get(states.size() - 1));

        // The local database for account me is opened ahead of the sync answers and the super team
        // saves that follow.
        DatabaseManager.getInstance().openLocalDatabase(app, "me");
        new SyncHandler(false).handleResponse(syncAck(0)); // nothing new: over, with no count stored
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkConfig.isSyncing());
        assertEquals(LoginSyncStatus.SYNC_COMPLETED, states.get(states.size() - 1));
        assertEquals(0L, SettingsPrefs.getStoredLongByName("sync_count"));

        // s2 and s3 each get a stored time of 50 under their own id, and s1 gets none; s1 is the
        // one the count-7 answer removes.
        SuperTeamHelper.save(new SuperTeamItem("s1", 3000, 10L)); // no stored time: gone
        SuperTeamHelper.save(new SuperTeamItem("s2", 200, 10L));
        SuperTeamHelper.save(new SuperTeamItem("s3", 3000, 90L));
        SettingsPrefs.setStoredLongNamed("s2", 50L);
        SettingsPrefs.setStoredLongNamed("s3", 50L);
        new SyncHandler(false).handleResponse(syncAck(7));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkConfig.isSyncing());
        assertEquals(7L, SettingsPrefs.getStoredLongByName("sync_count"));
        assertEquals(LoginSyncStatus.SYNC_COMPLETED, states.get(states.size() - 1));
        // queryAllIds is expected to return s2 before s3, so this comparison also depends on the
        // order the ids come back in.
        assertEquals(Arrays.asList("s2", "s3"), SuperTeamHelper.queryAllIds());
    }
}
