package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPPRCConsistencyGroupAttribute;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.Serializable;

/**
 * PPRC Consistency Group Attribute Implementation.
 * 
 */
public class NIPPRCConsistencyGroupAttributeImpl extends NIConsistencyGroupAttributeImpl
implements NIPPRCConsistencyGroupAttribute, Serializable {
	
	private final static Logger logger = NILoggerFactory.getLogger(NIPPRCConsistencyGroupAttributeImpl.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Critical mode is held here, while the source LSS, out-of-sync track count and validity are
	 * held by the superclass.
	 */
	private boolean	criticalMode;
	private boolean valid;
	
    /**
     * Create an NIPPRCConsistencyGroupAttributeImpl instance.
     */
    public NIPPRCConsistencyGroupAttributeImpl( NILSSID    sourceNILSSID,
                                                long   outofSyncTracks,
                                                boolean    criticalMode,
                                                boolean    valid ){
    	super(sourceNILSSID, outofSyncTracks, valid);
    	this.criticalMode = criticalMode;
    }

    /**
     * Determine if the CriticalMode is active.  If it is active then any I/O failure for the primary volumes
     * involved in PPRC will be reported to the host as an I/O failure.
     * 
     * @return <code>true</code> if critical mode is set.  Otherwise, <code>false</code>.
     */
    public boolean isCriticalHeavyMode(){
    	// Returns the criticalMode value passed to the constructor.
    	return criticalMode;
    }

}
