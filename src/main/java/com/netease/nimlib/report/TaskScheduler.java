/*
 * Holds ReportTasks keyed by their header serial id and posts each to a Handler as a delayed
 * Runnable; when the delay ends the task's onTimeout runs, unless a matching response arrives
 * first, in which case handleResponse passes it to the task and removes it. A response matches
 * only when serial id, service id and request command id agree. An atomic flag gates the class:
 * pause moves it from 0 to 1, reset from 1 to 0 and clears the tasks, and the other public methods
 * act only while it is 1. pendingTasks also serves as the lock for all map access.
 */
package com.netease.nimlib.report;

import android.os.Handler;
import android.util.SparseArray;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.SdkConfig;
import com.netease.nimlib.concurrent.handler.HandlerFactory;
import com.netease.nimlib.log.util.print.Logger2;
import com.netease.nimlib.session.listener.TaskListener;
import com.netease.nimlib.session.task.TaskState;
import com.netease.nimlib.session.packet.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 延时任务调度
 */
public class TaskScheduler implements TaskListener {
    /**
     * 0 is idle and 1 is running, matching idleState and runningState.
     */
    private AtomicInteger state = new AtomicInteger(0);
    private final int idleState = 0;
    private final int runningState = 1;
    private Handler handler;
    /**
     * Serial id to scheduled wrapper; also the monitor every map access synchronizes on.
     */
    private final SparseArray<ScheduledTask> pendingTasks;

    public TaskScheduler() {
        pendingTasks = new SparseArray<>();
        handler = HandlerFactory.create(SdkConfig.getContext());
    }

    public void onStop() {

    }

    /**
     * 停止并清空所有任务
     */
    public void reset() {
        // Only acts while running. Callbacks already posted stay in the handler, but when they
        // fire runTask sees the idle state and returns.
        if (!state.compareAndSet(runningState, idleState)) {
            return;
        }
        pendingTasks.clear();
    }

    /**
     * 获取任务内容
     */
    public TaskState getPayload(Response resp) {
        // Null when not running or when no pending task matches the response.
        if (!checkState(ConfigStrings.getString(""))) {
            return null;
        }
        ScheduledTask t = findTask(resp);
        return t != null ? t.task.getState() : null;
    }

    /**
     * 开始所有任务
     */
    public void startAll() {
        if (!checkState(ConfigStrings.getString(""))) {
            return;
        }
        // The snapshot is copied under the lock so the tasks are started outside it.
        List<ScheduledTask> tasks = snapshotTasks();
        for (ScheduledTask task : tasks) {
            runTask(task, true);
        }
    }

    public void pause() {
        // Only moves from idle to running; if already running nothing changes.
        state.compareAndSet(idleState, runningState);
    }

    /**
     * 开启一个新的延时任务
     */
    public boolean schedule(ReportTask task) {
        if (!checkState(ConfigStrings.getString(""))) {
            return false;
        }
        // A task that reports it cannot be scheduled is rejected without being stored.
        if (!task.isSchedulable()) {
            return false;
        }
        postTask(new ScheduledTask(task));
        return true;
    }

    @Override
    public boolean handleResponse(Response resp) {
        if (!checkState(ConfigStrings.getString(""))) {
            return false;
        }
        ScheduledTask t = findTask(resp);
        if (t != null && t.task != null) {
            t.task.onResponse(resp);
        }
        // takeTask checks service and command again; on a mismatch it leaves the task queued and
        // returns null.
        t = takeTask(resp.getSerialId(), resp);
        return t != null;
    }

    /**
     * 查找id相同的任务，不从队列中删除
     */
    private ScheduledTask findTask(Response resp) {
        synchronized (pendingTasks) {
            int id = resp.getHeader().getSerialId();
            ScheduledTask t = pendingTasks.get(id);
            // Example: a pending task with serial 7, service 3 and command 2 matches a response
            // with serial 7, service 3 and request command 2, but a response with serial 7 and
            // service 4 gives null.
            if (t == null || t.task == null || t.task.getState().getServiceId() != resp.getHeader().getServiceId() || t.task.getState().getCommandId() != resp.getRequestCommandId()) {
                return null;
            }
            return t;
        }
    }

    @Override
    public boolean cancel(Response resp) {
        if (!checkState(ConfigStrings.getString(""))) {
            return false;
        }
        // Java monitors are reentrant, so findTask can lock again inside this block.
        synchronized (pendingTasks) {
            ScheduledTask task = findTask(resp);
            if (task == null) {
                return false;
            }
            // Removing the callback keeps the timeout from firing after cancellation.
            handler.removeCallbacks(task);
            pendingTasks.remove(task.getTaskId());
        }
        return true;
    }

    private void postTask(ScheduledTask task) {
        // Insert and post happen under one lock, so cancel, which also locks, never sees the entry
        // without its callback posted.
        synchronized (pendingTasks) {
            // Example: a timeout of 5 gives a post delay of 5000 ms.
            pendingTasks.put(task.getTaskId(), task);
            // 放入handler队列的秒为单位
            handler.postDelayed(task, task.getDelay() * 1000);
        }
    }

    private List<ScheduledTask> snapshotTasks() {
        List<ScheduledTask> result = new ArrayList<>();
        synchronized (pendingTasks) {
            for (int i = 0; i < pendingTasks.size(); i++) {
                result.add(pendingTasks.valueAt(i));
            }
        }
        return result;
    }

    /**
     * 查找id相同的任务，不从队列中删除
     */
    private ScheduledTask getTask(int id) {
        synchronized (pendingTasks) {
            ScheduledTask t = pendingTasks.get(id);
            return t;
        }
    }

    /**
     * 查找id相同的任务，并从队列中删除
     */
    private ScheduledTask takeTask(int id, Response resp) {
        // A null response skips the match check; runTask uses this to remove finished tasks. The
        // callback is removed outside the lock.
        ScheduledTask t;
        synchronized (pendingTasks) {
            t = pendingTasks.get(id);

            if (t != null) {
                ReportTask task = t.task;
                if (resp != null && task != null
                        && (task.getState().getServiceId() != resp.getHeader().getServiceId() || task.getState().getCommandId() != resp.getRequestCommandId())) {
                    t = null;
                } else {
                    pendingTasks.remove(id);
                }
            }
        }

        if (t != null) {
            handler.removeCallbacks(t);
        }
        return t;
    }

    /**
     * 运行任务
     */
    private void runTask(ScheduledTask task, boolean start) {
        // start true comes from startAll and calls start; false comes from the handler timer and
        // calls onTimeout. The task is looked up again by id so one removed meanwhile is skipped,
        // and a finished task is removed first but still receives the call.
        if (!checkState(ConfigStrings.getString(""))) {
            return;
        }
        ScheduledTask t = task;
        int id = t.getTaskId();
        t = getTask(id);
        if (t == null) {
            return;
        }
        if (t.task.isFinished()) {
            t = takeTask(id, null);
        }
        if (t != null) {
            if (start) {
                t.task.start();
            } else {
                t.task.onTimeout();
            }
        }
    }

    private boolean checkState(String opName) {
        // When not running, logs the operation name with a suffix and returns false.
        boolean valid = state.get() == runningState;
        if (!valid) {
            Logger2.warn(ConfigStrings.getString(""), opName + ConfigStrings.getString(""));
        }
        return valid;
    }

    /**
     * The wrapper itself is what gets posted, so handler.removeCallbacks needs this exact
     * instance.
     */
    private class ScheduledTask implements Runnable {
        ReportTask task;

        ScheduledTask(ReportTask task) {
            this.task = task;
        }

        /**
         * return delay(second)
         */
        public int getDelay() {
            // The task's timeout in seconds, converted to milliseconds in postTask.
            return task.getTimeout();
        }

        public int getTaskId() {
            // The map is keyed by this value, so it must not change while the task is queued.
            return task.getState().getHeader().getSerialId();
        }

        @Override
        public void run() {
            // Runs on the handler when the delay ends, taking the onTimeout path.
            runTask(this, false);
        }
    }
}
