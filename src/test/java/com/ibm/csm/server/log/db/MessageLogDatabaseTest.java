package com.ibm.csm.server.log.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.events.LogEvent;
import com.ibm.csm.common.events.LogEventBundle;
import com.ibm.csm.server.db.EmbeddedTestDatabase;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.util.thread.SchedulerService;
import com.ibm.csm.util.thread.ThreadService;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's message log: the TPCR tables are made by LogDB from LogDBSchema on first use, and
 * messages are read back as threads of a parent and its children.
 */
public class MessageLogDatabaseTest {

    /**
     * This runs once for the class; the database and the scheduler outlive every test in it.
     */
    @BeforeClass
    public static void database() throws Exception {
        // The embedded database must be up before LogDB.getLogDB first creates its tables.
        assertTrue(EmbeddedTestDatabase.start());
        // the server's pool and scheduler, as CSM.initialize makes them; LogDB schedules its pruning there
        SchedulerService.createScheduler("CSMSRV", ThreadService.createThreadService("CSMSRV", RMLog.log), RMLog.log);
    }

    @Test
    public void messagesAreKeptAsThreadsWithTheirInsertsInOrder() {
        LogDB db = LogDB.getLogDB();
        // A parent id of -1 makes a top-level message. Ids are expected to grow in insert order,
        // as checked below.
        long first = db.insertMessage(-1, "IWNR1900I", 0, null, new Date(), "csmadmin", null);
        long parent = db.insertMessage(-1, "IWNR1000I", 0, new String[] { "s1", "FC" }, new Date(), "csmadmin", "s1");
        long child = db.insertMessage(parent, "IWNR2026I", 2, new String[] { "a", "b", "c" }, new Date(), "csmadmin", "s1");
        assertTrue(first >= 0 && parent > first && child > parent);

        LogEventBundle thread = db.getLogEventWithChildren(parent);
        // Inserts come back as the same array, in the order they were given.
        assertEquals("[s1, FC]", java.util.Arrays.toString(thread.getParentEvent().getInserts()));
        LogEvent[] children = thread.getChildrenEvents();
        assertEquals(1, children.length);
        assertEquals("IWNR2026I", children[0].getMsgID());
        assertEquals("[a, b, c]", java.util.Arrays.toString(children[0].getInserts()));
        assertEquals(parent, children[0].getParentID());

        // only parents are listed, newest first
        LogEvent[] recent = db.getRecentParentEvents(10).getQueryEvents();
        // The child is excluded, so two parents remain: the message without a session counts as a
        // parent like any other.
        assertEquals(2, recent.length);
        assertEquals(parent, recent[0].getId());
        assertEquals(first, recent[1].getId());
        // An id past every insert is unknown. The lookup answers with a bundle keyed IWNE9002E,
        // not null or an exception.
        assertEquals("IWNE9002E", db.getLogEventWithChildren(child + 100).getMsgKey());
    }
}
