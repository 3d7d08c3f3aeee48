/*
 * Backs the push service API with local state and tasks. The read methods go straight to
 * SettingsPrefs. The two config setters modify the PushConfig that SettingsPrefs returns, wrap it
 * in a SetNoDisturbTask bound to the current invocation and send it through TaskDispatcher. enable
 * hands its flag and the invocation to MixPushManager instead, and the two FCM methods only
 * inspect extras on the Intent they are given.
 */
package com.netease.nimlib.mixpush.impl;

import android.content.Intent;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SessionManager;
import com.netease.nimlib.invoke.InvocationHook;
import com.netease.nimlib.log.core.impl.CoreLogger;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.session.PushConfig;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.session.TaskDispatcher;
import com.netease.nimlib.session.request.TaskState;
import com.netease.nimlib.session.request.settings.SetNoDisturbTask;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

/**
 * 推送服务
 */
public class MixPushServiceImpl extends InvocationHook implements MixPushService {

    /**
     * 离在线推送管理
     * @param enable 是否启用
     * @return 空，结果通过调用回调返回
     */
    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        // The invocation from getInvocation() goes along with the flag, so whatever MixPushManager
        // does with the request is what completes this call.
        MixPushManager.enqueueRequest(enable, getInvocation());
        return null;
    }

    /**
     * 获取推送勿扰配置
     * @return 推送勿扰配置
     */
    @Override
    public NoDisturbConfig getPushNoDisturbConfig() {
        return SettingsPrefs.getConfig();
    }

    /**
     * 判断混合推送是否开启
     * @return 切换状态
     */
    @Override
    public boolean isEnable() {
        return SettingsPrefs.isMixPushEnabled();
    }

    @Override
    public boolean isFCMIntent(Intent intent) {
        // Both decoded extras must be present, and a null intent gives false instead of throwing.
        return intent != null && intent.hasExtra(ConfigStrings.decode("")) && intent.hasExtra(ConfigStrings.decode(""));
    }

    /**
     * 判断推送勿扰配置是否存在
     * @return (true)存在 or (false)不存在
     */
    @Override
    public boolean isPushNoDisturbConfigExist() {
        PushConfig config = SettingsPrefs.getConfig();
        // A stored config that is switched off counts as absent, and a null config gives false.
        return config != null && config.isEnabled();
    }

    /**
     * 获取当前推送通知消息详情状态
     * @return 推送的通知 (true)不显示消息详情 or (false)显示消息详情
     */
    @Override
    public boolean isPushShowNoDetail() {
        PushConfig config = SettingsPrefs.getConfig();
        return config.isShowNoDetail();
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        // Null when the intent or its extras are missing; Bundle.getString also yields null when
        // the key is absent.
        if (intent != null && intent.getExtras() != null)
            return intent.getExtras().getString(ConfigStrings.decode(""));
        return null;
    }

    /**
     * 设置推送勿扰配置
     * @param enable 是否开启消息推送免打扰(true-免打扰 false-不免打扰)
     * @param startTime 消息推送免打扰开始时间
     * @param endTime 消息推送免打扰结束时间
     * @return 空，结果通过调用回调返回
     */
    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean enable, String startTime, String endTime) {
        // Outside the logged-in state the invocation is cancelled with code 1 and the stored
        // config is left untouched.
        if (SessionManager.getLoginStatus() != StatusCode.LOGINED) {
            CoreLogger.warn(ConfigStrings.decode(""));
            getInvocation().setCode(1).cancel();
            return null;
        }

        // The object from SettingsPrefs is changed in place, and that same object is what the task
        // carries.
        PushConfig config = SettingsPrefs.getConfig();
        config.setOpen(enable);
        config.setStartTime(startTime);
        config.setStopTime(endTime);

        TaskState task = new SetNoDisturbTask(config);
        // Binding the invocation to the task lets the dispatched request report its outcome to the
        // caller.
        task.setInvocation(getInvocation());
        TaskDispatcher.getInstance().sendMessage(task);
        return null;
    }

    /**
     * 设置推送通知消息详情
     * @param noDetail  true-不显示推送消息 false-显示推送消息
     * @return 空，结果通过调用回调返回
     */
    @Override
    public InvocationFuture<Void> setPushShowNoDetail(boolean noDetail) {
        PushConfig config = SettingsPrefs.getConfig();
        // Only the detail flag changes, but the task still sends the whole config, including the
        // current no-disturb fields.
        config.setShowNoDetail(noDetail);
        TaskState task = new SetNoDisturbTask(config);
        task.setInvocation(getInvocation());
        TaskDispatcher.getInstance().sendMessage(task);
        return null;
    }

}
