/*
 * A query about one volume whose result is a single boolean flag. getResults returns the flag, and
 * the text form prints it after the volume as "volume:flag".
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

public class NIFlashCopyTargetIndicatorQuery extends NIQuery {
    private static final Logger    logger = NILoggerFactory.getLogger(NIFlashCopyTargetIndicatorQuery.class);
	private static final long serialVersionUID = 1L;
    private NIVolumeID             volume;
    /**
     * A primitive boolean has no unset state, so this result reads false until something sets it.
     */
    private boolean                results;
    
    public NIFlashCopyTargetIndicatorQuery(final NIVolumeID volume) {
        this.volume = volume;
    }

    /**
     * executes the query.
     * @param server the server the query is executed on
     * @param nici the client communication interface
     */
    public void execute(final NIServer server, final NIClientInterface nici) {
        }

    public boolean getResults() {
        return results;
    }

    public String toStringImpl() {
    	StringBuffer sb = new StringBuffer();
    	
    	// With a null volume and the default flag, the text is "null:false".
    	sb.append(volume).append(':').append(results);
    	
        return sb.toString();
    }
    
}
