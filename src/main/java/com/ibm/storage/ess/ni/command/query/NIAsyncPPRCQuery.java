package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIAsyncPPRCStatus;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * This is the async PPRC query
 */
public class NIAsyncPPRCQuery extends NIQuery {
    private static final Logger logger = NILoggerFactory.getLogger(NIAsyncPPRCQuery.class);
    private static final long   serialVersionUID = 1L;
    private NILSSID            lssID;
    private NIAsyncPPRCStatus  results;
    /**
     * Constructor
     * @param lss ID of the LSS for which the status is requested
     */
    public NIAsyncPPRCQuery(final NILSSID lss) {
        // Stores the LSS reference as given, without checking it for null.
        lssID = lss;
    }
    
    /**
     * executes the query.
     * @param server the server the query is executed on
     * @param nici the client communication interface
     */
    public void execute(final NIServer server, final NIClientInterface nici) {         
        }

    /**
     * @return query results: async PPRC status
     */
    public NIAsyncPPRCStatus getResults() {
        // Returns the status field as it stands, without querying again; it is null until
        // something assigns it.
        return results;
    }
    
    /**
     * @return query specific string
     */
    protected String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // Appends the LSS ID, a colon, then the status; either one prints as "null" when unset,
        // because StringBuffer.append writes that text for a null reference.
        buf.append(lssID).append(':').append(results);
        return buf.toString();
    }

}
