/*
 * Carries one out-of-sync query as an NIQuery. The constructor stores a session identifier, an LSS
 * identifier and an option array. getResults returns the status field, and toStringImpl writes the
 * identifiers, each option and that status as multi-line text.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCOutOfSyncStatus;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIXDCQueryOOS;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIXDCOutOfSyncQuery extends NIQuery
{
    
    private static final Logger logger = NILoggerFactory.getLogger(NIXDCOutOfSyncQuery.class);

    private static final long serialVersionUID = 1L;
    private NISessionID sessionID;
    private NIXDCQueryOOS[] options;
    private NILSSID lss;
    private NIXDCOutOfSyncStatus results;

    /**
     * The option array is stored as given, not copied, so later changes the caller makes to its
     * elements show up in toStringImpl.
     */
    public NIXDCOutOfSyncQuery(NISessionID id, NILSSID lss, NIXDCQueryOOS[] oos) {
        this.sessionID = id;
        this.lss = lss;
        this.options = oos;
    }

    public void execute(NIServer server, NIClientInterface client) {
    }

    public NIXDCOutOfSyncStatus getResults() {
        return results;
    }

    public String toStringImpl() {
        StringBuffer sb = new StringBuffer();
        sb.append(sessionID).append(":").append(lss);
        sb.append("\noptions: ");
        // A null option array is written as the text null instead of being walked, so the loop
        // never reads a missing array. For example, two options produce two lines under the
        // options label.
        if (options
                == null) {
            sb.append(options);
        } else {
            for (int i = 0; i
                    < options.length; i++) {
                sb.append('\n').append(options[i]);
            }
        }
        sb.append("\nresults: ").append(results);
        return sb.toString();
    }
}
