package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIFCPCandidateConnection;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * A query to find FCP<b>[tm]</b> connections.  Find the FCP port pairs
 */
public class NIFCPCandidateConnectionQuery extends NIPPRCCandidateConnectionQuery {
    private static final Logger     logger           = NILoggerFactory.getLogger(NIFCPCandidateConnectionQuery.class);
    private static final long serialVersionUID = 1L;
    private NILSSID                       source;
    private NILSSID                       target;
    // List of FCP candidate connections
    private NIFCPCandidateConnection[]    results;
    
    /**
     * Constructor
     * @param source id of the source LSS
     * @param target id of the target LSS
     */
    public NIFCPCandidateConnectionQuery(final NILSSID source, final NILSSID target) {
        // Source and target are kept in argument order and are not checked for null or equality.
        this.source = source;
        this.target = target;
    }
    
    /**
     * executes the query.
     * @param server the server the query is executed on
     * @param nici the client communication interface
     */
    public void execute(final NIServer server, final NIClientInterface nici) {
        }

    /**
     * @return results (potential connections for this query)
     */
    public NIFCPCandidateConnection[] getConnections() {
        // Returns the stored array itself, so callers share it with this query; null until
        // assigned.
        return results;
    }

    /**
     * @return query results
     */
    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // The first line is "source:target", then a "results: " heading.
        buf.append(source).append(":").append(target).append('\n');
        buf.append("results: ");
        // Each connection goes on its own line, indented three spaces; an empty array leaves only
        // the heading, and a null array prints "results: null".
        if (results != null) {            
            for (int i=0;i<results.length;i++) {
            	buf.append('\n').append("   ").
            	    append(results[i]);
            }
        }
        else {
            buf.append(results);
        }
        return buf.toString();
    }
    
}
