package com.netease.nimlib.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.nimlib.session.packet.Response;
import com.netease.nimlib.session.request.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N14: scheduled report tasks (the session's requests waiting for their answer): a cancelled one no longer waits. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void aCancelledRequestTakesNoAnswer() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.pause(); // as the session's init: the scheduler runs
        TaskState request = new TaskState(6, 2);
        request.getHeader().setSerial(7);
        ReportTask task = new ReportTask(request, 30);
        assertTrue(scheduler.schedule(task));

        Response answer = new Response(request.getHeader());
        assertTrue(scheduler.cancel(answer));
        assertFalse(scheduler.handleResponse(answer));
        assertFalse(task.isFinished());
    }
}
