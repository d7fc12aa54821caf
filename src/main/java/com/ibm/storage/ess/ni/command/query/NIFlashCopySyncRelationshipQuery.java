/*
 * A relationship query over a set of single volume IDs. Its text form lists the volumes indented
 * under the heading "pairs:", then appends the NIRelationshipQuery base text on a new line.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Find a fixed block FlashCopy<b>[tm]</b> relationships for a given volume set.
 * 
 */
public class NIFlashCopySyncRelationshipQuery extends NIRelationshipQuery {
    private static final Logger    logger = NILoggerFactory.getLogger(NIFlashCopyRelationshipQuery.class);
    private static final long serialVersionUID = 1L;
    private NIVolumeID[]   volumes;
    
    /**
     * The caller's array is stored as is and is not copied.
     */
    public NIFlashCopySyncRelationshipQuery(final NIVolumeID volumes[]) {
        this.volumes = volumes;
    }

    public void execute(final NIServer server , final NIClientInterface nici) {
    }

    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        buf.append("pairs: ");
        // Two volumes v1 and v2 give "pairs: \n   v1\n   v2" before the base text, and a null
        // array gives "pairs: null".
        if (volumes!=null) {
            for (int i=0;i<volumes.length;i++) {
                buf.append("\n   ").append(volumes[i]);
            }
        }
        else {
            buf.append(volumes);
        }
        buf.append('\n').append(super.toStringImpl());
        return buf.toString();
    }
    
}
