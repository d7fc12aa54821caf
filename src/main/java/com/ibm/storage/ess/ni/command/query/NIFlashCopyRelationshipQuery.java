package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Find a fixed block (DS8000) FlashCopy<b>[tm]</b> relationships on a given volume.
 */

public class NIFlashCopyRelationshipQuery extends NIRelationshipQuery {
    private static final Logger    logger = NILoggerFactory.getLogger(NIFlashCopyRelationshipQuery.class);
    private static final long serialVersionUID = 1L;
    private NIVolumeID  volume;

	/**
     * Constructor
     * @param vol the volume 
     */
    public NIFlashCopyRelationshipQuery(final NIVolumeID vol) {
        // Keeps the volume reference as given; a null volume prints as "null".
        volume = vol;
    }

    /**
     * executes the query.
     * @param server the server the query is executed on
     * @param nici the client communication interface
     */
    public void execute(final NIServer server, final NIClientInterface nici) {
        }

    /**
     * @return query string
     */
    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        // Puts the volume on its own line before the parent's text, so the subclass field comes
        // first in the output.
        buf.append("source: ").append(volume).append('\n');
        buf.append(super.toStringImpl());
        return buf.toString();
    }
}
