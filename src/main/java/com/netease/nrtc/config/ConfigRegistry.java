/*
 * Defines a fixed set of configuration keys as public static constants, each tagged with a
 * ConfigKeyAnnotation that records its value type and, for some keys, allowed options or an
 * element type. When the class is initialised, a static block uses reflection to build a map from
 * each annotated key's string to its annotation. The resolver, and the static resolve that
 * delegates to it, look a key string up in that map and pass the raw value and its annotation to
 * ConfigValues.convert. Key strings with no entry resolve to null, and convert is never called for
 * them.
 */
package com.netease.nrtc.config;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.config.resolve.ConfigSource;
import com.netease.nrtc.config.rules.ConfigValues;
import com.netease.nrtc.config.rules.ConfigValues.ConfigKeyAnnotation;
import com.netease.nrtc.config.rules.ConfigValues.ValueType;

import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class ConfigRegistry {

    /**
     * The options list gives the accepted values for this key; the annotation's type is not set
     * here, so whatever default ConfigKeyAnnotation declares applies.
     */
    @ConfigKeyAnnotation(options = {"g711", "ilbc", "opus"})
    public static final ConfigKey audioCodecs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(options = {"hw_h264", "i420", "openh264"})
    public static final ConfigKey videoDecoders = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(options = {"ffmpeg", "hw_h264", "i420", "openh264"})
    public static final ConfigKey videoEncoders = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey proxyEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey proxyHost = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey proxyPort = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey maxBitrate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey minBitrate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.JSON)
    public static final ConfigKey serverConfigJson = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey dtxEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey jitterBufferJson = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.JSON)
    public static final ConfigKey networkConfigJson = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey aecEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey frameRateLimit = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey resolutionLimit = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation
    public static final ConfigKey agcEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey captureWidth = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey hwAccelEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.STRING)
    public static final ConfigKey logLevelName = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.STRING)
    public static final ConfigKey logFilePath = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey threadCount = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey nsEnabled = new ConfigKey(ConfigStrings.getString(""));

    /**
     * Uses the MA value type with STRING as the element type, so convert receives both settings
     * through the same annotation instance.
     */
    @ConfigKeyAnnotation(type = ValueType.MA, elementType = ValueType.STRING)
    public static final ConfigKey turnCredentials = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey simulcastEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey tcpEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey sdpSemantics = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey debugDumpEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey fecEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey audioSampleRate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey recordEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey mirrorEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey rotationEnabled = new ConfigKey(ConfigStrings.getString(""));

    /**
     * Options are listed as strings even though the type is INT; the annotation stores them
     * exactly as written, in this order.
     */
    @ConfigKeyAnnotation(type = ValueType.INT, options = {"0", "1", "3", "2", "4", "5", "6", "7", "8", "9"})
    public static final ConfigKey videoLayerMask = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"0", "1", "2", "3", "4", "5"})
    public static final ConfigKey qualityLevel = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"-2", "-1", "0", "1", "2", "3"})
    public static final ConfigKey codecPriority = new ConfigKey(ConfigStrings.getString(""));

    /**
     * The second constructor argument marks this key as a collection; the flag is stored on the
     * ConfigKey itself, separately from the COLLECTION type on the annotation.
     */
    @ConfigKeyAnnotation(type = ValueType.COLLECTION)
    public static final ConfigKey iceServerList = new ConfigKey(ConfigStrings.getString(""), true);

    @ConfigKeyAnnotation(type = ValueType.COLLECTION)
    public static final ConfigKey rtpExtensionList = new ConfigKey(ConfigStrings.getString(""), true);

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey keyFrameInterval = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey startBitrate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey maxFramerate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey minFramerate = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey captureFps = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey encodeFps = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.FLOAT)
    public static final ConfigKey frameRateScale = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.FLOAT)
    public static final ConfigKey jitterMaxMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.FLOAT)
    public static final ConfigKey packetLossRatio = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey audioBufferMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey videoBufferMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey rtcpIntervalMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey pacerIntervalMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey bweMode = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey bweEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey cpuOveruseLevel = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey cpuUnderuseLevel = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey sendBufferSize = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey recvBufferSize = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey retransmitLimit = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey nackHistoryMs = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey ulpfecEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey redEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.BOOL)
    public static final ConfigKey denoiseEnabled = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"1", "2"})
    public static final ConfigKey preferredCodecIds = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey audioProcessingMode = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey videoFlipMode = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey bandwidthProfile = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey cameraFacingMode = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT, options = {"0", "1", "2", "3"})
    public static final ConfigKey screenShareProfile = new ConfigKey(ConfigStrings.getString(""));

    @ConfigKeyAnnotation(type = ValueType.INT)
    public static final ConfigKey ipVersionMode = new ConfigKey(ConfigStrings.getString(""));

    /**
     * Holds a key string and a collection flag; the string is what keysByName and resolve use for
     * lookup.
     */
    public static class ConfigKey {

        public final String key;

        public final boolean collection;

        public ConfigKey(String key) {
            // Keys built through this constructor are never collections.
            this(key, false);
        }

        /**
         * Rejects a null or zero-length key string with IllegalArgumentException; every constant
         * above goes through this check, so a failure here fails class initialisation.
         */
        public ConfigKey(String key, boolean collection) {
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException(ConfigStrings.getString(""));
            }
            this.key = key;
            this.collection = collection;
        }

        @Override
        public boolean equals(Object rawObj) {
            if (rawObj == this) {
                return true;
            } else if (rawObj instanceof ConfigKey) {
                ConfigKey obj = (ConfigKey) rawObj;
                // Only the key strings are compared, so two keys that differ only in their
                // collection flag are equal.
                return key.equals(obj.key);
            }
            return false;
        }

        @Override
        public String toString() {
            // Returns the bare key string, so a ConfigKey prints the same as the name used in
            // lookups.
            return key;
        }
    }

    /**
     * Shared converter that turns a raw value into the typed form its key's annotation describes.
     * It reads keysByName only when resolve is called, and that happens after class initialisation
     * has filled the map, even though the map is declared further down.
     */
    public static final ConfigSource.Options resolver = new ConfigSource.Options() {

        @Override
        public Object resolve(String key, Object value) {
            // Unknown key strings, including those of ConfigKey fields without the annotation,
            // return null without calling convert.
            if (keysByName.containsKey(key)) {
                ConfigKeyAnnotation a = keysByName.get(key);
                return ConfigValues.convert(value, a);
            }
            return null;
        }
    };

    // Annotation of every annotated ConfigKey field, looked up by the key's name
    private static final HashMap<String, ConfigKeyAnnotation> keysByName;
    static {
        // The static field initialisers above run first in textual order, so every ConfigKey
        // constant already exists when this loop reads them.
        keysByName = new HashMap<>();
        // getDeclaredFields also returns resolver and keysByName; the exact type test below skips
        // them because neither is declared as ConfigKey.
        for (Field f : ConfigRegistry.class.getDeclaredFields()) {
            // The check is exact equality on the declared type, so a field declared as a subclass
            // of ConfigKey would not be registered.
            if (f.getType() != ConfigKey.class) {
                continue;
            }
            ConfigKeyAnnotation a = f.getAnnotation(ConfigKeyAnnotation.class);
            if (a != null) {
                try {
                    // Allows non-public ConfigKey fields to be read as well; the constants shown
                    // are all public.
                    f.setAccessible(true);
                    // Passing null as the instance works because every field that reaches this
                    // point is static.
                    ConfigKey o = (ConfigKey) f.get(null);
                    // If two fields share a key string, the later put replaces the earlier
                    // annotation, and getDeclaredFields does not guarantee the order of fields.
                    keysByName.put(o.key, a);
                } catch (Exception e) {
                    // A field that fails to read is logged and skipped, so its key later resolves
                    // to null; the loop continues with the remaining fields.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static shortcut to resolver.resolve for callers that do not need the Options instance.
     */
    public static Object resolve(String key, Object value) {
        return resolver.resolve(key, value);
    }
}
