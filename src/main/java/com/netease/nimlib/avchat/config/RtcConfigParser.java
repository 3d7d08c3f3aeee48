/*
 * Fills one RtcConfig from a JSON document and records the enabled switch. Call parse and then
 * read the results from getConfig and isEnabled. parse writes into the same config object each
 * time, so a second call only replaces the fields that its input provides. Fields whose keys are
 * absent or JSON null keep their previous values.
 */
package com.netease.nimlib.avchat.config;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rtc配置信息解析器
 */
public class RtcConfigParser {
    /**
     * Mutated in place by parse and handed out by reference through getConfig.
     */
    private RtcConfig config = new RtcConfig();
    /**
     * Set only from the nested switch object in parse; it stays false when that entry is absent.
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public RtcConfig getConfig() {
        return config;
    }

    /**
     * Returns false on the first failure outside the reproxy block. Fields assigned before that
     * failure stay set, so a false result can leave config partly updated.
     */
    public boolean parse(String data) {
        try {
            JSONObject root = new JSONObject(data);
            if (!root.isNull(ConfigStrings.getString(""))) {
                config.roomServerToken = root.getString(ConfigStrings.getString(""));
            }
            // Parses an array of arrays. For example [["a","b"],[]] yields [[a,b]], because inner
            // lists that come out empty are dropped.
            if (!root.isNull(ConfigStrings.getString(""))) {
                JSONArray array = root.getJSONArray(ConfigStrings.getString(""));
                List<List<String>> turnList = new ArrayList<>();
                for (int i = 0; i < array.length(); ++i) {
                    List<String> turn = new ArrayList<>();
                    JSONArray arrSel = array.getJSONArray(i);
                    for (int j = 0; j < arrSel.length(); j++) {
                        String value = arrSel.getString(j);
                        turn.add(value);
                    }
                    if(turn.size() > 0){
                        turnList.add(turn);
                    }
                }
                // An empty outer result leaves config.turn untouched rather than clearing it.
                if(turnList.size() > 0){
                    config.turn = turnList;
                }
            }
            if (!root.isNull(ConfigStrings.getString(""))) {
                List<String> proxyList = new ArrayList<>();
                JSONArray array = root.getJSONArray(ConfigStrings.getString(""));
                for (int i = 0; i < array.length(); ++i) {
                    String proxyR = array.getString(i);
                    proxyList.add(proxyR);
                }
                if(proxyList.size() > 0){
                    config.proxy = proxyList;
                }
            }
            // reproxy 解析失败不影响其余配置
            try {
                // Its own try means a malformed entry here is logged and skipped while the keys
                // after it are still parsed.
                if (!root.isNull(ConfigStrings.getString(""))) {
                    List<String> reproxyList = new ArrayList<>();
                    JSONArray array = root.getJSONArray(ConfigStrings.getString(""));
                    for (int i = 0; i < array.length(); ++i) {
                        String proxyR = array.getString(i);
                        reproxyList.add(proxyR);
                    }
                    if(reproxyList.size() > 0){
                        config.reproxy = reproxyList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!root.isNull(ConfigStrings.getString(""))) {
                List<String> detectList = new ArrayList<>();
                JSONArray array = root.getJSONArray(ConfigStrings.getString(""));
                for (int i = 0; i < array.length(); ++i) {
                    String detect = array.getString(i);
                    detectList.add(detect);
                }
                if(detectList.size() > 0){
                    config.detect = detectList;
                }
            }

            if (!root.isNull(ConfigStrings.getString(""))) {
                config.grayReleased = root.getBoolean(ConfigStrings.getString(""));
            }

            // One nested object carries three booleans; each is read only when present and
            // non-null.
            if (!root.isNull(ConfigStrings.getString(""))) {
                JSONObject mainSwObj = root.getJSONObject(ConfigStrings.getString(""));
                if(!mainSwObj.isNull(ConfigStrings.getString(""))) {
                    config.p2p = mainSwObj.getBoolean(ConfigStrings.getString(""));
                }
                if(!mainSwObj.isNull(ConfigStrings.getString(""))) {
                    config.dTunnel = mainSwObj.getBoolean(ConfigStrings.getString(""));
                }
                if(!mainSwObj.isNull(ConfigStrings.getString(""))) {
                    enabled = mainSwObj.getBoolean(ConfigStrings.getString(""));
                }
            }

            // A present but non-object value here throws and makes parse return false.
            if (!root.isNull(ConfigStrings.getString(""))) {
                JSONObject payloadObj = root.getJSONObject(ConfigStrings.getString(""));
                if(!payloadObj.isNull(ConfigStrings.getString(""))) {
                    config.gpl = payloadObj.getBoolean(ConfigStrings.getString(""));
                }
            }

            if (!root.isNull(ConfigStrings.getString(""))) {
                config.limitVideoQuality = root.getInt(ConfigStrings.getString(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
