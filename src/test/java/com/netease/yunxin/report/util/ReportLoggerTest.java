/*
 * Registers report components in ReportLogger's static registry, one callback per SDK type, and
 * checks which callback each log call reaches. Each callback collects level and message into its
 * own list. Unregistering the rtc component cuts off its callback.
 */
package com.netease.yunxin.report.util;

import static org.junit.Assert.assertEquals;

import com.netease.yunxin.report.sdk.ReportComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// N14 (yunxin.report): report logs go to the log callback registered for their SDK type, until it is unregistered.
@RunWith(RobolectricTestRunner.class)
public class ReportLoggerTest {

    @Test
    public void logsRouteToTheCallbackOfTheirSdkType() {
        List<String> rtc = new ArrayList<>();
        List<String> im = new ArrayList<>();
        // The callback keeps the level number and the message and drops the tag.
        ReportComponent rtcComponent = new ReportComponent("rtc", (level, tag, msg) -> rtc.add(level + ":" + msg));
        ReportLogger.register(rtcComponent);
        ReportLogger.register(new ReportComponent("im", (level, tag, msg) -> im.add(level + ":" + msg)));
        // The assertion on im below shows this empty-type component's callback got none of the
        // three logs.
        ReportLogger.register(new ReportComponent("", (level, tag, msg) -> im.add("never")));

        ReportLogger.logInfo("rtc", "Report", "sent");
        ReportLogger.logError("im", "Report", "failed");
        // No component has type "other", so this log adds to neither list.
        ReportLogger.logInfo("other", "Report", "to the android log");
        // logInfo arrives as level 4 and logError as level 6.
        assertEquals(List.of("4:sent"), rtc);
        assertEquals(List.of("6:failed"), im);

        ReportLogger.unregister(rtcComponent);
        ReportLogger.logInfo("rtc", "Report", "after unregister");
        // The size is still one: after unregister, the rtc log reaches no callback.
        assertEquals(1, rtc.size());
    }
}
