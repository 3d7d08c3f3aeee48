/*
 * Stand-in for the analytics service's event types (see FUNReportUtils): a page view or an action.
 */
package analytics.event.report.constant;

public enum EventType {
    Page,
    Action
}
