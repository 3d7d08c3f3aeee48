/*
 * Handles sync answers in two modes. For the sync that follows login it clears the syncing flag,
 * stores a nonzero count on success, announces completion, and then brings local teams and super
 * teams up to date: entries without a stored timestamp are deleted or marked missing, and entries
 * whose stored timestamp is missing or older than the team's own are requested from the server.
 * Super teams go out in padded blocks of 500, one block at a time, each sent from the previous
 * block's callback. In login mode it only clears IPC login state and, on failure, refreshes the
 * network connection.
 */
package com.netease.nimlib.push.login;

import android.util.Pair;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.log.impl.core.Logger2;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractRegistry;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.protocol.response.SyncAck;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.session.handler.ResponseHandler;
import com.netease.nimlib.session.request.team.SuperTeamSyncTask;
import com.netease.nimlib.session.request.team.TeamSyncTask;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.task.TaskPriority;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.superteam.SuperTeam;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.superteam.SuperTeamHelper;
import com.netease.nimlib.superteam.SuperTeamItem;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncHandler extends ResponseHandler {
    private final boolean loginMode;

    public SyncHandler(boolean loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    public void handleResponse(Response response) {
        if(!loginMode) {
            notifyInteractSync();

            // A zero count is logged and never saved, and a failed answer is not saved either.
            long count = ((SyncAck) response).getSyncCount();
            if (count == 0) {
                Logger2.logSyncStep(ConfigStrings.getString(""));
            }
            // 设置同步状态
            SdkConfig.setSyncing(false);

            //存储同步
            if (response.isSuccess() && count != 0) {
                SettingsPrefs.saveSyncCount(count);
            }
            Logger2.logSyncStep(ConfigStrings.getString(""));

            // Completion is announced to SdkConfig and observers before team and super team
            // updates are requested.
            SdkConfig.onSyncCompleted();
    
            ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);
    
            syncTeams();
            syncSuperTeams();

        }else{
            // 清除ipc登录状态回调
            PushManager.getInstance().clearIpcState();

            if(!response.isSuccess()) {
                Logger2.logStep(ConfigStrings.getString("") + response.getCode());
                // A failed answer in login mode triggers PushManager.onNetworkChanged, which
                // refreshes the connection.
                PushManager.getInstance().onNetworkChanged();
            }
        }
    }

    private void notifyInteractSync() {
        IMixPushInteract getter = (IMixPushInteract) InteractRegistry.getInstance().get(IMixPushInteract.class);
        if(getter != null) {
            getter.onSync();
        }
    }

    private void syncSuperTeams() {
        List<SuperTeam> teams = SuperTeamHelper.getAllSuperTeams();
        ArrayList<Pair<String, Long>> bigTeams = new ArrayList<>(); //2000 + 超大群
        ArrayList<Pair<String, Long>> smallTeams = new ArrayList<>(); //2000 小群

        ArrayList<String> invalidTeams = new ArrayList<>();
        for (SuperTeam team : teams) {
            // A stored value of 0 puts the team on the missing list and, because the skip test
            // needs a nonzero value, also on a request list with timestamp 0.
            long teDbTimestamp = SettingsPrefs.getStoredLongByKey(team.getId());
            if(teDbTimestamp == 0) {
                invalidTeams.add(team.getId());
            }

            if (teDbTimestamp != 0 && ((SuperTeamItem) team).getTimestamp() <= teDbTimestamp) {
                //服务器没有更好的数据，无需更新
                continue;
            }

            // Teams whose member limit exceeds 2000 go to bigTeams, others to smallTeams, each
            // paired with its stored timestamp.
            if (team.getMemberLimit() > 2000) {
                bigTeams.add(new Pair<>(team.getId(), teDbTimestamp));
            } else {
                smallTeams.add(new Pair<>(team.getId(), teDbTimestamp));
            }
        }

        //删除
        if (invalidTeams.size() > 0) {
            SuperTeamHelper.markMissing(invalidTeams);
        }

        Logger2.logSyncStep(ConfigStrings.getString("") + invalidTeams.size() +
                ConfigStrings.getString("") + invalidTeams.toString());

        //更新
        List<Pair<String, Long>> allTeams = buildBatches(bigTeams, smallTeams);

        // With nothing to request the auth flag is set at once; otherwise the chain starts at
        // index 0 with a step of 500, matching buildBatches' block size.
        if (allTeams == null || allTeams.isEmpty()) {
            ObserverNotifier.notifyAuthFlag(true);
            Logger2.logSyncStep(ConfigStrings.getString(""));
        } else {
            sendBatch(allTeams, 0, 500);

            Logger2.logSyncStep(ConfigStrings.getString("") + allTeams.size() + ConfigStrings.getString("") + allTeams.toString());
        }
    }

    private void syncTeams() {
        List<Team> localTeams = TeamDao.queryCurrentAccountTeams();
        Map<String, Long> bigTeams = new HashMap<>();
        ArrayList<String> invalidTeams = new ArrayList<>();

        for (Team team : localTeams) {
            // As for super teams, a stored 0 both deletes the team and still requests it with
            // timestamp 0.
            long teDbTimestamp = SettingsPrefs.getStoredLongByName(team.getId());
            if(teDbTimestamp == 0) {
                invalidTeams.add(team.getId());
            }

            if (teDbTimestamp != 0 && ((TeamInfo) team).getTimestamp() <= teDbTimestamp) {
                //服务器没有更好的数据，无需更新
                continue;
            }

            // All teams needing an update go into one TeamSyncTask at NORMAL priority; with none,
            // notifyAuthEnabled(true) is sent instead.
            bigTeams.put(team.getId(),teDbTimestamp);
        }

        //删除
        if (invalidTeams.size() > 0) {
            TeamDao.deleteTeams(invalidTeams);
        }

        Logger2.logSyncStep(ConfigStrings.getString("") + invalidTeams.size() + ConfigStrings.getString("") + invalidTeams.toString());

        //更新
        if(bigTeams.size() > 0) {
            TeamSyncTask task = new TeamSyncTask(bigTeams);

            SessionManager.getInstance().sendMessage(task, TaskPriority.NORMAL);

            Logger2.logSyncStep(ConfigStrings.getString("") + bigTeams.size() + ConfigStrings.getString("") + bigTeams.toString());
        }else {
            ObserverNotifier.notifyAuthEnabled(true); //无需更新群信息
            Logger2.logSyncStep(ConfigStrings.getString(""));
        }
    }

    // 每批500个：最多10个大群，其余由小群补足，不足部分以null占位
    private List<Pair<String, Long>> buildBatches(ArrayList<Pair<String, Long>> bigTeams, ArrayList<Pair<String, Long>> smallTeams) {
        // Each loop pass emits one block of exactly 500 slots. Example: 3 big and 600 small give a
        // first block of 3 big and 497 small, then a second of 0 big, 103 small and 397 nulls,
        // 1000 slots in all; 25 big and 5 small give three blocks holding 10+5, 10+0 and 5+0
        // teams.
        int bigTotal = bigTeams.size();
        int smallTotal = smallTeams.size();

        List<Pair<String, Long>> allTeams = new ArrayList<>();

        int bigCrtNum = 0;
        int smallCrtNum = 0;

        while (bigCrtNum < bigTotal || smallCrtNum < smallTotal) {
            int bigCount = Math.min(bigTotal - bigCrtNum, 10);
            if (bigCrtNum < bigTotal) {
                int bigWaitLimit = bigCrtNum + bigCount;
                allTeams.addAll(bigTeams.subList(bigCrtNum, bigWaitLimit));
                bigCrtNum = bigWaitLimit;
            }

            // bigCount is 0 once big teams run out, so small teams then fill whole blocks.
            int smallCount = Math.min(smallTotal - smallCrtNum, 500 - bigCount);
            if (smallCrtNum < smallTotal) {
                int smallWaitLimit = smallCrtNum + smallCount;
                allTeams.addAll(smallTeams.subList(smallCrtNum, smallWaitLimit));
                smallCrtNum = smallWaitLimit;
            }

            // 填充
            int fillerCount = 500 - smallCount - bigCount;
            // Padding keeps every block at 500, so sendBatch slices taken with a count of 500
            // always start on a block boundary.
            for (int i = 0; i < fillerCount; i++) {
                allTeams.add(null);
            }
        }

        return allTeams;
    }

    private void sendBatch(final List<Pair<String, Long>> batches, final int from, final int count) {
        // The chain ends once from reaches the list end; out-of-range or non-positive arguments
        // also stop it without sending.
        if (batches == null || from >= batches.size() || from < 0 || count <= 0) {
            return;
        }

        int min = Math.min(batches.size(), from + count);
        List<Pair<String, Long>> pairs = batches.subList(from, min);

        // Only the part before the first null filler is sent; for the 103-small second block in
        // the example above, the first 103 pairs go out.
        int index = pairs.indexOf(null);

        SuperTeamSyncTask syncTask;
        if (index == -1) {
            syncTask = new SuperTeamSyncTask(pairs);
        } else {
            syncTask = new SuperTeamSyncTask(pairs.subList(0, index));
        }

        final int start = from;
        final int end = min;

        // Whatever the response code, the callback logs the range and sends the block starting at
        // end, so a failed block is not retried.
        RequestCallback2 syncCallback = new RequestCallback2(syncTask) {
            @Override
            public void handleResponse(Response response) {
                Logger2.logSyncStep(ConfigStrings.getString("") + start + ConfigStrings.getString("") + end + ConfigStrings.getString("")
                        + response.getCode());

                sendBatch(batches, end, count);
            }
        };

        SessionManager.getInstance().sendReport(syncCallback);
    }

}
