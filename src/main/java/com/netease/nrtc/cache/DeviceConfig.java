/*
 * Builds a set of default configuration values from the device's Build fields (manufacturer,
 * board, model, hardware, device) and hands them to the CacheBase it extends. The constructor
 * calls loadDeviceConfig, which runs each apply step in a fixed order against one shared map. Most
 * steps first write a fallback value for their key and then overwrite it for matching devices;
 * others write only when a device matches and leave the key absent otherwise. Two steps fill a
 * nested map that is stored under the rtpExtensionList key. Entries rejected by
 * ConfigRegistry.resolve are logged and dropped before the rest is merged.
 */
package com.netease.nrtc.cache;

import android.os.Build;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.ConfigRegistry;
import com.netease.nrtc.rules.FilterList;
import com.netease.yunxin.base.trace.Trace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 设备内置默认配置，基于品牌/机型进行识别，未覆盖设备使用缺省值
 */
public class DeviceConfig extends CacheBase {

    /**
     * Manufacturer, board and model are joined with decoded constant strings between them, once at
     * class load. applyFilterLists compares this whole string, so a match needs all three fields
     * to agree at once.
     */
    private static final String deviceSignature = Build.MANUFACTURER + ConfigStrings.decode("")
            + Build.BOARD + ConfigStrings.decode("")
            + Build.MODEL;

    /**
     * Loading runs inside the constructor, after super(priority), so the device values are already
     * merged when the object is returned.
     */
    public DeviceConfig(PrioritizedItem priority) {
        super(priority);
        loadDeviceConfig();
    }

    /**
     * 按照品牌进行特定配置
     */
    private static void applyVendorFlags(Map<String, Object> config) {
        // One manufacturer gets tcpEnabled false and every other gets true. The model check below
        // runs afterwards, so the listed models end up true even under that manufacturer.
        if (Build.MANUFACTURER.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.tcpEnabled.key, false);
        } else {
            config.put(ConfigRegistry.tcpEnabled.key, true);
        }
        String model = Build.MODEL;
        if (model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.tcpEnabled.key, true);
        }
    }

    /**
     * 按照品牌进行特定配置
     */
    private static void applyBrandFlags(Map<String, Object> config) {
        // Same pattern as applyVendorFlags, for sdpSemantics: one manufacturer false, all others
        // true, and the listed models forced back to true.
        if (Build.MANUFACTURER.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.sdpSemantics.key, false);
        } else {
            config.put(ConfigRegistry.sdpSemantics.key, true);
        }
        String model = Build.MODEL;
        if (model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.sdpSemantics.key, true);
        }
    }

    private static void applyDefaultOff(Map<String, Object> config) {
        // Written unconditionally, so every device gets simulcastEnabled false from this source.
        config.put(ConfigRegistry.simulcastEnabled.key, false);
    }

    private static void applyModelFlags(Map<String, Object> config) {
        // Fallback false; only the five models below, matched exactly and case-sensitively, switch
        // fecEnabled to true.
        config.put(ConfigRegistry.fecEnabled.key, false);
        String model = Build.MODEL;
        if (model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.fecEnabled.key, true);
        }
    }

    private static void applyHardwareLevel(Map<String, Object> config) {
        // Fallback 4. It becomes 32 only when the manufacturer matches ignoring case and HARDWARE
        // starts with either prefix; both conditions are required.
        config.put(ConfigRegistry.audioSampleRate.key, 4);
        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && (Build.HARDWARE.startsWith(ConfigStrings.decode(""))
                || Build.HARDWARE.startsWith(ConfigStrings.decode("")))) {
            config.put(ConfigRegistry.audioSampleRate.key, 32);
        }
    }

    private static void applyModelFlagSet(Map<String, Object> config) {
        // Fallback false; exactly two model names flip rotationEnabled to true.
        config.put(ConfigRegistry.rotationEnabled.key, false);
        String model = Build.MODEL;
        if (model.equals(ConfigStrings.decode(""))
                || model.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.rotationEnabled.key, true);
        }
    }

    private static void applyDisabledFeature(Map<String, Object> config) {
        // Written unconditionally as false, with no device override.
        config.put(ConfigRegistry.debugDumpEnabled.key, false);
    }

    private static void applyFilterLists(Map<String, Object> config) {
        // turnCredentials has no fallback, so on non-matching devices the key is absent. If both
        // the model and the full signature match, the second put replaces the first. Each list has
        // one include and a null excludes, which FilterList.create turns into an empty String
        // array.
        if (Build.MODEL.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.turnCredentials.key, FilterList.create(new String[]{ConfigStrings.decode("")} , null, String.class));
        }

        if (deviceSignature.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.turnCredentials.key, FilterList.create(new String[]{ConfigStrings.decode("")} , null, String.class));
        }
    }

    private static void applyModelFlag(Map<String, Object> config) {
        // Fallback false. The first group of device/model pairs and single-field matches sets true
        // and returns, so the manufacturer-specific check further down runs only when that group
        // misses.
        config.put(ConfigRegistry.mirrorEnabled.key, false);
        if ((Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || (Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || (Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || (Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || (Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))
                || Build.DEVICE.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.mirrorEnabled.key, true);
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))) {
            String model = Build.MODEL;
            // Within this manufacturer, the first four names match as substrings of the model and
            // the rest as exact, case-sensitive names.
            if (model != null && (model.contains(ConfigStrings.decode(""))
                    || model.contains(ConfigStrings.decode(""))
                    || model.contains(ConfigStrings.decode(""))
                    || model.contains(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode(""))
                    || model.equals(ConfigStrings.decode("")))) {
                config.put(ConfigRegistry.mirrorEnabled.key, true);
            }
        }
    }

    private static void applyCodecLevel(Map<String, Object> config) {
        // Every branch writes this same level 2 and returns, so the order of the checks only
        // decides which check stops the search. If no branch matches, codecPriority stays absent
        // from the nested map.
        Integer level = 2;
        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && (Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && (Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && (Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode("")))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }

        // The first model name here is compared case-sensitively and the others ignoring case.
        if (Build.MODEL.equals(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))
                || Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }

        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.codecPriority.key, level);
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.codecPriority.key, level);
        }
    }

    /**
     * 按照品牌/型号进行特定配置
     */
    private static void applyModelLevel(Map<String, Object> config) {
        // videoLayerMask is written as 0 for one model, or for one manufacturer/model pair; other
        // devices leave it absent, so the nested map can end up empty.
        if (Build.MODEL.equals(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.videoLayerMask.key, 0x0);
            return;
        }
        if (Build.MANUFACTURER.equalsIgnoreCase(ConfigStrings.decode(""))
                && Build.MODEL.equalsIgnoreCase(ConfigStrings.decode(""))) {
            config.put(ConfigRegistry.videoLayerMask.key, 0x0);
        }
    }

    public void loadDeviceConfig() {
        Map<String, Object> config = new HashMap<>(16);
        applyVendorFlags(config);
        applyBrandFlags(config);
        applyDefaultOff(config);
        applyModelFlags(config);
        applyHardwareLevel(config);
        applyModelFlagSet(config);
        applyDisabledFeature(config);
        applyFilterLists(config);
        applyModelFlag(config);

        // The nested map is stored as a single value, so the validity check below resolves it as a
        // whole under rtpExtensionList rather than entry by entry.
        Map<String, Object> subMap = new HashMap<>();
        applyCodecLevel(subMap);
        applyModelLevel(subMap);
        config.put(ConfigRegistry.rtpExtensionList.key, subMap);

        // 校验有效性，无法识别的项被移除
        Iterator<Map.Entry<String, Object>> checker = config.entrySet().iterator();
        // Removal goes through the iterator; calling config.remove inside this loop would throw
        // ConcurrentModificationException on the HashMap.
        while (checker.hasNext()) {
            Map.Entry<String, Object> e = checker.next();
            if(ConfigRegistry.resolve(e.getKey(), e.getValue()) == null) {
                Trace.w(ConfigStrings.decode(""), ConfigStrings.decode("") + e.getKey());
                checker.remove();
            }
        }
        // Only entries that passed the resolve check reach mergeValues.
        mergeValues(config, false);
    }

}
