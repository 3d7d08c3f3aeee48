/*
 * Static entry points that turn internal changes into a call to a_2.a with a string key and a
 * payload. The changes include status codes, receipts, messages, team and super-team updates,
 * transfer progress, and friend, event, robot and passthrough notices. Each key is the simple name
 * of an SDK observer interface, or an observer key given by the caller for super teams, followed
 * by a suffix looked up in ConfigStrings. Several single-item helpers wrap their argument in a
 * one-element list and reuse a list method. The team and super-team helpers drop null or empty
 * input, and most other methods forward whatever they get. The only state is the team key prefix,
 * so any thread can call these methods in any order.
 */
package com.netease.nimlib.j;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.session.b_2;
import com.netease.nimlib.recent.o;
import com.netease.nimlib.recent.q;
import com.netease.nimlib.recent.w;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.superteam.a;

import java.util.ArrayList;
import java.util.List;

public class b {

    /**
     * Prefix of every team event key built in this class, taken from TeamServiceObserver's simple
     * name, so renaming that interface changes every team key sent from here.
     */
    public static final String a_4 = TeamServiceObserver.class.getSimpleName();

    /**
     * The status code is passed as is, with no null check, under the auth prefix.
     */
    public static void a(StatusCode code) {
        a_2.a(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), code);
    }

    /**
     * The boolean overloads a, b and c differ only by method name, so callers choose the key
     * suffix and observer prefix by picking the name, not by argument type.
     */
    public static void b(boolean kickedOut) {
        a_2.a(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), kickedOut);
    }

    /**
     * Receipt lists are forwarded unguarded, so a null or empty list is sent too, unlike the team
     * methods below.
     */
    public static void c(List<MessageReceipt> receipts) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), receipts);
    }

    public static void d(List<TeamMessageReceipt> receipts) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), receipts);
    }

    public static void e(List<q> items) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), items);
    }

    public static void f(List<RoamMsgHasMoreOption> options) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), options);
    }

    public static void g(List<StickTopSessionInfo> info) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), info);
    }

    /**
     * Only lists with at least one element are sent; null and empty lists return early, so no
     * empty team list goes out through h.
     */
    public static void h(List<com.netease.nimlib.q.d> teamList) {
        if (teamList == null || teamList.isEmpty()) {
            return;
        }
        a_2.a(a_4 + ConfigStrings.getString(""), teamList);
    }

    /**
     * Same guard as h. i and j take the same element type and differ only in the key suffix, so
     * the caller's choice of method decides the key; a(q.f) routes here.
     */
    public static void i(List<com.netease.nimlib.q.f> team) {
        if (team == null || team.isEmpty()) {
            return;
        }
        a_2.a(a_4 + ConfigStrings.getString(""), team);
    }

    /**
     * Twin of i with its own suffix; a(String, String) routes its looked-up member here.
     */
    public static void j(List<com.netease.nimlib.q.f> team) {
        if (team == null || team.isEmpty()) {
            return;
        }
        a_2.a(a_4 + ConfigStrings.getString(""), team);
    }

    /**
     * User info lists are forwarded without a null or empty check.
     */
    public static void k(List<com.netease.nimlib.r.b> team) {
        a_2.a(UserServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), team);
    }

    public static void a(List<b_2> team) {
        a_2.a(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), team);
    }

    public static void c(o item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(LoginSyncStatus status) {
        a_2.a(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), status);
    }

    public static void c(w item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(boolean enabled) {
        a_2.a(AuthServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), enabled);
    }

    /**
     * com.netease.nimlib.p.k.g is called with the same list before it is sent, so keep this order:
     * the list object handed on afterwards is the one that call received.
     */
    public static void b(List<com.netease.nimlib.p.c> messages) {
        com.netease.nimlib.p.k.g(messages);
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), messages);
    }

    /**
     * Super-team member lists use the caller's observer key in place of a fixed interface name, so
     * one method serves whichever observer the caller names. Null or empty lists are dropped;
     * b(List, String) below has the same body and differs only in the suffix.
     */
    public static void c(List<com.netease.nimlib.superteam.d> teamMembersList, String observerName) {
        if (teamMembersList == null || teamMembersList.isEmpty()) {
            return;
        }
        a_2.a(observerName + ConfigStrings.getString(""), teamMembersList);
    }

    public static void b(com.netease.nimlib.p.c record) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), record);
    }

    public static void c(boolean disabled) {
        a_2.a(SettingsServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), disabled);
    }

    public static void a(SystemMessage msg) {
        a_2.a(SystemMessageObserver.class.getSimpleName() + ConfigStrings.getString(""), msg);
    }

    public static void b(HandleQuickCommentOption item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(CustomNotification item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void b(o info) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), info);
    }

    public static void a(BroadcastMessage result) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), result);
    }

    public static void b(w item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(com.netease.nimlib.p.c message) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), message);
    }

    public static void b(com.netease.nimlib.q.d team) {
        if (team == null) {
            return;
        }
        a_2.a(a_4 + ConfigStrings.getString(""), team);
    }

    /**
     * Wraps the three values in one AttachmentProgress. For example, uuid "m1", current 512, total
     * 2048 goes out as a single object holding 512 of 2048. There is no range check, so current
     * above total is passed through.
     */
    public static void a(String uuid, long current, long total) {
        AttachmentProgress data = new AttachmentProgress(uuid, current, total);
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), data);
    }

    /**
     * Null teams are dropped; the team object is sent as is under the caller's key.
     */
    public static void b(com.netease.nimlib.superteam.c team, String observerName) {
        if (team == null) {
            return;
        }
        a_2.a(observerName + ConfigStrings.getString(""), team);
    }

    public static void b(List<com.netease.nimlib.superteam.d> teamMemberList, String observerName) {
        if (teamMemberList == null || teamMemberList.isEmpty()) {
            return;
        }
        a_2.a(observerName + ConfigStrings.getString(""), teamMemberList);
    }

    /**
     * Wraps one item in a list so this key carries the same list shape that e(List<q>) sends. A
     * null item is dropped here, while e forwards even a null list.
     */
    public static void a(q messageItem) {
        if (messageItem == null) {
            return;
        }
        List<q> items = new ArrayList<>();
        items.add(messageItem);
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), items);
    }

    /**
     * Same pattern as the attachment progress method, but it builds a NosTransferProgress keyed by
     * URL under the NosServiceObserve prefix.
     */
    public static void b(String url, long current, long total) {
        NosTransferProgress data = new NosTransferProgress(url, current, total);
        a_2.a(NosServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), data);
    }

    public static void a(RecentContact contact) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), contact);
    }

    /**
     * The int is boxed to an Integer payload; zero and negative counts are sent unchanged.
     */
    public static void a(int total) {
        a_2.a(SystemMessageObserver.class.getSimpleName() + ConfigStrings.getString(""), total);
    }

    public static void a(RevokeMsgNotification notification) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), notification);
    }

    public static void a(RecentSession item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(HandleQuickCommentOption option) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), option);
    }

    public static void a(o item) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), item);
    }

    public static void a(w message) {
        a_2.a(MsgServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), message);
    }

    /**
     * Unlike b(q.d), which sends the bare team object, this wraps the team in a one-element list
     * before sending under the team prefix.
     */
    public static void a(com.netease.nimlib.q.d teamInfo) {
        if (teamInfo == null) {
            return;
        }
        List<com.netease.nimlib.q.d> infoList = new ArrayList<>(1);
        infoList.add(teamInfo);
        a_2.a(a_4 + ConfigStrings.getString(""), infoList);
    }

    /**
     * Delegates to the list overload. The one-element list can never be empty, so only this null
     * check can stop the send on this path.
     */
    public static void a(com.netease.nimlib.superteam.c teamItem, String targetObserverKey) {
        if (teamItem == null) {
            return;
        }
        List<com.netease.nimlib.superteam.c> data = new ArrayList<>(1);
        data.add(teamItem);
        a(data, targetObserverKey);
    }

    /**
     * A null or empty list returns before any key is built.
     */
    public static void a(List<com.netease.nimlib.superteam.c> atlSSTeamList, String targetObserverKey) {
        if (atlSSTeamList == null || atlSSTeamList.isEmpty()) {
            return;
        }
        a_2.a(targetObserverKey + ConfigStrings.getString(""), atlSSTeamList);
    }

    /**
     * A single member update routes through i, not j, so it shares i's key suffix.
     */
    public static void a(com.netease.nimlib.q.f updateTeamMember) {
        if (updateTeamMember == null) {
            return;
        }
        List<com.netease.nimlib.q.f> updateTeamMembers = new ArrayList<>(1);
        updateTeamMembers.add(updateTeamMember);
        i(updateTeamMembers);
    }

    public static void a(com.netease.nimlib.superteam.d teamMember, String observerKey) {
        if (teamMember == null) {
            return;
        }
        List<com.netease.nimlib.superteam.d> updateTeamMembers = new ArrayList<>(1);
        updateTeamMembers.add(teamMember);
        b(updateTeamMembers, observerKey);
    }

    /**
     * The member comes from q.b.d(teamId, account). When that returns null nothing is sent;
     * otherwise the one-member list goes out through j.
     */
    public static void a(String teamId, String account) {
        com.netease.nimlib.q.f updatedTeamMember = com.netease.nimlib.q.b.d(teamId, account);
        if (updatedTeamMember == null) {
            return;
        }
        List<com.netease.nimlib.q.f> updateTeamMembers = new ArrayList<>(1);
        updateTeamMembers.add(updatedTeamMember);
        j(updateTeamMembers);
    }

    /**
     * Super-team variant of the lookup above. The member comes from a.d(teamId, account), null
     * stops the send, and the result goes through c with the caller's key.
     */
    public static void a(String teamId, String account, String observerKey) {
        com.netease.nimlib.superteam.d stTeamMember = a.d(teamId, account);
        if (stTeamMember == null) {
            return;
        }
        List<com.netease.nimlib.superteam.d> stTeamMemberList = new ArrayList<>(1);
        stTeamMemberList.add(stTeamMember);
        c(stTeamMemberList, observerKey);
    }

    /**
     * Friend, blacklist and mute notices all share the FriendServiceObserve prefix and differ only
     * in suffix; none is null-checked.
     */
    public static void a(FriendChangedNotify notify) {
        a_2.a(FriendServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), notify);
    }

    public static void a(BlackListChangedNotify notify) {
        a_2.a(FriendServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), notify);
    }

    public static void a(MuteListChangedNotify notify) {
        a_2.a(FriendServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), notify);
    }

    public static void a(NosTransferInfo e) {
        a_2.a(NosServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), e);
    }

    /**
     * Event lists are sent unguarded under the EventSubscribeServiceObserver prefix.
     */
    public static void a(ArrayList<Event> events) {
        a_2.a(EventSubscribeServiceObserver.class.getSimpleName() + ConfigStrings.getString(""), events);
    }

    public static void a(RobotChangedNotify notify) {
        a_2.a(RobotServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), notify);
    }

    /**
     * Passthrough data is forwarded unchanged and may be null.
     */
    public static void a(PassthroughNotifyData passthroughNotifyData) {
        a_2.a(PassthroughServiceObserve.class.getSimpleName() + ConfigStrings.getString(""), passthroughNotifyData);
    }

}
