package com.ibm.storage.ess.ni.command.query;

import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * Find fixed block (DS8000<b>[tm]</b>) FlashCopy<b>[tm]</b> relationships on a range of volumes.
 */

public class NIFlashCopyRelationshipRangeQuery extends NIRelationshipQuery {
    private static final long serialVersionUID = 1L;
    private NIVolumeID        startVolume = null;
    private NIVolumeID        endVolume = null;

	/**
     * Constructor
     * @param startVolume starting volume of the range
     * @param endVolume  stopping volume of the range 
     */
    public NIFlashCopyRelationshipRangeQuery(final NIVolumeID startVolume,final NIVolumeID endVolume) {
        // The range is stored in argument order; nothing checks that the start comes before the
        // end.
        this.startVolume = startVolume;
        this.endVolume = endVolume;
    }

    /**
     * executes the query.
     * @param server the server the query is executed on
     * @param nici the client communication interface
     */
    public void execute(final NIServer server, final NIClientInterface nici) {
        }

    /**
     * @return query specific string
     */
    public String toStringImpl() {
    	StringBuffer sb = new StringBuffer();
    	
    	// Format is "start:end:" followed by the parent's text; a null end of the range shows as
    	// "null".
    	sb.append(startVolume).append(':').append(endVolume).append(':').append(super.toStringImpl());
    	
        return sb.toString();
    }
	
}
