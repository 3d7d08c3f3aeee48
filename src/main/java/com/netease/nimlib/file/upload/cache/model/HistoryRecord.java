/*
 * Holds one record (title, URL, key, extra, sign, timestamp, type and value) and converts records
 * to and from JSON text. parseList and parseOne turn text into records through fromJsonObject,
 * while toJsonArray and toJsonString go the other way through toJsonObject. The JSON key names
 * come from ConfigStrings.decode, and the two private converters must use matching keys for a
 * record to read back as written.
 */
package com.netease.nimlib.file.upload.cache.model;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecord {
    
    private String title;
    
    private String url;
    
    private String key;

    private String extra;

    private String sign;

    private long timestamp;

    /**
     * type and value have setters but no getters here; they reach JSON only through the private
     * converters, which read the fields directly.
     */
    private int type;
    private String value;

	/**
	 * Returns an empty list, never null, for null or empty input. Any exception during parsing is
	 * swallowed and ends the loop, so records parsed before the failing element are kept and the
	 * rest are lost.
	 */
	public static ArrayList<HistoryRecord> parseList(String data) {
		ArrayList<HistoryRecord> list = new ArrayList<HistoryRecord>();

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray array = JsonUtils.parseArray(data);
				HistoryRecord config;
				int count = array.length();
				for (int i = 0; i < count; i++) {
					// getJSONObject throws on an element that is not an object, which jumps to the
					// catch and stops parsing.
					config = fromJsonObject(array.getJSONObject(i));
					if (config != null) {
						list.add(config);
					}
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	public static HistoryRecord parseOne(String data) {
		// No exception handling here. If JsonUtils.parseObject yields null, fromJsonObject returns
		// null as well.
		return fromJsonObject(JsonUtils.parseObject(data));
	}

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
		return title;
	}

    public String getUrl() {
		return url;
	}

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTitle(String title) {
		this.title = title;
	}

    public void setUrl(String url) {
		this.url = url;
	}

    public void setKey(String key) {
        this.key = key;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static String toJsonArray(List<HistoryRecord> files) {
        JSONArray array = new JSONArray();
		// files must not be null, because the for-each loop dereferences it. A null entry is
		// skipped, since toJsonObject returns null for it.
		for (HistoryRecord history : files) {
			JSONObject object = toJsonObject(history);
			if (object != null) {
				array.put(object);
			}
		}
		return array.toString();
	}

	public static String toJsonString(HistoryRecord config) {
		// config must not be null: toJsonObject would return null and the toString call would
		// throw.
		return toJsonObject(config).toString();
	}

	private static JSONObject toJsonObject(HistoryRecord config) {
		if (config == null) {
			return null;
		}
		JSONObject object = new JSONObject();
		JsonUtils.put(object, ConfigStrings.decode(""), config.url);
        JsonUtils.put(object, ConfigStrings.decode(""), config.title);
		JsonUtils.put(object, ConfigStrings.decode(""), config.key);
        JsonUtils.put(object, ConfigStrings.decode(""), config.type);
        JsonUtils.put(object, ConfigStrings.decode(""), config.value);
        JsonUtils.put(object, ConfigStrings.decode(""), config.timestamp);
        // extra is written only when non-empty, so a record with an empty or null extra produces
        // JSON without that key.
        if (!TextUtils.isEmpty(config.extra)) {
            JsonUtils.put(object, ConfigStrings.decode(""), config.extra);
        }
        JsonUtils.put(object, ConfigStrings.decode(""), config.getSign());
		return object;
	}

	private static HistoryRecord fromJsonObject(JSONObject object) {
		if (object == null) {
			return null;
		}
		// Each field is read back under the same decoded key that toJsonObject writes it with.
		// When adding a field, keep both methods in step.
		HistoryRecord config = new HistoryRecord();
		config.url = JsonUtils.getString(object, ConfigStrings.decode(""));
		config.title = JsonUtils.getString(object, ConfigStrings.decode(""));
        config.key = JsonUtils.getString(object, ConfigStrings.decode(""));
        config.type = JsonUtils.getInt(object, ConfigStrings.decode(""));
        config.value = JsonUtils.getString(object, ConfigStrings.decode(""));
        config.timestamp = JsonUtils.getLong(object, ConfigStrings.decode(""));
        config.extra = JsonUtils.getString(object, ConfigStrings.decode(""));
        config.sign = JsonUtils.getString(object, ConfigStrings.decode(""));
		return config;
	}
}
