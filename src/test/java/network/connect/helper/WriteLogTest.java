/*
 * Checks that WriteLog's info, error and debug calls reach Android's log only while
 * ServiceConfig.DEBUG is true.
 */
package network.connect.helper;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WriteLogTest {

    /**
     * DEBUG is a shared static, so it is restored after each test; otherwise later tests would run
     * with logging off.
     */
    @After
    public void debugBackOn() {
        ServiceConfig.DEBUG = true;
    }

    private static void logAll() {
        WriteLog.LogI("WriteLogTest", "info");
        WriteLog.LogE("WriteLogTest", "error");
        WriteLog.LogD("WriteLogTest", "debug");
    }

    @Test
    public void logsOnlyWhileDebugIsOn() {
        logAll();
        assertEquals(3, ShadowLog.getLogsForTag("WriteLogTest").size());

        ServiceConfig.DEBUG = false;
        logAll();
        // The count stays at 3, so the second round logged nothing.
        assertEquals(3, ShadowLog.getLogsForTag("WriteLogTest").size());
    }
}
