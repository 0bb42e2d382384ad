package com.samsung.dpd.sirius.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * A record logged to the "userlogger" logger is stored by LogManager and read back through LogRepository; the cleanup
 * removes records older than the retention time. A record whose message is a key of the core's strings is shown on
 * the core's user log page in the user's language.
 */
public class UserLogTest {

    @Test
    public void recordIsStoredReadBackAndCleaned() throws Exception {
        Program.start();
        Object repository = Program.service("com.samsung.dpd.sirius.logging.LogRepository");
        Object manager = Program.service("com.samsung.dpd.sirius.logging.LogManager");
        // The nanoTime suffix keeps the key unique, so the search below finds only the record of
        // this run even when records of earlier runs remain.
        String key = "TEST_USER_LOG_" + System.nanoTime();

        Logger.getLogger("userlogger.test").log(Level.INFO, "42#" + key, new Object[] {"printer-1", 7});

        List<?> messages = null;
        // The record cannot be read back at once, so poll up to 100 times at 100 ms each (about 10
        // seconds) before asserting.
        for (int i = 0; i < 100 && (messages == null || messages.isEmpty()); i++) {
            Thread.sleep(100);
            messages = (List<?>) Program.call(repository, "getMessages", key, 0, 10, "timeStamp", "DESC");
        }
        assertEquals(1, messages.size());
        Object message = messages.get(0);
        assertEquals(key, Program.call(message, "getMessage"));
        assertEquals(42, Program.call(message, "getErrorCode"));
        assertEquals("userlogger.test", Program.call(message, "getLoggerName"));
        assertEquals("[printer-1, 7]", Program.call(message, "getParams").toString());

        // A retention time of 0 makes every record old, so the cleanup must remove the record just
        // read.
        Program.call(manager, "setRetentionTime", 0);
        Program.call(manager, "cleanOldRecords");
        assertEquals(0, Program.call(repository, "getMessagesTotalNumber", key));
    }

    @Test
    public void coreStringIsShownOnUserLogPage() throws Exception {
        // The unique account makes "messagesCount":1 match only the record logged here.
        String account = "account" + System.nanoTime();
        Program.start();
        Logger.getLogger("userlogger.test").log(Level.INFO, "15001#CORE_SETTINGS_ACCOUNT_ALREADY_EXISTS", account);

        Browser admin = new Browser("admin", "admin");
        for (int i = 0; i < 100 && !admin.request("/core/logging/getlogmessages.djs", "search", account, "start", "0",
                "limit", "10", "sort", "timeStamp", "dir", "DESC").contains("\"messagesCount\":1"); i++) {
            Thread.sleep(100);
        }
        assertTrue(admin.body, admin.body.contains("\"message\":\"Account " + account + " already exists\""));
    }
}
