/*
 * Handles the server's answer to a login in one of two modes chosen at construction. In login mode
 * it acts only while status is LOGINING: it reports the code to PushManager, on success sends
 * mix-push info over IPC, saves config and login time and sends a sync packet built from stored
 * tags, then stores the online sessions of other devices. Otherwise it switches to IM mode on
 * success, notifies mix push, marks syncing, sends a SyncTask built from the stored auth info, and
 * always reports the result code to the session-layer SessionManager.
 */
package com.netease.nimlib.push.login;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.antispam.AuthInfo;
import com.netease.nimlib.invoke.ObserverNotifier;
import com.netease.nimlib.ipc.IpcBridge;
import com.netease.nimlib.ipc.packet.IpcMessage;
import com.netease.nimlib.log.LogFacade;
import com.netease.nimlib.log.impl.core.Logger2;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractRegistry;
import com.netease.nimlib.push.MixPushInfo;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.PushPreferences;
import com.netease.nimlib.push.SessionStore;
import com.netease.nimlib.push.packet.property.SyncPacket;
import com.netease.nimlib.push.protocol.request.SyncRequest;
import com.netease.nimlib.push.protocol.response.AckResponse;
import com.netease.nimlib.session.AuthStore;
import com.netease.nimlib.session.SessionEntry;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.session.handler.ResponseHandler;
import com.netease.nimlib.session.request.login.SyncTask;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.sync.key.SyncKey;
import com.netease.nimlib.report.ImLogReporter;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 登陆结果回调
 */

public class LoginResultHandler extends ResponseHandler {
    /**
     * True routes every response to handleLogin, false to handleLoginResponse; fixed for the
     * handler's life.
     */
    private final boolean loginMode;

    public LoginResultHandler(boolean loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * 通过IPC发送登录响应中的推送信息
     */
    private void sendLoginInfo(AckResponse response) {
        // The push info goes out only while the app-level SessionManager reports not logged in; a
        // flag of 1 becomes true in the IpcMessage.
        if (!SessionManager.isLoggedIn()) {
            MixPushInfo info = response.getPushInfo();

            IpcMessage push = new IpcMessage(info.getId(), info.getFlag() == 1, info.getMessage());

            IpcBridge.send(push);
            LogFacade.logEvent(ConfigStrings.getString("") + push.toString());
        }
    }

    /**
     * 登陆成功后同步数据
     */
    private void handleLoginResponse(AckResponse response) {
        if (response.isSuccess()) {
            //登录成功，设置模式
            SessionManager.setMode(ModeCode.IM);
            // 混合推送
            notifyMixPush(response);
            // 设置同步状态
            SdkConfig.setSyncing(true);
            // Syncing is set before the sync task goes out; SyncHandler clears it when the
            // matching non-login sync answer arrives.
            Logger2.logSyncStep(ConfigStrings.getString(""));
            ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);
            // 通知服务器读取数据
            AuthInfo info = AuthStore.getAuthInfo();

            SyncTask task = new SyncTask(info.getAccount(), info.getToken(), info.getSecret());

            // Two SessionManager classes are used here: the imported app-level one sets the mode,
            // while this fully qualified session-layer one sends the task and receives the result
            // code.
            com.netease.nimlib.session.SessionManager.getInstance().sendMessage(task);
        }

        // Runs on failure too, so the session layer hears every result code.
        com.netease.nimlib.session.SessionManager.getInstance().onLoginResult(response.getCode());
    }

    /**
     * 通知混合推送互踢处理结果
     */
    private void notifyMixPush(AckResponse response) {
        // Builds the same IpcMessage as sendLoginInfo but delivers it in-process to the registered
        // IMixPushInteract; nothing happens when none is registered.
        MixPushInfo info = response.getPushInfo();
        int id = info.getId();
        boolean flag = info.getFlag() == 1;
        String data = info.getMessage();

        IMixPushInteract getter = (IMixPushInteract) InteractRegistry.getInstance().get(IMixPushInteract.class);
        if (getter != null) {
            getter.onMixPush(new IpcMessage(id, flag, data));
        }
    }

    private void onLoginSuccess(AckResponse response) {
        // Saves the payload's config entry 103, then the login time, before the sync packet is
        // sent.
        SettingsPrefs.saveConfig(response.getPayload().getConfig(103));

        SettingsPrefs.setLastLoginTime(TimeUtils.getCurrentTime());

        sendSyncPacket();
    }

    @Override
    public void handleResponse(Response response) {
        if (loginMode) {
            handleLogin((AckResponse) response);
            // The code is reported to ImLogReporter even when handleLogin returned early because
            // status was not LOGINING.
            ImLogReporter.getInstance().onSendStatus(response.getCode());

        } else {
            // login正常应答
            handleLoginResponse((AckResponse) response);
        }
    }

    /**
     * 处理登录请求的回应
     */

    private void handleLogin(AckResponse response) {
        // Answers arriving in any other status are ignored entirely, including the session
        // bookkeeping at the end.
        if (SessionManager.getStatus() != StatusCode.LOGINING) {
            return;
        }

        if (response.isSuccess()) {
            Logger2.logStep(ConfigStrings.getString("") + SdkConfig.getAccount());
        } else {
            Logger2.logStep(ConfigStrings.getString("") + response.getCode());
        }

        //回传登录结果
        PushManager.getInstance().onConnectStatus(response.getCode());

        // onConnectStatus above runs for every code; only the IPC message, saved settings and sync
        // packet depend on success.
        if (response.isSuccess()) {
            //发送ipc消息
            sendLoginInfo(response);
            //登录成功，初始化数据
            onLoginSuccess(response);
        }

        // 处理在线session
        ArrayList<SessionEntry> entries = response.getEntries();
        // Entries whose id equals this device's id are removed from the list in place, so only
        // other devices' sessions are saved; a null or empty list clears the stored sessions
        // instead.
        if (entries != null && entries.size() > 0) {

            // 筛选其他端
            String deviceId = PushPreferences.getDeviceId();
            Iterator<SessionEntry> ite = entries.iterator();
            while (ite.hasNext()) {
                SessionEntry entry = ite.next();
                if (entry.getId().equals(deviceId)) {
                    ite.remove();
                }
            }

            // 持久化
            SessionStore.save(entries);
        } else {
            // 清除持久化
            SessionStore.clear();
        }
    }

    /**
     * 发送同步请求
     */
    private void sendSyncPacket() {
        // 拉取数据
        SyncPacket packet = new SyncPacket();

        // BASE_TAG, EXTRA_TAG, LEGACY_TAG and SUPER_TEAM are always sent as 0; every other key
        // carries the last tag stored in SettingsPrefs.
        packet.put(SyncKey.BASE_TAG.getKey(), 0);
        packet.put(SyncKey.EXTRA_TAG.getKey(), 0);
        //点对点消息
        long p2pMessageTag = SettingsPrefs.getP2pMessageTag();
        packet.put(SyncKey.P2P_MESSAGE.getKey(), p2pMessageTag);

        //系统消息
        long sysId = SettingsPrefs.getSystemMessageSyncTime();
        packet.put(SyncKey.SYSTEM_MESSAGE.getKey(), sysId);

        packet.put(SyncKey.LEGACY_TAG.getKey(), 0);
        //我的群ID
        long myTeamTag = SettingsPrefs.getTeamSyncTime();
        packet.put(SyncKey.MY_TEAM.getKey(), myTeamTag);

        //群系统消息ID
        long lastMsgId = SettingsPrefs.getTeamSystemMessageTag();
        packet.put(SyncKey.TEAM_SYSTEM_MESSAGE.getKey(), lastMsgId);
        //群通知
        long teamNotifyTimestamp = SettingsPrefs.getTeamNotifyTag();
        packet.put(SyncKey.TEAM_NOTIFY.getKey(), teamNotifyTimestamp);

        //全局忽略通知
        long ignoreNotifyTimestamp = SettingsPrefs.getIgnoreNotifyTag();
        packet.put(SyncKey.IGNORE_NOTIFY.getKey(), ignoreNotifyTimestamp);

        // lastMsgId is reused for several unrelated tags; each put reads it right after it is
        // reassigned, so values never mix.
        lastMsgId = SettingsPrefs.getExtendedTag();
        packet.put(SyncKey.EXTENDED_TAG.getKey(), lastMsgId);

        //群个性设置timetag
        long teamSettingTag = SettingsPrefs.getTeamSettingTag();
        packet.put(SyncKey.TEAM_SETTING.getKey(), teamSettingTag);

        //好友缓存id
        lastMsgId = SettingsPrefs.getFriendSyncTime();
        packet.put(SyncKey.FRIEND.getKey(), lastMsgId);

        //更新时间戳以后的的缓存数据请求
        lastMsgId = SettingsPrefs.getCacheUpdateTag();
        packet.put(SyncKey.CACHE_UPDATE.getKey(), lastMsgId);

        //用户配置服务timetag
        long userSetTimestamp = SettingsPrefs.getUserSettingTag();
        packet.put(SyncKey.USER_SETTING.getKey(), userSetTimestamp);

        //最后一条已读未读消息ID
        if (SdkConfig.getOptions().sessionReadAck) {
            // READ_ACK, and RESEND_READ_ACK further down, are included only when sessionReadAck is
            // enabled in the SDK options.
            long noticeId = SettingsPrefs.getReadAckTag();
            packet.put(SyncKey.READ_ACK.getKey(), noticeId);
            LogFacade.logPush(ConfigStrings.getString("") + noticeId);
        }
        //手机号联系人
        lastMsgId = SettingsPrefs.getPhoneContactTag();
        packet.put(SyncKey.PHONE_CONTACT.getKey(), lastMsgId);
        //非好友
        lastMsgId = SettingsPrefs.getNonFriendTag();
        packet.put(SyncKey.NON_FRIEND.getKey(), lastMsgId);
        //超大群更新
        packet.put(SyncKey.SUPER_TEAM.getKey(), 0);
        //离线同步数据接口
        long offlineSyncTag = SettingsPrefs.getOfflineSyncTag();
        packet.put(SyncKey.OFFLINE_SYNC.getKey(), offlineSyncTag);

        long clienModuletmpTag = SettingsPrefs.getClientModuleTag();
        packet.put(SyncKey.CLIENT_MODULE.getKey(), clienModuletmpTag);

        //最后一条已读未读消息ID
        if (SdkConfig.getOptions().sessionReadAck) {
            long resendNoticeId = SettingsPrefs.getResendReadAckTag();
            LogFacade.logPush(ConfigStrings.getString("") + resendNoticeId);
            packet.put(SyncKey.RESEND_READ_ACK.getKey(), resendNoticeId);
        }
        //云端会话标记
        lastMsgId = SettingsPrefs.getSessionMarkTag();
        packet.put(SyncKey.SESSION_MARK.getKey(), lastMsgId);

        //会话置顶
        if (SdkConfig.getOptions().notifyStickTopSession) {
            // STICK_TOP_SESSION depends on notifyStickTopSession; TEAM_MUTE below reuses myTeamTag
            // instead of a tag of its own.
            lastMsgId = SettingsPrefs.getStickTopSessionTag();
            packet.put(SyncKey.STICK_TOP_SESSION.getKey(), lastMsgId);
        }
        //群静音
        packet.put(SyncKey.TEAM_MUTE.getKey(), myTeamTag);
        //群黑名单
        lastMsgId = SettingsPrefs.getTeamBlacklistTag();
        packet.put(SyncKey.TEAM_BLACKLIST.getKey(), lastMsgId);

        // Sent through PushManager.sendPacket, which stamps a new session header; the logs after
        // it record some of the tags sent.
        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setPacket(packet);

        // 发送同步请求
        PushManager.getInstance().sendPacket(syncRequest);

        Logger2.logStep(ConfigStrings.getString(""));
        Logger2.logStep(ConfigStrings.getString("") + myTeamTag);
        Logger2.logStep(ConfigStrings.getString("") + teamSettingTag);
        Logger2.logStep(ConfigStrings.getString("") + userSetTimestamp);
        Logger2.logStep(ConfigStrings.getString("") + p2pMessageTag);
        Logger2.logStep(ConfigStrings.getString("") + offlineSyncTag);
    }
}
