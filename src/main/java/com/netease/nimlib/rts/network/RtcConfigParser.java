/*
 * Fills one RtcConfig from a JSON string of room settings, one optional key at a time. A key is
 * read only when present and not JSON null, and list values that come out empty leave the existing
 * config field as it was. One flag from the nested object read into p2pObject is kept on the
 * parser and exposed through isFallbackEnabled rather than in the config. Callers run parseConfig,
 * then read getRtcConfig and isFallbackEnabled.
 */
package com.netease.nimlib.rts.network;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtcConfigParser {

    /**
     * Reused across calls, so fields set by an earlier parseConfig stay unless later JSON
     * overwrites them.
     */
    private RtcConfig rtcConfig = new RtcConfig();
    private boolean fallbackEnabled = false;

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    /**
     * Returns false on any failure outside the reproxy block, yet fields assigned before the
     * failure stay set on rtcConfig.
     */
    public boolean parseConfig(String configJson) {
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // isNull is true for both a missing key and an explicit JSON null, so either case
            // skips the field.
            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                rtcConfig.roomServerToken = jsonObject.getString(ConfigStrings.getString(""));
            }

            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                JSONArray tunArray = jsonObject.getJSONArray(ConfigStrings.getString(""));
                List<List<String>> tunnels = new ArrayList<>();
                // Each entry must be an array of strings; [["a","b"],[]] keeps only the first
                // group, giving turn = [["a","b"]], and a non-array entry fails the whole call.
                for (int i = 0; i < tunArray.length(); ++i) {
                    List<String> turn = new ArrayList<>();
                    JSONArray curTurn = tunArray.getJSONArray(i);
                    for (int j = 0; j < curTurn.length(); ++j) {
                        turn.add(curTurn.getString(j));
                    }
                    if (turn.size() > 0) {
                        tunnels.add(turn);
                    }
                }
                // If every group is empty, turn keeps its previous value.
                if (tunnels.size() > 0) {
                    rtcConfig.turn = tunnels;
                }
            }

            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                List<String> proxyList = new ArrayList<>();
                JSONArray proxyArray = jsonObject.getJSONArray(ConfigStrings.getString(""));
                for (int i = 0; i < proxyArray.length(); ++i) {
                    proxyList.add(proxyArray.getString(i));
                }
                if (proxyList.size() > 0) {
                    rtcConfig.proxy = proxyList;
                }
            }

            // Caught on its own so a malformed value here is only logged and the remaining keys
            // are still parsed.
            try {
                if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                    List<String> reproxyList = new ArrayList<>();
                    JSONArray reproxyArray = jsonObject.getJSONArray(ConfigStrings.getString(""));
                    for (int i = 0; i < reproxyArray.length(); ++i) {
                        reproxyList.add(reproxyArray.getString(i));
                    }
                    if (reproxyList.size() > 0) {
                        rtcConfig.reproxy = reproxyList;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                List<String> detectList = new ArrayList<>();
                JSONArray degArray = jsonObject.getJSONArray(ConfigStrings.getString(""));
                for (int i = 0; i < degArray.length(); ++i) {
                    detectList.add(degArray.getString(i));
                }
                if (detectList.size() > 0) {
                    rtcConfig.detect = detectList;
                }
            }

            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                rtcConfig.grayReleased = jsonObject.getBoolean(ConfigStrings.getString(""));
            }

            // The nested object can set p2p, dTunnel and fallbackEnabled independently; absent
            // members keep their earlier values.
            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                JSONObject p2pObject = jsonObject.getJSONObject(ConfigStrings.getString(""));
                if (!p2pObject.isNull(ConfigStrings.getString(""))) {
                    rtcConfig.p2p = p2pObject.getBoolean(ConfigStrings.getString(""));
                }

                if (!p2pObject.isNull(ConfigStrings.getString(""))) {
                    rtcConfig.dTunnel = p2pObject.getBoolean(ConfigStrings.getString(""));
                }

                if (!p2pObject.isNull(ConfigStrings.getString(""))) {
                    fallbackEnabled = p2pObject.getBoolean(ConfigStrings.getString(""));
                }
            }

            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                JSONObject gplObject = jsonObject.getJSONObject(ConfigStrings.getString(""));
                if (!gplObject.isNull(ConfigStrings.getString(""))) {
                    rtcConfig.gpl = gplObject.getBoolean(ConfigStrings.getString(""));
                }
            }

            // A value getInt cannot convert makes the call return false, though every field above
            // is already applied.
            if (!jsonObject.isNull(ConfigStrings.getString(""))) {
                rtcConfig.limitVideoQuality = jsonObject.getInt(ConfigStrings.getString(""));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
