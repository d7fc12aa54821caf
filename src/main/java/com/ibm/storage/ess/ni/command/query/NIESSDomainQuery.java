/*
 * A query with no input that holds an array of ESS IDs as its result and formats them for the
 * NIQuery base class, one ID per line.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * A query for ESS domain (DS8000<b>[tm]</b>) information.
 */

public class NIESSDomainQuery extends NIQuery {

    private NIESSID[]         results;
    private static final Logger       logger           = NILoggerFactory.getLogger(NIESSDomainQuery.class);
    private static final long serialVersionUID = 1L;

    public NIESSDomainQuery() {}

    public void execute(NIServer server, NIClientInterface nici) {}

    public NIESSID[] getResults() {
        return results;
    }

    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // A null array prints as the single word null, an empty array gives an empty string, and
        // two IDs give "id1\nid2\n" with a trailing newline.
        if (results != null) {
            for (int i=0;i<results.length;i++) {
                buf.append(results[i]).append("\n");                
            }
        }
        else {
            buf.append(results);
        }
        return buf.toString();
    }
}
