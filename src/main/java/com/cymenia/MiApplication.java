/*
 * Application entry point that builds the global AppContext in onCreate, chooses the server list
 * from a bundled config and starts the messaging client. The remaining services start right away
 * when a stored flag is set; otherwise initServices waits for an AppInitEvent. The class registers
 * itself with EventBus, so its three subscriber methods receive events on the main thread. The
 * static instance is assigned first in onCreate, and the later steps pass it around. initServices
 * uses messageCenter, so it can only work once onCreate has created that object.
 */
package com.cymenia;

import android.app.Activity;
import android.app.Application;
import android.net.http.HttpResponseCache;

import com.zenrivio.agora.AgoraEngineManager;
import com.cymenia.app.util.AppConfigUtils;
import com.cymenia.app.util.PrefsCache;
import com.cymenia.main.bean.AppConfigBean;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.AppInitEvent;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.config.ServerConfig;
import com.mivomex.base.ui.PrefsFlags;
import com.raldalio.messagecenter.MessageCenterAppLike;
import com.raldalio.messagecenter.event.MyLivingInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.LogUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import serveroverride.data.prefs.ServerOverrideStore;

/**
 * 自定义application
 */
public class MiApplication extends Application {
    /**
     * Null until onCreate assigns it; getInstance hands out this value.
     */
    private static MiApplication instance;
    private MessageCenterAppLike messageCenter;
    private MyLivingInfo livingInfo;

    /**
     * Reads the bundled app config and gives the chosen server entries to appContext. If the
     * config cannot be read, no domain list is set, and app info is refreshed only when a new API
     * server override is stored. Each list getter must return a non-null list here, because its
     * result goes straight into addAll.
     */
    private void configureServers(AppContext appContext) {
        AppConfigBean appConfig = AppConfigUtils.readAppConfig(MiApplication.this, ConfigStrings.getString(""));
        if (appConfig == null) { if (ServerOverrideStore.getNewApiServer(this) != null) appContext.refreshAppInfo(); return; } // hidden asset name: no list, only the server setting

        List<ServerConfig> serverConfigs = new ArrayList<>();
        // The flag is read from AppContext.getInstance(), not from the appContext parameter.
        boolean initialized = AppContext.getInstance().isInitialized();

        // When the flag is true, all four lists are merged in the order debug, release,
        // debug_test, release_test; otherwise only the release entries are used.
        if (initialized) {
            serverConfigs.addAll(appConfig.getServerDebug());
            serverConfigs.addAll(appConfig.getServerRelease());
            serverConfigs.addAll(appConfig.getServer_debug_test());
            serverConfigs.addAll(appConfig.getServer_release_test());
        } else {
            serverConfigs.addAll(appConfig.getServerRelease());
        }


        appContext.setDomainList(serverConfigs);


    }


    /**
     * 获取application对象
     */
    public static MiApplication getInstance() {
        return instance;
    }

    /*初始化完成*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppInitEvent(AppInitEvent event) {
        initServices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent event) {

        PrefsCache.removeValue(instance);
    }


    public MyLivingInfo getLivingInfo() {

        return livingInfo;
    }

    /**
     * Starts logging, the crash reporter, per-vendor push settings, the message center, the
     * voice/video engine and an HTTP response cache. pushConfig is filled and handed over before
     * messageCenter.onCreate, so it is in place when the center starts.
     */
    public void initServices() {
        LogUtils.logInfo(ConfigStrings.getString(""));
        CrashReport.initCrashReport(this, ConfigStrings.getString(""), false);

        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.hwCertificateName = ConfigStrings.getString("");
        pushConfig.hwAppId = ConfigStrings.getString("");

        pushConfig.xmCertificateName = ConfigStrings.getString("");
        pushConfig.xmAppId = ConfigStrings.getString("");
        pushConfig.xmAppKey = ConfigStrings.getString("");

        pushConfig.mzCertificateName = ConfigStrings.getString("");
        pushConfig.mzAppId = ConfigStrings.getString("");
        pushConfig.mzAppKey = ConfigStrings.getString("");

        pushConfig.vivoCertificateName = "";

        pushConfig.oppoCertificateName = ConfigStrings.getString("");
        pushConfig.oppoAppKey = ConfigStrings.getString("");
        pushConfig.oppoAppSercet = ConfigStrings.getString("");
        messageCenter.setPushConfig(pushConfig);
        messageCenter.onCreate(this);
        AgoraEngineManager agoraEngineManager = new AgoraEngineManager();
        agoraEngineManager.init(this);
        agoraEngineManager.setAppId(ConfigStrings.getString(""));
        // The cache lives under the app's external files directory, and 128 * 1024 * 1024 caps it
        // at 134,217,728 bytes. An IOException is only printed, so startup continues without a
        // response cache.
        try {
            HttpResponseCache.install(new File(getApplicationContext().getExternalFilesDir(null), ConfigStrings.getString("")), 128 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.logInfo(ConfigStrings.getString(""));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before anything else, so ActivityTracker sees every activity that is created
        // later; showLivingInfoPop depends on that list.
        registerActivityLifecycleCallbacks(ActivityTracker.CALLBACKS);
        //注册订阅
        EventBus.getDefault().register(this);
        Router.init(instance);

        AppContext appContext = new AppContext();
        appContext.init(instance);
        appContext.setLoginOut(false);
        appContext.setLoginOut(PrefsFlags.isPopupEnabled(this));
        appContext.setInitialized(true);
        appContext.setNeedUpdate(false);
        appContext.setRequestToken(getPackageName()); // the package name: what ApkUpdater compares a downloaded APK's package with
        appContext.setDebugMode(true);
        appContext.setServerStatistics(ConfigStrings.getString(""));

        appContext.setServerH5Url(ConfigStrings.getString(""));
        if (!PrefsFlags.isRedPointDisabled(instance)) {
            PrefsFlags.isVipDialogShown(instance);
        }
        // Runs after the AppContext fields are set, so the domain list goes into an already
        // configured context.
        configureServers(appContext);

        LogUtils.logInfo(ConfigStrings.getString(""));
        // Created before the flag check below, because initServices calls setPushConfig and
        // onCreate on this object.
        messageCenter = new MessageCenterAppLike();
        messageCenter.initNIMClient(instance);
        // If the flag is set, services start now; otherwise they wait for an AppInitEvent.
        if (PrefsFlags.isRedPointDisabled(instance)) {
            initServices();
        }

        //umeng
        UMConfigure.preInit(this, ConfigStrings.getString(""), DeviceUtils.resolveChannel(this, AppContext.getInstance().getRequestToken()));


    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        AgoraEngineManager.getInstance().destroyEngine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLivingInfoPop(MyLivingInfo livingInfo) {
        for (Activity activity : ActivityTracker.getActivities()) {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.bindLivingInfo(livingInfo);
                return;
            }

        }

        this.livingInfo = livingInfo;
    }

    public void clearActivities() {

        ActivityTracker.clear();
    }
}
