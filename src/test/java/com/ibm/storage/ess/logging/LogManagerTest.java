package com.ibm.storage.ess.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The LogManager is configured once per JVM, so all cases share one configuration; the
 * processor is off so entries are written on the calling thread.
 */
public class LogManagerTest {

    private static File dir;
    private static LogManager lm;

    @BeforeClass
    public static void configure() throws Exception {
        dir = Files.createTempDirectory("esslog").toFile();
        // "app" writes error, warning and debug_general to the binary log. "held" goes through a
        // handler that keeps entries until an error arrives. "bad" names a handler that is never
        // defined.
        String cfg = "com.ibm.storage.ess.logging.LogProcessor.on=false\n"
                + "bin=com.ibm.storage.ess.logging.FileHandler\n"
                + "bin.file=" + dir + "/bin.log\n"
                + "bin.formatter=com.ibm.storage.ess.logging.SimpleBinaryFormatter\n"
                + "trig=com.ibm.storage.ess.logging.TriggeredHandler\n"
                + "trig.Handlers=txt\n"
                + "trig.TriggerLevel=error\n"
                + "txt=com.ibm.storage.ess.logging.FileHandler\n"
                + "txt.file=" + dir + "/txt.log\n"
                + "app.level=error, warning, debug_general\n"
                + "app.handlers=bin\n"
                + "app.quiet.level=error\n"
                + "held.level=all\n"
                + "held.handlers=trig\n"
                + "bad.level=all\n"
                + "bad.handlers=nosuchhandler\n";
        lm = LogManager.getLogManager(new ByteArrayInputStream(cfg.getBytes()));
    }

    /** What BinaryFileLogReader, the log's reader program, prints for the binary log. */
    private static String readBinary() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The reader prints to System.out, which is captured here and restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            BinaryFileLogReader.main(new String[] { new File(dir, "bin.log").getPath() });
        } finally {
            System.setOut(saved);
        }
        return out.toString();
    }

    @Test
    public void binaryLogIsDecodedByTheReaderAndLevelsFilter() throws Exception {
        Logger app = lm.getLogger("app");
        app.error("disk failed", "Cls", "meth", new Object[] { Integer.valueOf(7) });
        // debug_detailed is not among app's levels, so this entry is never written.
        app.debug_detailed("not configured for app");
        // a child inherits nothing but logs through its parent's handlers
        lm.getLogger("app.quiet").warning("below the child's level");
        lm.getLogger("app.quiet").error("child error");

        String text = readBinary();
        // Exactly two lines are expected: the app error and the child error. \R matches any line
        // break.
        assertEquals(text, 2, text.split("\\R").length);
        assertTrue(text, text.contains("[ERROR] Cls.meth() disk failed 7"));
        assertTrue(text, text.contains("child error"));
        assertFalse(text, text.contains("not configured"));
        assertFalse(text, text.contains("below the child's level"));
    }

    @Test
    public void triggeredHandlerHoldsEntriesUntilTriggerLevel() throws Exception {
        Logger held = lm.getLogger("held");
        File txt = new File(dir, "txt.log");
        held.debug_general("kept back");
        // Nothing may have been written yet, so a missing txt.log passes as well.
        assertFalse(txt.exists() && new String(Files.readAllBytes(txt.toPath())).contains("kept back"));
        held.error("trigger");
        String text = new String(Files.readAllBytes(txt.toPath()));
        // The held entry is released ahead of the trigger entry. "() trigger" matches the message
        // after the method brackets, as in "Cls.meth() disk failed 7".
        assertTrue(text, text.indexOf("kept back") >= 0 && text.indexOf("kept back") < text.indexOf("() trigger"));
    }

    @Test
    public void loggerNamingAnUnknownHandlerIsDroppedForItsParent() {
        // "bad" fails validation and is removed, so its name resolves to the default logger
        assertTrue(lm.getLogger("bad") == lm.getLogger("default"));
    }

    @Test
    public void levelNamesAreCombinedAndUnknownNamesRejected() throws Exception {
        // Level names are comma-separated and case-insensitive here.
        Level l = LogManager.buildLevelObject("error, WARNING");
        assertTrue(l.contains(new Level(Level.ERROR)));
        assertTrue(l.contains(new Level(Level.WARNING)));
        assertFalse(l.contains(new Level(Level.DEBUG_GENERAL)));
        // LEVEL_ALL does not include LEVEL_NONE.
        assertFalse(Level.LEVEL_ALL.contains(Level.LEVEL_NONE));
        try {
            // An unknown level name throws NoSuchFieldException instead of being ignored.
            LogManager.buildLevelObject("loud");
            fail("unknown level accepted");
        } catch (NoSuchFieldException expected) {
        }
    }
}
