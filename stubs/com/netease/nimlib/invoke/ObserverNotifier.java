// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.ObserverNotifier (missing from the checkout): the SDK's
// events to the observer services, as far as the parts in the build send them (friend changes, recent contacts,
// quick comments added and removed).
package com.netease.nimlib.invoke;

import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.impl.ObserverHub;

import java.util.List;

/**
 * Each method hands its argument to ObserverHub under a fixed event: most name an observer service
 * class and its observe method, the online-status, login-sync and other-clients events go out
 * sticky, and the two team-sync flags use plain "Service/method" strings instead of a class.
 */
public class ObserverNotifier {
    public static void notifyMessageItems(List<RecentContact> items) {
        ObserverHub.notify(MsgServiceObserve.class, "observeRecentContact", items);
    }

    public static void notifyFriendChanged(FriendChangedNotify notify) {
        ObserverHub.notify(FriendServiceObserve.class, "observeFriendChangedNotify", notify);
    }

    public static void notifyTeamInfos(List<com.netease.nimlib.teamdb.TeamInfo> teams) {
        ObserverHub.notify(com.netease.nimlib.sdk.team.TeamServiceObserver.class, "observeTeamUpdate", teams);
    }

    public static void notifyTeamMembers(List<com.netease.nimlib.teamdb.TeamMemberInfo> members) {
        ObserverHub.notify(com.netease.nimlib.sdk.team.TeamServiceObserver.class, "observeMemberUpdate", members);
    }

    public static void notifyTeamMemberUpdates(List<com.netease.nimlib.teamdb.TeamMemberInfo> members) {
        ObserverHub.notify(com.netease.nimlib.sdk.team.TeamServiceObserver.class, "observeMemberRemove", members);
    }

    public static void notifyAuthStatusCode(com.netease.nimlib.sdk.StatusCode code) {
        ObserverHub.notifySticky(com.netease.nimlib.sdk.auth.AuthServiceObserver.class, "observeOnlineStatus", code);
    }

    public static void notifyLoginSyncStatus(com.netease.nimlib.sdk.auth.constant.LoginSyncStatus status) {
        ObserverHub.notifySticky(com.netease.nimlib.sdk.auth.AuthServiceObserver.class, "observeLoginSyncDataStatus", status);
    }

    // the teams / the super teams are up to date after the post-login sync (push.login.SyncHandler)
    public static void notifyAuthEnabled(boolean synced) {
        ObserverHub.notify("TeamSync/observeTeamsSynced", synced);
    }

    public static void notifyAuthFlag(boolean synced) {
        ObserverHub.notify("TeamSync/observeSuperTeamsSynced", synced);
    }

    public static void notifyAuthList(java.util.ArrayList<com.netease.nimlib.session.SessionInfo> sessions) {
        ObserverHub.notifySticky(com.netease.nimlib.sdk.auth.AuthServiceObserver.class, "observeOtherClients", sessions);
    }

    public static void notifyQuickCommentOption(com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption option) {
        ObserverHub.notify(MsgServiceObserve.class, "observeAddQuickComment", option);
    }

    public static void notifyQuickComment(com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption option) {
        ObserverHub.notify(MsgServiceObserve.class, "observeRemoveQuickComment", option);
    }
}
