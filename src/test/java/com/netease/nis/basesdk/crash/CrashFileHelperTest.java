/*
 * Runs the CrashFileHelper singleton against a temporary directory. With no directory set it lists
 * nothing. Once pointed at a folder, it lists files sorted by name, reads a file's lines joined
 * without their line breaks, returns an empty string for a missing file and deletes by path.
 */
package com.netease.nis.basesdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

// N21: the Yidun crash-file helper lists its directory's crash files in name order, reads and deletes them.
@RunWith(RobolectricTestRunner.class)
public class CrashFileHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsReadsAndDeletesCrashFiles() throws Exception {
        CrashFileHelper helper = CrashFileHelper.getInstance();
        // A null directory yields an empty array rather than null or an exception.
        helper.setDirectory(null);
        assertEquals(0, helper.listLogFiles().length);

        File dir = tmp.newFolder("crash");
        // The files are written out of name order, so the sort, not creation order, is what puts
        // crash_1.log first.
        write(new File(dir, "crash_2.log"), "second\n");
        write(new File(dir, "crash_1.log"), "first line\nsecond line\n");
        helper.setDirectory(dir.getPath());

        File[] files = helper.listLogFiles();
        assertEquals(2, files.length);
        assertEquals("crash_1.log", files[0].getName());
        assertEquals("first linesecond line", helper.readFile(files[0].getPath()));
        assertEquals("", helper.readFile(new File(dir, "missing.log").getPath()));

        // Deleting removes the file on disk, and a fresh listing reflects it.
        helper.deleteFile(files[0].getPath());
        assertFalse(files[0].exists());
        assertEquals(1, helper.listLogFiles().length);
    }

    private static void write(File f, String text) throws Exception {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }
}
