/*
 * Drives the ResolutionController singleton through network and override levels and checks the
 * maximum of its range each time. It then feeds level and size updates for tag 7 and checks what
 * the listener heard. The controller comes from getInstance, so every test shares one instance,
 * and the @After method releases it after each test.
 */
package com.netease.nrtc.utility.resolution;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// N18: resolution control: an override level counts only when it is worse than the network's level, listeners hear
// level changes, and a stream's size change is announced only when the size really changes.
@RunWith(RobolectricTestRunner.class)
public class ResolutionControllerTest {

    @After
    public void release() {
        ResolutionController.getInstance().release();
    }

    @Test
    public void effectiveLevelAndSizeChanges() {
        ResolutionController controller = ResolutionController.getInstance();
        controller.init(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        controller.setListener((level, policy, size, tag) -> heard.add(level + "/" + policy + "/" + size + "/" + tag), true);

        // Worked sequence: network 20 alone gives max 3, override 50 lowers it to 1, network 70
        // lowers it to 0, and override 10 leaves 0 because the worse level still wins.
        controller.onNetworkChanged(20);
        assertEquals(3, controller.getRange().max);
        controller.setOverrideLevel(50);
        assertEquals(1, controller.getRange().max);
        controller.onNetworkChanged(70);
        assertEquals(0, controller.getRange().max);
        controller.setOverrideLevel(10);
        assertEquals(0, controller.getRange().max);
        controller.setOverrideLevel(0);
        controller.onNetworkChanged(20);
        assertEquals(3, controller.getRange().max);
        // The count covers everything heard since setListener, through the six level and override
        // calls above; the list is cleared before the size checks.
        assertEquals(6, heard.size());

        heard.clear();
        controller.updateLevel(640, 480, 2, 7);
        controller.updateSize(640, 480, 7);
        controller.updateSize(320, 240, 7);
        // Three updates give two events, all flagged as a size change for tag 7; by the file's
        // rule, the updateSize that repeats 640x480 is the silent one.
        assertEquals(List.of("false/false/true/7", "false/false/true/7"), heard);
        assertEquals(320, controller.getSize(7).getWidth());
    }
}
