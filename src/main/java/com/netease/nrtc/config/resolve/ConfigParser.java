/*
 * Reads a JSON configuration from a file or a stream and returns a map with up to two nested
 * option maps, one for each fixed top-level section, each stored under its own result key. Before
 * parsing, setKeys can limit each section to the sub-objects named in a filter list. That list
 * lives in the shared keys field, so it must be set before parseStream and it applies to every
 * later parse. parseObject flattens each selected object by passing every entry through the
 * inherited parseValue and dropping the ones it maps to null. Empty input or malformed JSON gives
 * an immutable empty map.
 */
package com.netease.nrtc.config.resolve;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.trace.Trace;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>该类进行实际的解析过程
 */
public class ConfigParser extends ConfigSource {

    /**
     * Filter keys, non-empty and free of duplicates. An empty list means no filtering. Every later
     * parse uses it until setKeys is called again.
     */
    private final List<String> keys = new ArrayList<>(0);

    public ConfigParser(Options options) {
        super(options);
    }

    /**
     * <p>在配置读取之前设置过滤关键字</p>
     *
     * @param keysFilter 关键字过滤列表，如果为null或者空数组不进行关键字过滤
     */
    public void setKeys(final List<String> keysFilter) {
        // Clearing first makes each call replace the previous filter, and passing null or an empty
        // list turns filtering off.
        keys.clear();
        if (keysFilter != null && keysFilter.size() > 0) {
            for (String key : keysFilter) {
                // Empty and repeated keys are skipped, so ["a", "", "a", "b"] leaves ["a", "b"].
                if (TextUtils.isEmpty(key) || keys.contains(key)) {
                    continue;
                }
                keys.add(key);
            }
        }
    }

    /**
     * <p>解析指定的配置文件(JSON编码)，配置中两个固定分区各自的key-value对作为option-value对</p>
     *
     * <p>设置了过滤关键字时，只解析分区中这些关键字对应的子对象</p>
     *
     * @param configFile 配置文件路径
     * @return 解析到的options, 如果文件内容为空或者json解析时出错{@link JSONException}, 都会返回空{@link Map}
     * @throws IOException 文件不存在或读取出错时抛出
     */
    @Override
    public Map<String, Object> parseFile(String configFile) throws IOException {
        // If the file cannot be opened, the FileInputStream constructor throws before anything is
        // read or parsed.
        return parseStream(new FileInputStream(configFile));
    }

    /**
     * <p>解析指定的配置输入流(JSON编码)，配置中两个固定分区各自的key-value对作为option-value对</p>
     *
     * <p>设置了过滤关键字时，只解析分区中这些关键字对应的子对象</p>
     *
     * <p>注意：读取完成后该方法会关闭传入的流</p>
     *
     * @param is 配置的输入流
     * @return 解析到的options, 如果内容为空或者json解析时出错{@link JSONException}, 都会返回空{@link Map}
     * @throws IOException 读取出错时抛出
     */
    @Override
    public Map<String, Object> parseStream(InputStream is) throws IOException {
        final StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are joined without their line terminators, which JSON does not need between
            // tokens.
            sb.append(line);
        }
        reader.close();
        if (sb.length() > 0) {
            JSONObject json;
            try {
                json = new JSONObject(sb.toString());
            } catch (JSONException e) {
                Trace.e(ConfigStrings.getString(""), ConfigStrings.getString("") + e.getMessage());
                return Collections.emptyMap();
            }
            final Map<String, Object> result = new HashMap<>();
            // Computed once so both sections make the same filtering choice.
            final boolean filterByKeys = keys.size() != 0;
            // isNull is true both for a missing key and for an explicit JSON null, so either one
            // skips the section. optJSONObject also yields null when the value is not an object.
            if (!json.isNull(ConfigStrings.getString(""))) {
                JSONObject firstSection = json.optJSONObject(ConfigStrings.getString(""));
                if (firstSection != null) {
                    Map<String, Object> firstOptions = new HashMap<>();
                    if (filterByKeys) {
                        for (String keyStr : keys) {
                            // A filter key that is missing from the section, or that does not map
                            // to an object, gives null, and parseObject turns that into an empty
                            // map. If two filtered sub-objects share an option name, the one for
                            // the later filter key wins.
                            firstOptions.putAll(parseObject(firstSection.optJSONObject(keyStr)));
                        }
                    } else {
                        firstOptions.putAll(parseObject(firstSection));
                    }
                    // The options map is stored even when it ended up empty, as long as the
                    // section object itself existed.
                    result.put(ConfigStrings.getString(""), firstOptions);
                }
            }
            // Same steps as the first section, applied to the second fixed section key.
            if (!json.isNull(ConfigStrings.getString(""))) {
                JSONObject secondSection = json.optJSONObject(ConfigStrings.getString(""));
                if (secondSection != null) {
                    Map<String, Object> secondOptions = new HashMap<>();
                    if (filterByKeys) {
                        for (String keyStr : keys) {
                            secondOptions.putAll(parseObject(secondSection.optJSONObject(keyStr)));
                        }
                    } else {
                        secondOptions.putAll(parseObject(secondSection));
                    }
                    result.put(ConfigStrings.getString(""), secondOptions);
                }
            }
            return result;
        }
        return Collections.emptyMap();
    }

    /**
     * Flattens one JSON object into option-value pairs through parseValue from ConfigSource. A
     * null object gives an immutable empty map, so callers can merge the result with putAll
     * without checking for null.
     */
    private Map<String, Object> parseObject(JSONObject obj) {
        if (obj == null)
            return Collections.emptyMap();
        Iterator<String> iter = obj.keys();
        Map<String, Object> multiOptions = new HashMap<>();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = parseValue(key, obj.opt(key));
            if (null != value)
                multiOptions.put(key, value);
            else {
                // Entries that parseValue rejects are logged by key and left out of the result.
                Trace.w(ConfigStrings.getString(""), ConfigStrings.getString("") + key);
            }
        }
        return multiOptions;
    }
}
