package com.sollanor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** J054: the channel falls back to the one built into the app. */
    @Test
    public void channelFallsBackToManifest() {
        assertEquals("official", DeviceUtils.resolveChannel(context, "channel"));
    }

    /** J054: the uuid is made once and kept. */
    @Test
    public void deviceUuidIsStable() {
        // the application's start stored the channel under the same (hidden, so empty) pref name and key
        context.getSharedPreferences("", 0).edit().clear().commit();
        String uuid = DeviceUtils.getUuid(context);
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, uuid.toUpperCase());
        assertEquals(uuid, DeviceUtils.getUuid(context));
    }

    /** J055: the log writes only once initialised for debug, with its parameters formatted in. */
    @Test
    public void logWritesFormattedMessagesOnceInitialised() {
        LogUtils.logInfo("before %d", 1);
        LogUtils.initLogging(context, true);
        LogUtils.logInfo("user %s has %d", "a", 2);
        boolean before = false;
        boolean after = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            before |= item.msg.equals("before 1");
            after |= item.msg.equals("user a has 2") && item.type == Log.INFO;
        }
        assertFalse(before);
        assertTrue(after);
    }

    /** J055: a second click within the window is a fast click; the toast shows its text. */
    @Test
    public void clickThrottleAndToast() {
        View view = new View(context);
        assertFalse(ClickUtil.isFastClick(view));
        assertTrue(ClickUtil.isFastClick(view));
        view.setTag(R.id.tools_fast_click, System.currentTimeMillis() - 1000);
        assertFalse(ClickUtil.isFastClick(view, 500));

        ToastUtils.show(context, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
