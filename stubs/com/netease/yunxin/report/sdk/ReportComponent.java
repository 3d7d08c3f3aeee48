// Stand-in for the NetEase report SDK's component settings (com.netease.yunxin.report.sdk.ReportComponent):
// the SDK type it reports for and its optional log callback.
package com.netease.yunxin.report.sdk;

public class ReportComponent {
    public interface LogCallback {
        void log(int level, String tag, String msg);
    }

    private final String sdkType;
    private final LogCallback logCallback;

    public ReportComponent(String sdkType, LogCallback logCallback) {
        this.sdkType = sdkType;
        this.logCallback = logCallback;
    }

    public String getSdkType() {
        return sdkType;
    }

    public LogCallback getLogCallback() {
        return logCallback;
    }
}
