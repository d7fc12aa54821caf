/*
 * A relationship query over a set of volume ID pairs. Its text form lists the pairs indented one
 * per line under a "pairs:" heading, then adds whatever text the NIRelationshipQuery base
 * supplies.
 */
package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Find a fixed block FlashCopy<b>[tm]</b> relationships for a given volume pair set.
 * 
 */
public class NIFlashCopyRelationshipVolumePairQuery extends NIRelationshipQuery {
    private static final Logger    logger = NILoggerFactory.getLogger(NIFlashCopyRelationshipVolumePairQuery.class);
    private static final long serialVersionUID = 1L;
    private NIResourceIDPair[] volumePair;
    
    public NIFlashCopyRelationshipVolumePairQuery(final NIResourceIDPair volumePair[]) {
        this.volumePair = volumePair;
    }

    public void execute(final NIServer server , final NIClientInterface nici) {
    }

    public String toStringImpl() {
        StringBuffer buf = new StringBuffer();
        buf.append("pairs: ");
        if (volumePair!=null) {
            for (int i=0;i<volumePair.length;i++) {
                buf.append("\n   ").append(volumePair[i]);
            }
        }
        else {
            // A null array gives "pairs: null", and an empty one leaves the heading on its own
            // before the newline.
            buf.append(volumePair);
        }
        // The base text comes after a newline, so it starts on its own line below the pairs.
        buf.append('\n').append(super.toStringImpl());
        return buf.toString();
    }
    
}
