/*
 * An out-of-sync track query over an array of volume ID pairs that holds an array of longs as its
 * result and formats both lists as text. The constructor keeps the caller's array itself rather
 * than a copy, so later changes the caller makes to it show up in this query.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIFlashCopyOutOfSyncTrackQuery extends NIOutOfSyncTrackQuery {
    private static final Logger    logger = NILoggerFactory.getLogger(NIFlashCopyOutOfSyncTrackQuery.class);
	private static final long serialVersionUID = 1L;
    private NIResourceIDPair[] volumes;
    private long[]             results;

    public NIFlashCopyOutOfSyncTrackQuery(final NIResourceIDPair volumes[]) {
        this.volumes = volumes;
    }

    public void execute(NIServer server, NIClientInterface nici) {
        }
    public long[] getResults() {
        return results;
    }
    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        buf.append("volumes: ");
        // Each list is written under its own heading with one element per line. A null list prints
        // as null right after the heading, for example "volumes: null", and an empty list leaves
        // the heading with nothing after it.
        if (volumes!=null) {
            for (int i=0;i<volumes.length;i++) {
                buf.append('\n').append(volumes[i]);
            }
        }
        else {
            buf.append(volumes);
        }
        buf.append("\nresults: ");
        if (results!=null) {
            for (int i=0;i<results.length;i++) {
                buf.append('\n').append(results[i]);
            }        
        }
        else {
            buf.append(results);
        }
        return buf.toString();
    }
    

}
