// Stand-in for the NIM SDK's com.netease.nimlib.core.report.ReportPolicy (missing from the checkout): whether a sent
// packet is reported.
package com.netease.nimlib.core.report;

public enum ReportPolicy {
    DEFAULT
}
