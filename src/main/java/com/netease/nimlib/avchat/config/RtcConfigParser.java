package com.netease.nimlib.avchat.config;

import com.cymenia.mffmfmf_2;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rtc配置信息解析器
 */
public class RtcConfigParser {
    private RtcConfig config = new RtcConfig();
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public RtcConfig getConfig() {
        return config;
    }

    public boolean parse(String data) {
        try {
            JSONObject root = new JSONObject(data);
            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                config.roomServerToken = root.getString(mffmfmf_2.mffmfmf(""));
            }
            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                JSONArray array = root.getJSONArray(mffmfmf_2.mffmfmf(""));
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
                if(turnList.size() > 0){
                    config.turn = turnList;
                }
            }
            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                List<String> proxyList = new ArrayList<>();
                JSONArray array = root.getJSONArray(mffmfmf_2.mffmfmf(""));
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
                if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                    List<String> reproxyList = new ArrayList<>();
                    JSONArray array = root.getJSONArray(mffmfmf_2.mffmfmf(""));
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

            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                List<String> detectList = new ArrayList<>();
                JSONArray array = root.getJSONArray(mffmfmf_2.mffmfmf(""));
                for (int i = 0; i < array.length(); ++i) {
                    String detect = array.getString(i);
                    detectList.add(detect);
                }
                if(detectList.size() > 0){
                    config.detect = detectList;
                }
            }

            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                config.grayReleased = root.getBoolean(mffmfmf_2.mffmfmf(""));
            }

            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                JSONObject mainSwObj = root.getJSONObject(mffmfmf_2.mffmfmf(""));
                if(!mainSwObj.isNull(mffmfmf_2.mffmfmf(""))) {
                    config.p2p = mainSwObj.getBoolean(mffmfmf_2.mffmfmf(""));
                }
                if(!mainSwObj.isNull(mffmfmf_2.mffmfmf(""))) {
                    config.dTunnel = mainSwObj.getBoolean(mffmfmf_2.mffmfmf(""));
                }
                if(!mainSwObj.isNull(mffmfmf_2.mffmfmf(""))) {
                    enabled = mainSwObj.getBoolean(mffmfmf_2.mffmfmf(""));
                }
            }

            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                JSONObject payloadObj = root.getJSONObject(mffmfmf_2.mffmfmf(""));
                if(!payloadObj.isNull(mffmfmf_2.mffmfmf(""))) {
                    config.gpl = payloadObj.getBoolean(mffmfmf_2.mffmfmf(""));
                }
            }

            if (!root.isNull(mffmfmf_2.mffmfmf(""))) {
                config.limitVideoQuality = root.getInt(mffmfmf_2.mffmfmf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
