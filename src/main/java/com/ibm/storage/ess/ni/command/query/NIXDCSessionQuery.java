/*
 * Carries one session query as an NIQuery. The constructor stores a session identifier, an LSS
 * identifier and an array of session query options. getResults hands back the session status
 * field, and toStringImpl renders the identifiers, options and status as multi-line text.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCSessionStatus;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIXDCQuerySession;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIXDCSessionQuery extends NIQuery
{
    
    private static final Logger logger = NILoggerFactory.getLogger(NIXDCSessionQuery.class);
    private static final long serialVersionUID = 1L;
    private NISessionID sessionID;
    private NILSSID lssID;
    private NIXDCSessionStatus results;
    private NIXDCQuerySession options[];

    /**
     * The array reference is kept as passed in, so edits the caller makes to it afterwards appear
     * in the text output.
     */
    public NIXDCSessionQuery(NISessionID id, NILSSID lss, NIXDCQuerySession querySession[]) {
        sessionID = id;
        lssID = lss;
        options = querySession;
    }

    public void execute(NIServer server, NIClientInterface clientInterface) {
    }

    public NIXDCSessionStatus getResults() {
        return results;
    }

    public String toStringImpl() {
        StringBuffer sb = new StringBuffer();
        sb.append(sessionID).append(":").append(lssID);
        sb.append("\noptions: ");
        // A null array is printed as null rather than iterated, which avoids dereferencing it.
        // Otherwise each option goes on its own line, so three options give three lines after the
        // label.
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
