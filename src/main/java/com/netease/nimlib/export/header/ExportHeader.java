/*
 * Holds the metadata line that heads a message export file: format version, platform, batch size,
 * message count and app version. One constructor fills it for a new export from a message count,
 * fixed defaults and the installed package's version name. The other rebuilds it by parsing a JSON
 * string. toJson writes the fields back out as a JSON object, and isInvalid rejects a header whose
 * required fields are missing.
 */
package com.netease.nimlib.export.header;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据导出文件头实体类
 */
public class ExportHeader {

    private int version;

    private String platform;

    private int batchSize;

    private int msgCount;

    private String appVersion;

    /**
     * Write-side constructor: version is always 1 and batch size 20. If the package lookup throws,
     * appVersion stays null, and toJson then leaves it out.
     */
    public ExportHeader(int msgCount) {
        this.version = 1;
        this.platform = ConfigStrings.getString("");
        this.batchSize = 20;
        this.msgCount = msgCount;

        Context context = SdkConfig.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-side constructor: if content does not parse to an object, every field keeps its default
     * (0 or null), so isInvalid returns true. Missing keys read as 0 or an empty string through
     * optInt and optString.
     */
    public ExportHeader(String content) {
        JSONObject jsonObject = JsonUtils.parseObject(content);
        if (jsonObject == null) {
            return;
        }
        this.version = jsonObject.optInt(ConfigStrings.getString(""));
        this.platform = jsonObject.optString(ConfigStrings.getString(""));
        this.batchSize = jsonObject.optInt(ConfigStrings.getString(""));
        this.appVersion = jsonObject.optString(ConfigStrings.getString(""));
        this.msgCount = jsonObject.optInt(ConfigStrings.getString(""));
    }

    /**
     * appVersion is optional and not checked. For example, a header parsed with msgCount 0 counts
     * as invalid even if every other field is set.
     */
    public boolean isInvalid() {
        return version == 0 || TextUtils.isEmpty(platform) || batchSize == 0 || msgCount == 0;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ConfigStrings.getString(""), version);
            jsonObject.put(ConfigStrings.getString(""), platform);
            jsonObject.put(ConfigStrings.getString(""), batchSize);
            // Skipped when the version name was null or empty, so readers must treat this key as
            // optional.
            if (!TextUtils.isEmpty(appVersion)) {
                jsonObject.put(ConfigStrings.getString(""), appVersion);
            }
            jsonObject.put(ConfigStrings.getString(""), msgCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getMsgCount() {
        return msgCount;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
