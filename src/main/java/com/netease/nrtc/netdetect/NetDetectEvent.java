/*
 * Runs network detection against the configured targets and reports the outcome as one immediate
 * event. When config.detect is empty, startDetect dispatches an event at once with no results.
 * Otherwise it starts native detection with a DetectResultHandler, which keeps the successful
 * results and dispatches a single NetDetectEvent once every expected callback has arrived. The
 * event serializes the user id, the channel, the targets, the turn and proxy IP sets and, when
 * present, the results.
 */
package com.netease.nrtc.netdetect;

import android.content.Context;

import com.cymenia.ConfigStrings;
import com.netease.nrtc.EventDispatcher;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.internal.NEMediaEngineConfig;
import com.netease.nrtc.utility.CollectionChecks;
import com.netease.yunxin.base.utils.CollectionUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDetectEvent extends AbsEvent {
    private final RtcConfig config;
    private NEMediaEngineConfig engineConfig;

    private List<RtcNetDetectResult> results;

    /**
     * Each startDetect call gets its own handler; it keeps config and engineConfig only to build
     * the final event.
     */
    private static class DetectResultHandler implements IRtcNetDetectHandler {

        private List<RtcNetDetectResult> results = new ArrayList<>();

        private int expectedCount = 0;
        private int receivedCount = 0;
        private RtcConfig config;
        private NEMediaEngineConfig engineConfig;

        DetectResultHandler(RtcConfig config, NEMediaEngineConfig engineConfig, Set<Integer> types) {
            this.config = config;
            this.engineConfig = engineConfig;
            // One callback is expected for each target and each detection type. With 3 detect
            // entries and the two types {0, 1}, expectedCount is 6.
            expectedCount = config.detect.size() * types.size();
        }

        @Override
        public void onDetectResult(int result, RtcNetDetectResult r) {
            // Only results with code 200 are kept, but every callback, whether it failed or not,
            // counts toward completion.
            if (result == 200) {
                results.add(r);
            }
            // Dispatch happens only when the count reaches expectedCount exactly. Later callbacks
            // never dispatch again, and if fewer arrive, no event is sent.
            if (expectedCount == ++receivedCount) {
                EventDispatcher.dispatch(new NetDetectEvent(config, engineConfig, results));
            }
        }
    }

    public static void startDetect(Context context, RtcConfig config, String workDir, NEMediaEngineConfig engineConfig) {
        // A null config sends nothing at all.
        if (config == null) {
            return;
        }

        if (CollectionChecks.isEmpty(config.detect)) {
            // With no targets, the event is still sent, with a null result list, so its JSON
            // carries no result array.
            EventDispatcher.dispatch(new NetDetectEvent(config, engineConfig, null));
        } else {
            HashSet<Integer> types = CollectionUtils.newHashSet(new Integer[]{0, 1});

            INetDetectEngine.startNetDetect(context, workDir, new DetectResultHandler(config, engineConfig, types),
                    new HashSet<>(config.detect), Collections.emptySet(),
                    types, 0, 1);
        }
    }

    /**
     * Private, so events are created only by startDetect or by the result handler.
     */
    private NetDetectEvent(RtcConfig config, NEMediaEngineConfig engineConfig, List<RtcNetDetectResult> results) {
        this.config = config;
        this.engineConfig = engineConfig;
        this.results = results;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(ConfigStrings.getString(""), config.userId);
        jsonObject.put(ConfigStrings.getString(""), config.channel);
        jsonObject.put(ConfigStrings.getString(""), (Object) config.detect);
        // The turn and proxy IP strings are split into sets using a separator taken from
        // ConfigStrings.
        jsonObject.put(ConfigStrings.getString(""), (Object) CollectionUtils.splitToSet(engineConfig.getTurnIp(), ConfigStrings.getString("")));
        jsonObject.put(ConfigStrings.getString(""), (Object) CollectionUtils.splitToSet(engineConfig.getProxyIp(), ConfigStrings.getString("")));
        // A null or empty result list leaves the result key out entirely, and null entries inside
        // the list are skipped.
        if (!CollectionChecks.isEmpty(results)) {
            // 结果需要转换为json
            JSONArray resultArray = new JSONArray();
            for (RtcNetDetectResult detectResult : results) {
                if (detectResult != null) {
                    resultArray.put(detectResult.toJsonObj());
                }
            }
            jsonObject.put(ConfigStrings.getString(""), resultArray);
        }
    }

    @Override
    public Class reportClass() {
        // Sent through ImmediatelyEventReporter, while the cycle and flag events use
        // CycleEventReporter.
        return ImmediatelyEventReporter.class;
    }
}
