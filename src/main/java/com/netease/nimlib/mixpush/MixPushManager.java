/*
 * Tracks the active vendor push type and whether push is enabled, and keeps the cached PushConfig
 * token binding in step with them. applyToken, fed an IpcMessage, sets that state through
 * applyPushConfig and may start vendor registration. onPushEvent then reports each new token, and
 * a successful report saves it as the current PushConfig. Notification clicks go to the app's
 * handler first and otherwise open an entrance activity.
 */
package com.netease.nimlib.mixpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.invoke.InvocationRequest;
import com.netease.nimlib.ipc.packet.IpcMessage;
import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.mixpush.dispatch.PushManager;
import com.netease.nimlib.mixpush.dispatch.PushSupport;
import com.netease.nimlib.mixpush.model.PushConfig;
import com.netease.nimlib.mixpush.request.PushRequest;
import com.netease.nimlib.push.PushPreferences;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.report.RequestCallback2;
import com.netease.nimlib.session.response.Response;
import com.netease.nimlib.session.response.mixpush.MixPushResponse;

import java.util.Map;

public class MixPushManager {
    private static MixPushMessageHandler messageHandler;
    private static SharedPreferences preferences;
    private static boolean tokenReported;
    private static boolean pushEnabled;
    /**
     * 0 means no vendor. applyPushConfig also falls back to 0 when the device does not support the
     * requested type.
     */
    private static int pushType;

    public static void setMessageHandler(MixPushMessageHandler mixPushMessageHandler) {
        messageHandler = mixPushMessageHandler;
    }

    public static final boolean isPushEnabled() {
        return pushEnabled;
    }

    public static final int getPushType() {
        return pushType;
    }

    public static final void disablePush() {
        LogUtil.logMixPush(ConfigStrings.getString(""));
        pushEnabled = false;
    }

    /**
     * Does nothing while no vendor is active; otherwise it unregisters the current type.
     */
    public static final void refreshPush() {
        if(pushType == 0) return;
        PushManager.unregisterPush(SdkConfig.getContext(), pushType);
    }

    /**
     * The preferences used here are the ones stored by the last applyPushConfig call.
     */
    public static final void clearPushCache() {
        PushConfig.saveTo(null, preferences);
    }

    public static MixPushMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Sends a push report carrying pushConfig, which is null when unbinding. Only a successful
     * response saves that same config as the cached one; a failure is logged with its result code
     * and leaves the cache as it was.
     */
    private static void reportToken(PushConfig pushConfig){
        LogUtil.logMixPush(ConfigStrings.getString("")+pushConfig);
        SessionManager.getInstance()
                .sendReport(new RequestCallback2(new PushRequest(pushConfig)) {
                    @Override
                    public void onResponse(Response response) {
                        Response result = (MixPushResponse) response;
                        if (result.isSuccess()) {
                            PushConfig.save(pushConfig);
                            LogUtil.logMixPush(ConfigStrings.getString(""));
                        } else {
                            LogUtil.logMixPush(ConfigStrings.getString("")
                                    + (int) result.getResultCode());
                        }
                    }
                });
    }

    public static final void applyToken(IpcMessage ipcMessage) {
        if(ipcMessage==null) return;
        LogUtil.logMixPush(ConfigStrings.getString("") + ipcMessage);
        String message = ipcMessage.getMessage();
        String deviceId = PushPreferences.getDeviceId();
        // The token counts as changed only when the message and the stored device id are both
        // non-empty and differ; an empty value on either side counts as unchanged.
        boolean flag = !TextUtils.isEmpty(message) && !TextUtils.isEmpty(deviceId) && !message.equals(deviceId);
        boolean mixPushEnabled = SettingsPrefs.isMixPushEnabled();
        int pushType = ipcMessage.getId();
        // For type 8, the type of a valid cached config takes over, so a device that earlier bound
        // another vendor keeps that type.
        if(pushType == 8) {
            PushConfig pushConfig = PushConfig.loadCurrent();
            if(pushConfig!=null && pushConfig.isValid()) {
                pushType = pushConfig.getPushType();
            }
        }
        applyPushConfig(SdkConfig.getContext(), pushType, ipcMessage.isFlag(), flag, mixPushEnabled);
    }

    private static final void applyPushConfig(Context context, int pushType, boolean pushEnabled, boolean tokenChanged, boolean mixPushEnabled) {
        preferences = SettingsPrefs.getPrefs();
        MixPushManager.pushType = pushType;
        MixPushManager.pushEnabled = pushEnabled;

        boolean supported = true;
        // An unsupported type is stored as 0, while the parameter keeps the requested value for
        // the comparisons below.
        if(pushType!=0) {
            supported = PushSupport.isSupported(context, pushType);
            if(!supported) {
                MixPushManager.pushType = 0;
                LogUtil.logMixPush(ConfigStrings.getString(""));
            }
        }
        // Registration happens only when a supported vendor is set and mix push is enabled in the
        // settings.
        boolean autoRegister = MixPushManager.pushType != 0 && mixPushEnabled;
        PushConfig pushConfig = PushConfig.loadCurrent();

        LogUtil.logMixPush(ConfigStrings.getString("")
                + pushType + ConfigStrings.getString("")
                + pushEnabled + ConfigStrings.getString("")
                + tokenChanged + ConfigStrings.getString("")
                + mixPushEnabled + ConfigStrings.getString("")
                + supported + ConfigStrings.getString("")
                + pushConfig);

        // Without a valid cache, a null report is sent when push is enabled but registration will
        // not happen, for example push enabled with type 0.
        if (pushConfig==null || !pushConfig.isValid()) {
            if (pushEnabled && !autoRegister) {
                reportToken(null);
            }
        } else {
            // A valid cache is dropped when push is off, when registration will not happen, or
            // when the cache belongs to another vendor, for example cached type 5 with requested
            // type 7.
            if(!pushEnabled || !autoRegister || pushType!=pushConfig.getPushType()) {
                PushConfig.save(null);
            }
        }
        if(!autoRegister) return;
        // A changed token drops the cache before registering again, so the cache never holds the
        // binding from before the change.
        if(tokenChanged) {
            PushConfig.save(null);
        }
        PushManager.registerPush(context, pushType);
    }

    public static final void enqueueRequest(boolean bind, InvocationRequest invocationRequest) {
        RequestQueue.getInstance().enqueue(bind, invocationRequest);
    }

    /**
     * Ignored while no vendor is active. A null or invalid config clears the cache and reports
     * null.
     */
    public static final void onPushEvent(PushConfig pushConfig) {
        if(pushType==0) return;
        if(pushConfig!=null && pushConfig.isValid()) {
            reportToken(pushConfig);
        }
        else {
            PushConfig.save(null);
            reportToken(null);
        }
    }

    /**
     * The new type replaces the current one only when the current one is 8. After that,
     * registration starts if a type is set and the device supports it.
     */
    public static final void setPushType(int newPushType) {
        if(pushType==8) {
            pushType = newPushType;
        }
        if(pushType==0) return;
        if(PushSupport.isSupported(SdkConfig.getContext(), pushType)) {
            PushManager.registerPush(SdkConfig.getContext(), pushType);
        }
    }

    public static final void onNotificationClicked(Context context, Map<String, String> map) {
        if(context==null) return;
        MixPushMessageHandler mixPushMessageHandler = messageHandler;
        // A handler that returns true has consumed the click, and nothing else runs.
        if(mixPushMessageHandler!=null && mixPushMessageHandler.onNotificationClicked(context, map)) {
            return;
        }
        // Type 6 stops here without starting any activity.
        if(pushType==6) return;
        Intent intent = new Intent();
        intent.setComponent(getEntranceComponent(context));
        intent.addFlags(603979776);
        intent.setAction(ConfigStrings.getString(""));
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * Uses the configured notification entrance class when one is set; otherwise it uses the
     * component of the package's launch intent.
     */
    private static ComponentName getEntranceComponent(Context context) {
        StatusBarNotificationConfig statusBarNotificationConfig = SdkConfig.getOptions().statusBarNotificationConfig;
        Class entrance = null;
        if(statusBarNotificationConfig!=null) {
            entrance = statusBarNotificationConfig.notificationEntrance;
        }
        return entrance==null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()
                : new ComponentName(context, entrance);
    }
}
