// Stand-in for the NetEase live player SDK's report task (com.netease.neliveplayer.device.PostReportRunnable): posts a device report.
package com.netease.neliveplayer.device;

final class PostReportRunnable implements Runnable {
    private final String body;

    PostReportRunnable(String body) {
        this.body = body;
    }

    @Override
    public void run() {
        DeviceInfoReporter.postReport(body);
    }
}
