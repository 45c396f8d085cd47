/*
 * Checks that LogUtils writes nothing under the MelsavioSdk tag at its default level. Once the
 * level is lowered, it must emit debug messages with {n}-style placeholders filled in, and error
 * entries that keep the given throwable.
 */
package com.melsavio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void resetLevel() {
        // The level is static and outlives a test, so it is reset to ASSERT afterwards. Otherwise
        // silentByDefault could see DEBUG left over from another test.
        LogUtils.setLevel(Log.ASSERT);
    }

    @Test
    public void silentByDefault() {
        LogUtils.d("value {0}", 1);
        LogUtils.e("failed", new RuntimeException());
        assertTrue(ShadowLog.getLogsForTag("MelsavioSdk").isEmpty());
    }

    @Test
    public void logsAtDebugLevel() {
        LogUtils.setLevel(Log.DEBUG);
        RuntimeException error = new RuntimeException("boom");
        LogUtils.d("{0} has {1} items", "cart", 3);
        LogUtils.e("failed", error);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MelsavioSdk");
        assertEquals(2, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        // Placeholders are filled by position: {0} becomes cart and {1} becomes 3.
        assertEquals("cart has 3 items", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertSame(error, logs.get(1).throwable);
    }
}
