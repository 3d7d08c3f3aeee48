/*
 * Holds one process-wide layered configuration store plus the device info used to pick values from
 * it. init replaces any earlier instance and feeds device keys to the shared parser. It then
 * stacks components in order: a base profile, an optional local file, an optional remote URL with
 * a device query string, and a device config. The synchronized static getters read from the store
 * and return defaults or null when there is no instance. uploadFile and addRecord add more remote
 * or local sources to the live store, and shutdown clears it.
 */
package com.netease.nrtc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.cache.CacheEntry;
import com.netease.nrtc.cache.DeviceConfig;
import com.netease.nrtc.cache.PrimaryComponent;
import com.netease.nrtc.cache.PrioritizedItem;
import com.netease.nrtc.config.resolve.ConfigParser;
import com.netease.nrtc.rules.RuleRegistry;
import com.netease.nrtc.engine.impl.CallEngine;
import com.netease.nrtc.engine.rawapi.EngineStrings;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.yunxin.base.http.URIUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ReportManager {
    /**
     * One parser is shared by the local, remote and crash-report items. init resets its device
     * keys on every call, so all of those items match against the same keys.
     */
    private static final ConfigParser sdkConfig = new ConfigParser(ConfigRegistry.resolver);

    /**
     * Each item carries a ConfigStrings name, a priority from 0 to 4 and an optional parser; the
     * base and event items have no parser.
     */
    private static final PrioritizedItem ERROR_PROFILE = new PrioritizedItem(ConfigStrings.getString(""), 0, null);

    private static final PrioritizedItem LOCAL_CACHE = new PrioritizedItem(ConfigStrings.getString(""), 1, sdkConfig);
    private static final PrioritizedItem REMOTE_CACHE = new PrioritizedItem(ConfigStrings.getString(""), 2, sdkConfig);
    private static final PrioritizedItem CRASH_REPORT = new PrioritizedItem(ConfigStrings.getString(""), 3, sdkConfig);

    private static final PrioritizedItem GENERIC_EVENT = new PrioritizedItem(ConfigStrings.getString(""), 4, null);

    /**
     * Replaced by init and cleared by shutdown, both under the class lock; the unsynchronized
     * readers copy it into a local first.
     */
    private static ReportManager instance = null;

    private final RuleRegistry dataStore;
    private final DeviceInfo deviceInfo;

    private ReportManager(Context context) {
        this.dataStore = new RuleRegistry();
        this.deviceInfo = DeviceInfo.create(context);
    }

    /**
     * Builds matching keys from a fixed first entry, then single attributes, up to four-part
     * combinations. Entries with the combined id appear only when both ids exist, giving 13 keys
     * with the id and 11 without.
     */
    private static List<String> buildDeviceKeys(DeviceInfo info) {
        List<String> l = new LinkedList<>();
        String serial = info.getPrimaryAndSecondaryId();

        l.add(ConfigStrings.getString(""));
        l.add(info.getManufacturer());
        l.add(info.getModel());
        l.add(info.getBoard());
        if (!StringUtils.isEmpty(serial)) {
            l.add(serial);
        }
        l.add(info.getSdkVersion());

        l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getModel());
        l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getBoard());

        l.add(info.getBoard() + ConfigStrings.getString("") + info.getModel());
        l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getBoard()
                + ConfigStrings.getString("") + info.getModel());
        l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getBoard()
                + ConfigStrings.getString("") + info.getSdkVersion());

        if (!StringUtils.isEmpty(serial)) {
            l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getBoard()
                    + ConfigStrings.getString("") + info.getModel()
                    + ConfigStrings.getString("") + info.getPrimaryAndSecondaryId());
        }
        l.add(info.getManufacturer() + ConfigStrings.getString("") + info.getBoard()
                + ConfigStrings.getString("") + info.getModel()
                + ConfigStrings.getString("") + info.getSdkVersion());
        return l;
    }

    public static synchronized void uploadFile(Context context, String path) {
        // Returns early for an empty path or one that starts with neither accepted prefix; nothing
        // is added before init or after shutdown.
        if (TextUtils.isEmpty(path) || (!path.startsWith(ConfigStrings.getString("")) && !path.startsWith(ConfigStrings.getString("")))) {
            return;
        }
        if (instance != null) {
            // Remote sources added here get the REMOTE_CACHE priority and are stored under
            // getStorageDir, with a period argument of 86400000 ms, which is one day.
            CacheEntry catalog = CacheEntry.fromUrl(
                    path,
                    getStorageDir(context),
                    86400000L,
                    REMOTE_CACHE
            );
            instance.getStore().addComponent(catalog);
        }
    }

    private RuleRegistry getStore() {
        return this.dataStore;
    }

    /**
     * Unlike getValue, this does not reject collection keys; a null result means there is no
     * instance.
     */
    public static synchronized <T> List<T> getList(ConfigRegistry.ConfigKey key) {
        if (instance == null) {
            return null;
        }
        return instance.getStore().collectValues(key.key);
    }

    /**
     * Prefers the app's external files subdirectory and falls back to the internal cache directory
     * when the external one is unavailable.
     */
    private static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(ConfigStrings.getString(""));
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Clears the store before dropping the instance; with no instance it does nothing.
     */
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.getStore().clear();
            instance = null;
        }
    }

    /**
     * Single-value lookup only: collection keys and a missing instance both give null.
     */
    public static synchronized <T> T getValue(ConfigRegistry.ConfigKey key) {
        if (instance == null || key.collection) {
            return null;
        }
        return instance.getStore().getValue(key.key);
    }

    /**
     * Returns the path only when the file exists as a regular file in the external files
     * subdirectory; there is no cache-directory fallback.
     */
    private static String getLocalFilePath(Context context) {
        File dir = context.getExternalFilesDir(ConfigStrings.getString(""));
        if (dir != null) {
            File destFile = new File(dir, ConfigStrings.getString(""));

            if (destFile.exists() && destFile.isFile()) {
                return destFile.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Reads the field once, so a shutdown between the null check and the field access cannot cause
     * a null dereference here.
     */
    public static DeviceInfo getDeviceInfo() {
        ReportManager current = instance;
        return current != null ? current.deviceInfo : null;
    }

    public static synchronized void init(Context context, String remoteUrl) {
        // Dropping any earlier instance first means repeated init calls start from an empty store.
        shutdown();

        long t = SystemClock.elapsedRealtime();

        instance = new ReportManager(context);
        RuleRegistry ds = instance.getStore();
        DeviceInfo info = instance.deviceInfo;

        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString("") + info.toString());

        // Device keys are set on the shared parser before any parser-backed component is added
        // below.
        sdkConfig.setKeys(buildDeviceKeys(info));

        // 1. basic
        ds.addComponent(new PrimaryComponent(ERROR_PROFILE));

        // 2. local
        String localDir = ReportManager.getLocalFilePath(context);
        // The local component is added only when getLocalFilePath found an existing file.
        if (!StringUtils.isEmpty(localDir)) {
            Trace.i(ConfigStrings.getString(""),
                    ConfigStrings.getString("") + localDir);
            ds.addComponent(CacheEntry.fromFile(localDir, LOCAL_CACHE));
        }

        // 3. remote
        if (!StringUtils.isEmpty(remoteUrl)) {
            Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
            String queryStr = buildQueryString(info, context);
            // The URL is the given base, a separator and the encoded device query, cached under
            // the CRASH_REPORT item at priority 3.
            ds.addComponent(CacheEntry.fromUrl(remoteUrl + ConfigStrings.getString("") + queryStr,
                    getStorageDir(context), 86400000L, CRASH_REPORT));
        }

        // 4. event
        Trace.i(ConfigStrings.getString(""), ConfigStrings.getString(""));
        ds.addComponent(new DeviceConfig(GENERIC_EVENT));

        // Logs how long init took, in milliseconds of elapsed realtime.
        Trace.i(ConfigStrings.getString(""),
                ConfigStrings.getString("")
                        + (SystemClock.elapsedRealtime() - t) + ConfigStrings.getString(""));
    }

    /**
     * Starts with ConfigStrings parts, the engine version and the SDK level. It adds manufacturer,
     * board, model, combined id and channel only when each is non-empty, plus a marker for format
     * 0x100 or 6. Returns the URL-encoded text, or null if encoding throws.
     */
    private static String buildQueryString(DeviceInfo info, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStrings.getString(""));
        sb.append(ConfigStrings.getString(""));
        sb.append(ConfigStrings.getString(""));
        String ver = IRtcEngine.versionName();
        sb.append(ver);
        sb.append(ConfigStrings.getString(""));
        sb.append(info.getSdkVersion());

        if (StringUtils.isNotEmpty(info.getManufacturer())) {
            sb.append(ConfigStrings.getString(""));
            sb.append(info.getManufacturer());
        }
        if (StringUtils.isNotEmpty(info.getBoard())) {
            sb.append(ConfigStrings.getString(""));
            sb.append(info.getBoard());
        }
        if (StringUtils.isNotEmpty(info.getModel())) {
            sb.append(ConfigStrings.getString(""));
            sb.append(info.getModel());
        }
        if (StringUtils.isNotEmpty(info.getPrimaryAndSecondaryId())) {
            sb.append(ConfigStrings.getString(""));
            sb.append(info.getPrimaryAndSecondaryId());
        }
        String meta;
        // A channel set on CallEngine takes precedence; otherwise it is read from the app manifest
        // metadata.
        if (StringUtils.isNotEmpty(CallEngine.metaChannel)) {
            meta = CallEngine.metaChannel;
        } else {
            meta = ReportManager.readMetaChannel(context);
        }
        if (StringUtils.isNotEmpty(meta)) {
            sb.append(ConfigStrings.getString(""));
            sb.append(meta);
        }
        switch (CallEngine.currentFormat) {
            case 0x100:
                sb.append(ConfigStrings.getString(""));
                break;
            case 6:
                sb.append(ConfigStrings.getString(""));
                break;
            default:
                break;
        }

        Trace.d(ConfigStrings.getString(""), ConfigStrings.getString("") + sb.toString());

        String encoded = null;
        try {
            encoded = URIUtils.encodeQuery(
                    sb.toString(),
                    ConfigStrings.getString(""));
        } catch (Exception e) {
            Trace.e(ConfigStrings.getString(""), e.getMessage());
        }
        return encoded;
    }

    /**
     * Any failure, including a package with no metadata bundle, is caught and gives null.
     */
    private static String readMetaChannel(Context context) {
        String retVal = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (info != null) {
                retVal = info.metaData.getString(ConfigStrings.getString(""));
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return retVal;
    }

    /**
     * Does nothing before init. The enabled flag is always applied; type 1 and type 0 then apply
     * their option lists, and any other type only changes the flag.
     */
    public static synchronized void setUploadEnabled(boolean enabled, int type) {
        if (instance == null) {
            return;
        }

        RuleRegistry ds = instance.getStore();

        Trace.i(ConfigStrings.getString(""),
                ConfigStrings.getString("")
                        + enabled + ConfigStrings.getString("")
                        + EngineStrings.decode(CallEngine.stateLock)
        );
        ds.setEnabled(enabled);

        switch (type) {
            case 0x1:
                ds.applyOptions(ConfigRegistry.iceServerList);
                break;
            case 0:
                ds.applyOptions(ConfigRegistry.rtpExtensionList);
                break;
            default:
                break;
        }
    }

    public static synchronized void addRecord(String local) {
        if (TextUtils.isEmpty(local)) {
            return;
        }
        if (instance != null) {
            instance.getStore().addComponent(CacheEntry.fromFile(local, LOCAL_CACHE));
        }
    }

    /**
     * Not synchronized; it copies instance once and returns quietly when there is no instance or
     * no primary component.
     */
    public static void setSampleRate(int rate) {
        ReportManager current = instance;
        if (current == null) {
            return;
        }
        PrimaryComponent p = current.getStore().getPrimary();
        if (p == null) {
            return;
        }
        p.setSampleRate(rate);
    }

    /**
     * False with no instance, for collection keys, or when the store lacks the key.
     */
    public static synchronized boolean isEnabled(ConfigRegistry.ConfigKey key) {
        return instance != null && !key.collection && instance.getStore().hasKey(key.key);
    }

    public static synchronized String getString(
            ConfigRegistry.ConfigKey key,
            String defVal
    ) {
        return getOrDefault(key, defVal);
    }

    public static synchronized boolean getBoolean(
            ConfigRegistry.ConfigKey key,
            boolean defVal
    ) {
        // T is inferred as Boolean here; a missing value is replaced by defVal before unboxing, so
        // no null reaches the primitive return.
        return getOrDefault(key, defVal);
    }

    public static synchronized int getInt(
            ConfigRegistry.ConfigKey key,
            int defVal
    ) {
        return getOrDefault(key, defVal);
    }

    public static synchronized float getFloat(
            ConfigRegistry.ConfigKey key,
            float defVal
    ) {
        return getOrDefault(key, defVal);
    }

    /**
     * Returns defVal when there is no instance, for collection keys, when the stored value is
     * null, or when the store lookup throws.
     */
    public static synchronized <T> T getOrDefault(ConfigRegistry.ConfigKey key, T defVal) {
        if (instance == null || key.collection) {
            return defVal;
        }
        try {
            T actVal = instance.getStore().getValue(key.key);
            return actVal != null ? actVal : defVal;
        } catch (Exception e) {
            return defVal;
        }
    }
}
