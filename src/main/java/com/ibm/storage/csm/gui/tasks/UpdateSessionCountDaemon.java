/*
 * Counts the sessions reported by the shared system object as Normal, Warning or Severe on each
 * run and stores the three totals back on that object in one call.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.system.Session;
import com.ibm.storage.csm.system.SessionConstants;

/**
 * Background task that updates the counts of sessions by status.
 */
public class UpdateSessionCountDaemon extends Daemon implements SessionConstants {
    private static Logger log = LoggerFactory.getLogger("ServletLogger", UpdateSessionCountDaemon.class);

    public UpdateSessionCountDaemon (long interval) {
        super(interval);
        log.entry("constructor");
    }

    public void doWork() {

        int normal = 0;
        int warning = 0;
        int severe = 0;
        
        Session[] sessions = csmSystem.getAllSessions();

        for (int i=0; i < sessions.length; i++) {
            // Only these three exact, case-sensitive strings are counted; any other status is
            // skipped, so for statuses Normal, Severe, Offline the stored counts are 1, 0, 1 and
            // add up to less than the session count.
            String status = sessions[i].getSessionStatus();
            if (status.equals("Severe")) {
                severe++;
            } else if (status.equals("Normal")) {
                normal++;
            } else if (status.equals("Warning")) {
                warning++;
            }
        }

        csmSystem.setSessionCounts(normal, warning, severe);
    }
}
