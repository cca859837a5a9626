/*
 * Tests the static Log. A log file or a LogDBInterface sink is opened, entries are added with
 * levels, and the level and the debug flag decide which entries are written. rotate then either
 * archives the file or replaces it, and closeLogs ends the log. Log's state is static and outlives
 * a test, so reset runs before and after each test: it closes the logs, clears the private writer,
 * turns archiving on and debug off.
 */
package com.mitebex.foundation.util.logmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects each text that the sink's add receives, in order.
     */
    private final List<String> db = Collections.synchronizedList(new ArrayList<String>());
    private final LogDBInterface sink = new LogDBInterface() {
        public void add(String message) { db.add(message); }
    };

    /** Log keeps its writer once made, so each test starts from a closed log without one. */
    @Before
    @After
    public void reset() throws Exception {
        Log.closeLogs();
        Field writer = Log.class.getDeclaredField("writer");
        writer.setAccessible(true);
        // The field is static, so setting it on a null instance clears it for the whole class.
        writer.set(null, null);
        Log.setArchive(true);
        Log.setDebug(false);
    }

    private static List<String> lines(File f) throws Exception {
        List<String> ret = new ArrayList<String>();
        // Lines are trimmed so the assertions compare only the entry text.
        for (String line : Files.readAllLines(f.toPath())) ret.add(line.trim());
        return ret;
    }

    @Test
    public void writesFileRotatesWithArchiveAndCloses() throws Exception {
        File log = new File(tmp.getRoot(), "logs/app.log");
        // With the level at WARN, the WARN entry is written but the ERROR one is not. Once the
        // level is ERROR, both the ERROR entry and the later WARN entry are written.
        Log.setLevel(Log.WARN);
        Log.openLog(log.getPath());
        Log.add(Log.WARN, "first");
        Log.add(Log.ERROR, "not yet");
        Log.setLevel(Log.ERROR);
        Log.add(Log.ERROR, "second");
        Log.rotate();
        Log.add(Log.WARN, "third");
        Log.closeLogs();

        // With archiving on, rotate leaves two files. The archive holds the entries from before
        // the rotation, and the log holds those after. The archive's name is not asserted, so it
        // is taken as whichever file is not the log.
        File[] files = log.getParentFile().listFiles();
        assertEquals(2, files.length);
        File archive = files[0].equals(log) ? files[1] : files[0];
        assertEquals(List.of("first", "second"), lines(archive));
        assertEquals(List.of("third"), lines(log));
    }

    @Test
    public void levelFilterWithDebugOffAndOn() throws Exception {
        // At level INFO with debug off, TEMP, DEBUG and NOTICE entries are dropped. After
        // setDebug(true), TEMP and DEBUG entries are written.
        Log.openLog(sink);
        Log.setLevel(Log.INFO);
        Log.add(Log.TEMP, "temp off");
        Log.add(Log.DEBUG, "debug off");
        Log.add(Log.INFO, "info");
        Log.add(Log.NOTICE, "notice");
        Log.setDebug(true);
        Log.add(Log.TEMP, "temp on");
        Log.add(Log.DEBUG, "debug on");
        Log.closeLogs();
        List<String> got = new ArrayList<String>();
        for (String s : db) got.add(s.trim());
        assertEquals(List.of("info", "temp on", "debug on"), got);
    }

    @Test
    public void databaseSinkGetsEachEntryTextInOrderSkippingBlanks() throws Exception {
        // The blank text added without a level is not passed on. Each stored entry ends with a
        // space and the text, and rotate adds nothing to the sink.
        Log.setLevel(Log.CRITICAL);
        Log.openLog(sink);
        Log.add(Log.WARN, "one");
        Log.add("   ");
        Log.add(Log.CRITICAL, "two");
        Log.rotate();
        Log.closeLogs();
        assertEquals(2, db.size());
        assertTrue(db.get(0).endsWith(" one"));
        assertTrue(db.get(1).endsWith(" two"));
    }

    @Test
    public void rotateWithoutArchiveReplacesTheFile() throws Exception {
        File log = new File(tmp.getRoot(), "app.log");
        Log.setLevel(Log.CRITICAL);
        // With archiving off, rotate leaves only the log file, holding just the entries added
        // after the rotation.
        Log.setArchive(false);
        Log.openLog(log.getPath());
        Log.add(Log.WARN, "old");
        Log.rotate();
        Log.add(Log.WARN, "new");
        Log.closeLogs();
        assertEquals(1, tmp.getRoot().listFiles().length);
        assertEquals(List.of("new"), lines(log));
    }

    @Test
    public void isClosedOnlyAfterTheLogIsClosed() throws Exception {
        Log.openLog(sink);
        assertFalse(Log.isClosed());
        Log.closeLogs();
        assertTrue(Log.isClosed());
    }
}
