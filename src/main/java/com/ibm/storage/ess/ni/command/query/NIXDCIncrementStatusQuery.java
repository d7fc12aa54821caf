/*
 * Collects a session id, an LSS and an array of NIXDCQueryIncr options for an increment status
 * query; the single NIXDCIncrementStatus result is read through getResults. toStringImpl prints
 * the session and LSS joined by a colon, then the options one per line, then the result.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIXDCIncrementStatus;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NISessionID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIXDCQueryIncr;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIXDCIncrementStatusQuery extends NIQuery
{
    private static final Logger logger = NILoggerFactory.getLogger(NIXDCIncrementStatusQuery.class);
    private static final long serialVersionUID = 1L;

    private NISessionID sessionID;
    private NILSSID lss;
    private NIXDCQueryIncr[] options;
    private NIXDCIncrementStatus results;

    /**
     * All three arguments are stored as given without checks, so a null options array is accepted
     * and printed as "null".
     */
    public NIXDCIncrementStatusQuery(NISessionID sess, NILSSID lss, NIXDCQueryIncr[] opts)
    {
        this.sessionID = sess;
        this.lss = lss;
        this.options = opts;
    }

    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NIXDCIncrementStatus getResults()
    {
        return results;
    }

    public String toStringImpl()
    {
        StringBuffer buf = new StringBuffer();
        // With session S, LSS L, options O1 and O2, and no result, the text is "S:L\noptions:
        // \nO1\nO2\nresults: null". Option lines carry no indent, unlike the other queries in this
        // package.
        buf.append(sessionID).append(":").append(lss);
        buf.append("\noptions: ");
        if (options == null) {
            buf.append(options);
        }
        else {
            for (int i = 0; i < options.length; i++) {
                buf.append('\n').append(options[i]);
            }
        }
        buf.append("\nresults: ").append(results);
        return buf.toString();
    }
}
