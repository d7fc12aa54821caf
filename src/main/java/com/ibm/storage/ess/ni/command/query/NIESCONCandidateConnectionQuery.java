/*
 * Holds a source and a target LSS ID plus an array of ESCON candidate connections as a kind of
 * PPRC candidate connection query, and formats them as text. The constructor fixes the LSS pair,
 * getConnections returns the array as held, and toStringImpl joins source, target and result with
 * colons.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIESCONCandidateConnection;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Find ESCON<b>[tm]</b> FICON<b>[tm]</b> connections between two DS8000<b>[tm]</b> systems. One of the
 * LSS IDs is source LSS and the other is the target LSS.
 */
public class NIESCONCandidateConnectionQuery extends NIPPRCCandidateConnectionQuery {
    private NILSSID                       source;
    private NILSSID                       target;
    private NIESCONCandidateConnection[]  results;
    private static final Logger           logger = NILoggerFactory.getLogger(NIESCONCandidateConnectionQuery.class);
    private static final long serialVersionUID = 1L;
    
    public NIESCONCandidateConnectionQuery(final NILSSID source, final NILSSID target) {
        this.source = source;
        this.target = target;
    }
    
    public void execute(final NIServer server, final NIClientInterface nici) {
        }

    public NIESCONCandidateConnection[] getConnections() {
        return results;
    }

    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // The array goes through the Object form of append, so a non-null result prints as the
        // array's type and hash code, and a null one prints as null.
        buf.append(source).append(':').append(target).append(':').append(results);
        return buf.toString();
    }
}
