/*
 * Records one LSS together with a heavy-mode flag and a timeout for a PPRC consistency group
 * attribute request, and returns a single NIResult rather than an array. toStringImpl joins the
 * four fields with colons in a fixed order.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIPPRCConsistencyGroupAttributeAction extends NIAction {
    private static final Logger logger = NILoggerFactory.getLogger(NIPPRCConsistencyGroupAttributeAction.class);
    /**
     * The timeout is stored as given, with no range check, so zero or negative values are kept
     * unchanged.
     */
    public NIPPRCConsistencyGroupAttributeAction(NILSSID lss, boolean heavyMode, long timeout) {
        this.lss = lss;
        this.heavyMode = heavyMode;
        this.timeout = timeout;
    }

    /**
     * Execution entry point for this action.
     * 
     * @param server
     *            Server instance
     * @param client
     *            ClientInterface instance associated with the client that
     *            initiated this action.
     */
    public void execute(NIServer server, NIClientInterface client)
    {
    }

    public NIResourceID[] getResources()
    {
        return null;
    }

    public NIResult getResults()
    {
        return results;
    }

    public String toStringImpl()
    {
        // Null fields print as null, so an LSS shown as L1 with heavyMode true, timeout 30 and no
        // result yields "L1:true:30:null".
        return new StringBuffer().append(lss)
                .append(":").append(heavyMode)
                .append(":").append(timeout)
                .append(":").append(results).toString();
    }
    private NILSSID lss;
    private boolean heavyMode;
    private long timeout;
    private NIResult results;

    private static final long serialVersionUID = 1L;
}
