package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIArrayID;
import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.option.config.NIExtentType;
import com.ibm.storage.ess.ni.option.config.NIRaidType;

/**
 * NIRank is an interface for an Resource Manager Rank resource.
 *
 *
 */
public interface NIRank extends NIResource {

	/**
	 * The state codes are not contiguous (0-6, 9, 12, 16, 56), so compare against the named
	 * constants instead of using ranges or array indexes. getConfigurationState returns one of
	 * these values.
	 */
	public int CONFIGURATION_STATE_NORMAL = 0;
 	public int CONFIGURATION_STATE_CONFIGURING = 1;
	public int CONFIGURATION_STATE_UNASSIGNED = 2;
	public int CONFIGURATION_STATE_RESERVED = 3;
	public int CONFIGURATION_STATE_DEPOPULATING = 4;
	public int CONFIGURATION_STATE_DECONFIGURING = 5;
	public int CONFIGURATION_STATE_CONFIGURATION_ERRORS = 6;
	public int CONFIGURATION_STATE_CONFIGURATION_PENDING = 9;
	public int CONFIGURATION_STATE_CONFIGURATION_PENDING_ERROR = 12;
	public int CONFIGURATION_STATE_CONFIGURATION_OUT_OF_SYNC = 16;
    /**
     * This is the highest code in the set, far above the rest, so it cannot be reached by counting
     * up from the other states.
     */
    public int CONFIGURATION_STATE_DECONFIGURATION_ERROR = 56;
    
	/* ====================================================================
	 * Methods
	 * ==================================================================== */
	public NIResourceID getID();

	/**
	* Returns to which extent pool rank has been assigned, can be empty.
	* @Return The extent pool ID of the extent pool to which the rank
	*         has been assigned, otherwise null.
	*/
	public NIExtentPoolID getExtentPoolID();

	/**
	 * Returns the rank's serial.
	 * @Return The rank's serial as a String
	 */ 
	public String getRankSerial();
	
	/**
	 * Returns the NIArrayID for this rank.
	 * @Return An array of NIArrayIDs or null if this doesn't
     *         have any arrays assigned to it.
	 */ 
	public NIArrayID[] getArrayIDs();
	
	/**
	 * @Return rank group
	 */
	public int getRankGroup();
	
	/**
	 * @Return NIExtentType for this rank. Can be null if the rank 
	 *         doesn't have any arrays assigned to it.
	 */
	public NIExtentType getExtentType();
	
	/**
	 * @Return number of extents this rank has.
	 */
	public long getNumExtents(); 
	 
	/**
	 * @Return the RAID type of arrays in this rank. Can return null for
	 *         an unconfigured rank.
	 */
	public NIRaidType getRAIDType();
	
	/**
	 * @Return number of wide arrays in this rank.
	 */
	public long getNumWideArrays();
	
	/**
	 * @Return number of narrow arrays in this rank
	 */
	public long getNumNarrowArrays();
	
	/**
	 * @Return track size for this rank in bytes.
	 */
	public long getTrackSize();
	
	/**
	 * @Return strip size for this rank in bytes.
	 */
	public long getStripSize();
		
	/**
	 * @Return size of full stripe in bytes.
	 */
	public long getSizeOfStripe();
		
	/**
	 * @Return extent size for this rank in bytes.
	 */
	public long getExtentSize();
	
	/**
	 * @Return One of NIDataState.DATA_STATE_xxx.
	 */
	public int getDataState();
	
	/**
	 * @Return One of CONFIGURATION_STATE_xxx.
	 */
	public int getConfigurationState();

        /**
         * Returns the error code of this rank
         * @Return Error code of a rank
         */
        public int getErrorCode();
										    
}
