/*
 * Stand-in for the analytics service's content types (see FUNReportUtils).
 */
package analytics.event.report.constant;

public enum EventModule {
    Video,
    Picture
}
