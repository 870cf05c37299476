/*
 * Checks two parts of the log package under Robolectric. In the first, a crash on a worker thread
 * is expected to be written by XCrash as one ".crash" file, with the crash and log directories
 * given to the init callback. The exception is then expected to go on to the handler that was
 * default before. In the second, log calls are expected to reach a single log file on another
 * thread, JSON pretty-printed but without the box border the console copy gets. Each test sets
 * InitUtil.mAppContext first and restores any global handler or static flag it changed in a
 * finally block.
 */
package com.talvalia.smile.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvalia.smile.utils.InitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Pattern;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class XLogFileTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFileAndPassedOn() throws Exception {
        InitUtil.mAppContext = RuntimeEnvironment.getApplication();
        // Saved so the finally block can put it back; otherwise the recording lambda would stay
        // the JVM-wide default for later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        // Installed before initCatchCrash; the test expects XCrash to hand the exception on to
        // whatever handler was default when it was installed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        // An array, because the lambda can only capture effectively final locals; slot 0 gets the
        // crash directory, slot 1 the log directory.
        File[] committed = new File[2];
        try {
            // Emptied first so the directory holds only this test's crash, as the single-file
            // check below requires.
            XCrash.getInstance().clearCrashFile();
            XCrash.getInstance().initCatchCrash((crash, log) -> {
                committed[0] = crash;
                committed[1] = log;
            });
            // The cause has its own message, so the dump check can tell the cause's stack from the
            // top exception's.
            RuntimeException boom = new IllegalStateException("boom 42", new IOException("disk gone"));
            Thread thread = new Thread(() -> {
                throw boom;
            });
            thread.start();
            // The uncaught handler runs on the dying thread before it ends, so after join its
            // write to passedOn is visible; the 10 s limit turns a hang into a failed assertion.
            thread.join(10000);
            assertSame(boom, passedOn.get());

            File dir = XCrash.getInstance().getCrashFile();
            assertEquals(dir, committed[0]);
            assertEquals(XLog.getLogFile(), committed[1]);
            File[] files = dir.listFiles();
            assertEquals(1, files.length);
            assertTrue(files[0].getName().endsWith(".crash"));
            String text = new String(Files.readAllBytes(files[0].toPath()), Charset.defaultCharset());
            assertTrue(text, text.contains("exception:java.lang.IllegalStateException: boom 42\r\n"));
            // the dump is the cause's stack
            assertTrue(text, text.contains("crashDump:{\tjava.io.IOException: disk gone"));
        } finally {
            // In finally so the crash catcher is removed even when an assertion fails.
            XCrash.getInstance().uninitCatchCrash();
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void linesGoToTheLogFileWithoutTheConsoleBorder() throws Exception {
        InitUtil.mAppContext = RuntimeEnvironment.getApplication();
        // Emptied so the polling loop finds exactly one file, the one this test writes.
        XLog.clearLogFile();
        // Both flags on, to show the file copy keeps the JSON formatting but drops the border even
        // when the border is enabled.
        XLog.XLogCfg.IS_SHOW_BORDER = true;
        XLog.XLogCfg.IS_DATA_FORMAT = true;
        String text = "";
        try {
            XLog.i("net", "{\"code\":\"101\"}");
            XLog.w("plain line");
            // The file is written on another thread; the untagged w() line shows up tagged
            // "X-Log-Thread(...)". So the loop polls every 50 ms for up to 10 s until the last
            // line appears.
            long end = System.currentTimeMillis() + 10000;
            while (!text.contains("plain line") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                File[] files = XLog.getLogFile().listFiles();
                // While the directory is missing or does not hold exactly one file, text stays
                // empty and polling goes on.
                text = files == null || files.length != 1 ? "" : new String(Files.readAllBytes(files[0].toPath()), Charset.defaultCharset());
            }
        } finally {
            // The XLogCfg flags are static, so they are reset here or later tests would inherit
            // the border and formatting.
            XLog.XLogCfg.IS_SHOW_BORDER = false;
            XLog.XLogCfg.IS_DATA_FORMAT = false;
        }
        // The file copy is formatted but not framed, one "<time>  <level>/<tag>: " entry per call.
        assertTrue(text, Pattern.compile("^\\S+ \\S+  I/net: \\{\n    \"code\": \"101\"\n}\n"
                + "\\S+ \\S+  W/X-Log-Thread\\(.*\\): plain line\n", Pattern.MULTILINE).matcher(text).find());
        // ShadowLog keeps what went to the console; the first "net" entry is the i() call above.
        String console = ShadowLog.getLogsForTag("net").get(0).msg;
        // The console copy is framed: it opens with ╔, each JSON line carries a ║ prefix, and it
        // closes with a ═ rule.
        assertTrue(console, console.startsWith("╔") && console.contains("\n║     \"code\": \"101\"\n") && console.endsWith("═"));
    }
}
