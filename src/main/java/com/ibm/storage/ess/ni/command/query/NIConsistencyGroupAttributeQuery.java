/*
 * A query keyed by one LSS ID that holds a consistency-group attribute result and formats both as
 * text for the NIQuery base class. The constructor stores the LSS, getResults returns the held
 * result, and toStringImpl joins the two with a colon.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIConsistencyGroupAttribute;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIConsistencyGroupAttributeQuery extends NIQuery {
    private NILSSID                     lss; 
    private NIConsistencyGroupAttribute results;
    private static final Logger   logger = NILoggerFactory.getLogger(NIConsistencyGroupAttributeQuery.class);
	private static final long serialVersionUID = 1L;

    public NIConsistencyGroupAttributeQuery(final NILSSID lss) {
        this.lss = lss;
    }

    public void execute(NIServer server, NIClientInterface nici) {}
    public NIConsistencyGroupAttribute getResults() { return results; }
    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // StringBuffer appends a null object as the text null, so a null LSS or result still
        // formats, for example as "null:null".
        buf.append(lss).append(':').append(results);
        return buf.toString();
    }
}
