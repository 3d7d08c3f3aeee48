/*
 * Stand-in for the app's analytics reporter (an outside analytics service that can't be had
 * here). Each event is written to the log through com.sollanor.tool.LogUtils instead of being sent.
 */
package analytics.event.report;

import analytics.event.report.constant.EventModule;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

import com.sollanor.tool.LogUtils;

public class FUNReportUtils {

    public static void report(EventType type, EventName name) {
        LogUtils.logInfo("report %s %s page=%d", type, name, name.getPageId());
    }

    public static void reportWithId(EventType type, EventName name, EventModule module, String id) {
        LogUtils.logInfo("report %s %s page=%d module=%s id=%s", type, name, name.getPageId(), module, id);
    }

    public static void reportWithExtra(EventType type, String extra, EventName name, EventModule module, String id) {
        LogUtils.logInfo("report %s %s page=%d module=%s id=%s extra=%s", type, name, name.getPageId(), module, id,
                extra);
    }
}
