package com.ibm.csm.server.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.csm.common.hw.results.HWCmdResult;

import org.junit.Test;

public class CommandThreadPoolTest {

    public static class Target {
        public void fail(String why) {
            throw new IllegalStateException(why);
        }
    }

    @Test
    public void aFailedVoidCommandIsReportedAsAnError() throws Exception {
        CommandThreadPool pool = new CommandThreadPool("test", 1, 1, 1, new Target(), "fail", null,
                new Class[] { String.class });
        try {
            HWCmdResult result = pool.getWorkResult(pool.issueCommand(new Object[] { "refused" }));
            assertTrue(result.isError());
            assertEquals("IWNH1215E", result.getMsgKey());
        } finally {
            pool.stopThreads();
        }
    }
}
