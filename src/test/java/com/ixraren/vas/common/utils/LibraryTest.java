/*
 * Robolectric tests of the shared utility classes, each starting from the process state
 * TestEnv.reset() gives. They cover a preference-backed object store, a device id that outlives
 * its singleton, hex and Base64 decoding, typed preference writes, half-width text conversion,
 * memory and network queries, and the device and stack-trace reports with their log-level filter.
 */
package com.ixraren.vas.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Log;
import android.content.SharedPreferences;

import com.ixraren.android.vas.common.config.DeviceInfo;
import com.ixraren.vas.guessvideo.TestEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The shared library's calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // reset() clears singletons, app files and settings, so ids and preferences written by one
        // test do not carry into the next.
        app = TestEnv.reset();
    }

    @Test
    public void objectStoreRoundTripsAndForgetsWhatItCannotRead() {
        SharedPreferences prefs = app.getSharedPreferences("store", 0);
        ArrayList<String> value = new ArrayList<String>();
        value.add("鬼屋");
        PrefsObjectStore.putObject(prefs, "list", value);
        assertEquals(value, PrefsObjectStore.getObject(prefs, "list"));
        // Overwrites the key with a string that getObject can't turn back into an object; the read
        // then gives null rather than throwing.
        prefs.edit().putString("list", "bm90IGFuIG9iamVjdA==").commit();
        assertNull(PrefsObjectStore.getObject(prefs, "list"));
    }

    @Test
    public void deviceIdIsKeptAcrossInstances() throws Exception {
        String id = DeviceInfo.getInstance(app).getDeviceId2();
        assertFalse(id.isEmpty());
        // Clearing DeviceInfo's static instance makes the next getInstance build a new object, so
        // the equal id must come from what was stored, not from the old object.
        TestEnv.forget(DeviceInfo.class);
        assertEquals(id, DeviceInfo.getInstance(app).getDeviceId2());
    }

    @Test
    public void hexAndBase64Decode() {
        // Upper and lower case hex digits decode alike: "0a", "FF" and "10" give the bytes 10, 255
        // and 16.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, HexUtils.decode("0aFF10"));
        assertArrayEquals("中".getBytes(), Base64Utils.decode(new String(Base64Utils.encode("中".getBytes()))));
        // A line break inside the Base64 text is skipped, so "YWJj" and "ZA==" join into four
        // bytes.
        assertArrayEquals("abcd".getBytes(), Base64Utils.decode("YWJj\nZA=="));
        // Odd length, non-hex digits and a character outside the Base64 alphabet must each throw a
        // RuntimeException; fail() throws an AssertionError, which the catch does not take, so a
        // decode that returns makes the test fail.
        for (Runnable malformed : new Runnable[] {() -> HexUtils.decode("abc"), () -> HexUtils.decode("zz"),
                () -> Base64Utils.decode("YW*j")}) {
            try {
                malformed.run();
                fail();
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void preferencesStoreOnlyKnownTypes() {
        Map<String, Object> all = new HashMap<String, Object>();
        all.put("b", true);
        all.put("i", 3);
        all.put("s", "x");
        all.put("l", 4L);
        all.put("f", 1.5f);
        // Five entries of five value types go in, yet only four keys are read back, so one of the
        // types is not stored while the call still reports success.
        assertTrue(PreferenceUtils.putAllToPrefs(app, "p", all));
        assertEquals(4, PreferenceUtils.getPrefs(app, "p").getAll().size());
        assertEquals("x", PreferenceUtils.getString(app, "p", "s", null));
        // An empty map writes nothing and the call returns false.
        assertFalse(PreferenceUtils.putAllToDefaultPrefs(app, new HashMap<String, Object>()));
    }

    @Test
    public void textMemoryNetworkAndReports() {
        // Full-width letters and digits and the ideographic space U+3000 map to their ASCII forms.
        assertEquals("A1 b", StringUtils.toHalfWidth("Ａ１\u3000b"));
        assertEquals("", StringUtils.toHalfWidth(null));
        assertFalse(MemoryUtils.getTotalMemory(app).startsWith("0"));
        assertTrue(MemoryUtils.getMemoryInfo(app).availMem >= 0);
        // Going offline marks every NetworkInfo disconnected and points the proxy at a closed
        // port; going online again flips only the status.
        TestEnv.setOnline(false);
        assertFalse(NetworkUtils.isNetworkConnected(app));
        TestEnv.setOnline(true);
        assertTrue(NetworkUtils.isNetworkConnected(app));
        String report = DeviceReport.buildDeviceInfoReport(app);
        assertTrue(report.contains("uuid=" + DeviceInfo.getInstance(app).getDeviceId2()));
        assertTrue(report.contains("packageName=com.ixraren.vas.guessvideo"));
        // At level WARN, info is dropped and warn is logged; at ASSERT even error is dropped, so
        // the last log entry must be "loud".
        DeviceReport.logLevel = Log.WARN;
        DeviceReport.info("quiet");
        DeviceReport.warn("loud");
        DeviceReport.logLevel = Log.ASSERT;
        DeviceReport.error("silent");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals("loud", logs.get(logs.size() - 1).msg);
        // The tag begins with the calling class and method names joined by underscores.
        assertTrue(logs.get(logs.size() - 1).tag.startsWith("LibraryTest_textMemoryNetworkAndReports_"));
        String trace = DeviceReport.buildStackTraceReport(new RuntimeException("outer", new IllegalStateException("inner")));
        // The cause's line must come after the outer exception's message in the report.
        assertTrue(trace.indexOf("outer") < trace.lastIndexOf("IllegalStateException: inner"));
    }
}
