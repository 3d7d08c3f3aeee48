// Stand-in for the NIM SDK's com.netease.nimlib.job.JobManager (missing from the checkout): the system job that keeps the
// push process alive while logged in. No job scheduler here: it only keeps whether the job is wanted.
package com.netease.nimlib.job;

import android.content.Context;

public class JobManager {
    private static final JobManager instance = new JobManager();
    private boolean scheduled;

    public static JobManager getInstance() {
        return instance;
    }

    public void schedule(Context context) {
        scheduled = true;
    }

    public void cancel(Context context) {
        scheduled = false;
    }

    public boolean isScheduled() {
        return scheduled;
    }
}
