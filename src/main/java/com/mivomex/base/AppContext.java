/*
 * Holds app-wide state in one shared instance that other code reaches through getInstance. init
 * must run first: it stores the application context, publishes the instance and registers it with
 * EventBus. setDomainList then picks the server addresses, sets up logging and calls
 * refreshAppInfo, which rebuilds the network ServiceManager. That rebuild reads appKey, loginOut
 * and the server fields, so their setters should run before setDomainList. The remaining fields
 * are flags and values that other code sets and reads here.
 */
package com.mivomex.base;

import android.content.Context;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.config.PreferenceStore;
import com.mivomex.base.config.ServerConfig;
import com.mivomex.base.ui.FeatureSwitchManager;
import com.mivomex.base.ui.PrefsFlags;
import com.eldania.network.ApiConfig;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.LoginOutEvent;
import com.zalvotix.usermanager.model.AppInitDataBean;
import com.sollanor.tool.LogUtils;
import com.sollanor.tool.VersionUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import serveroverride.data.prefs.ServerOverrideStore;

public class AppContext {

    private static AppContext mInstance = null;
    private Context mContext;
    private List<ServerConfig> mDomainList = new ArrayList<>();
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean mInitialized;

    private String serverApi;
    private String serverNewApi;
    private String serverStatistics;
    private String umengAppKey;
    private String appKey;
    private String requestToken;
    private boolean needUpdate;
    private boolean loginOut;
    private AppInitDataBean appInitData;
    private String serverH5;
    private boolean mDebugMode;

    /**
     * Nothing creates the instance here; until init has run, every call throws a RuntimeException
     * instead of returning null.
     */
    public static AppContext getInstance() {
        if (mInstance == null) {
            throw new RuntimeException(ConfigStrings.getString(""));
        }
        return mInstance;
    }

    private void setupLogging() {
        //设置本地日志文件
        LogUtils.initLogging(mContext, loginOut);
    }

    /**
     * Runs on the main thread, and only because init registered this object with EventBus; each
     * posted LoginOutEvent clears the popup preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent event) {
        //退出登录清除
        PrefsFlags.clearPopupPrefs(mContext);
    }

    /**
     * Keeps the application context rather than the passed one, so this long-lived object does not
     * hold an Activity. mInstance is set here, which is what lets getInstance stop throwing.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mInstance = AppContext.this;
        EventBus.getDefault().register(this);
        FeatureSwitchManager.init(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public String getServerH5() {
        return serverH5;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }
    public boolean isNeedUpdate() {
        return needUpdate;
    }
    public boolean isLoginOut() {
        return loginOut;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public boolean isFlagB() {
        return flagB;
    }
    /**
     * 刷新 sdk 域名
     */
    public void refreshAppInfo() {
        // The signing key, user agent and host are read fresh on each call, so calling this again
        // picks up changes from UserManager.
        String signingKey = UserManager.getInstance(mContext).getSigningKey();
        String userAgent = UserManager.getInstance(mContext).getUserAgent();
        String host = VersionUtils.getHost(mContext);

        // 本地保存的服务器地址优先
        if (!TextUtils.isEmpty(ServerOverrideStore.getNewApiServer(mContext))) {
            this.serverNewApi = ServerOverrideStore.getNewApiServer(mContext);
        }

        if (!TextUtils.isEmpty(ServerOverrideStore.getStatisticsServer(mContext))) {
            this.serverStatistics = ServerOverrideStore.getStatisticsServer(mContext);
        }
        // Field mapping: serverApi becomes the fallback URL, serverNewApi the base URL, and
        // serverStatistics is passed to setCertAsset.
        ApiConfig.Builder builder = new ApiConfig.Builder(mContext);
        builder.setWriteTimeout(30L, TimeUnit.SECONDS);
        builder.setReadTimeout(30L, TimeUnit.SECONDS);

        // Network logging follows the loginOut field, the same value setupLogging passes to
        // LogUtils.
        builder.setLoggingEnabled(loginOut);
        builder.setAppId(appKey);
        builder.setFallbackUrl(serverApi);
        builder.setBaseUrl(serverNewApi);
        builder.setCertAsset(serverStatistics);
        builder.setSigningKey(signingKey);
        builder.setUserAgent(userAgent);

        // ServiceManager is initialised from the new config before its instance gets the host
        // name, so each call replaces the earlier configuration.
        ServiceManager.init(builder.build());
        ServiceManager.getInstance().setHostName(host);

    }

    public List<ServerConfig> getDomainList() {
        return mDomainList;
    }
    public boolean isInitialized() {
        return mInitialized;
    }
    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }
    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setLoginOut(boolean loginOut) {
        this.loginOut = loginOut;
    }
    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }
    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public String getString(int res) {
        return mContext.getString(res);
    }
    /**
     * addAll appends, so repeated calls add to the list, and index 0 stays the first entry ever
     * added. If the list is still empty after the add, get(0) throws IndexOutOfBoundsException.
     * Example: with entries A (module "x") and B (module "y") and a stored module of "y", B's four
     * addresses are used; if the stored name matches no entry, A's stay.
     */
    public void setDomainList(List<ServerConfig> domainList) {
        mDomainList.addAll(domainList);
        serverApi = mDomainList.get(0).getServerApi();
        serverStatistics = mDomainList.get(0).getServerStatistics();
        serverH5 = mDomainList.get(0).getServerH5();
        serverNewApi = mDomainList.get(0).getServerNewApi();
        String moduleName = PreferenceStore.readValue(mContext);
        for (ServerConfig bin : mDomainList) {
            if (!TextUtils.equals(moduleName, bin.getModuleName())) {
                continue;
            }
            serverApi = bin.getServerApi();
            serverStatistics = bin.getServerStatistics();
            serverH5 = bin.getServerH5();
            serverNewApi = bin.getServerNewApi();
            break;
        }
        // Logging and the network config are set up only after the addresses are chosen, because
        // refreshAppInfo reads them.
        setupLogging();
        //刷新 sdk 域名
        refreshAppInfo();
    }

    /**
     * 设置友盟渠道
     */
    public void initUmeng(String channel) {
        // Uses the key from setUmengAppKey, so that setter must run first; the channel comes from
        // the caller.
        UMConfigure.init(
                mContext,
                umengAppKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
    }
    public void setServerStatistics(String serverStatistics) {
        this.serverStatistics = serverStatistics;
    }

    public void setServerH5Url(String serverH5) {
        this.serverH5 = serverH5;
    }

    public void setInitialized(boolean initialized) {
        this.mInitialized = initialized;
    }

    public AppInitDataBean getAppInitData() {
        // Created on first use, so callers never get null, but they may get an empty bean before
        // setAppInitData runs.
        if(appInitData == null){
            appInitData = new AppInitDataBean();
        }
        return appInitData;
    }

    /** Whether one of the app's screens is alive (the app is in use). */
    public boolean isActive() {
        // True while ActivityTracker reports a current activity.
        return com.mivomex.base.mvp.ActivityTracker.getCurrentActivity() != null;
    }

    /** The app's switches, as the room's gift-bag page reads them: the init data. */
    public AppInitDataBean getConfig() {
        // Goes through getAppInitData, so this also returns an empty bean rather than null.
        return getAppInitData();
    }

    public void setAppInitData(AppInitDataBean appInitData) {
        this.appInitData = appInitData;
    }


}
