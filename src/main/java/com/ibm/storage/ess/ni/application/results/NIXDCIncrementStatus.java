package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;

/**
 * This query returns a byte structure. The class implementing this interface will parse the byte 
 * structure to find out whether the increments on the source match with those on the target. The 
 * query will first check if the increments on the source and target do not match. If they 
 * do not match then it will check whether the increments on the source are revertible or not. If
 * they are not revertible then it will conclude that the increments match with that on the target, 
 * otherwise an error code will be set. The byte structure also consists of the session ID, total 
 * number of out of sync tracks for the entire session, the number of FlashCopy tracks left 
 * to copy and the last CG FlashCopy sequence number.
 * 
 *
 */
public interface NIXDCIncrementStatus extends NIRawQueryResult {
	
	/**
	 * @return the raw data structure that is returned by DS.
	 */
	public byte[] getRawData();
	
	/**
	 * @return whether there are volumes defined in the session.
	 */
	public boolean noVolumesDefined();
	
	/**
	 * @return whether there is an error in setting or retrieving data
	 */
	public boolean inaccessibleData();
	
	/**
	 * @return whether all target revertible flash copies for this session are increment consistent
	 */
	public boolean isRevertibleOrNotRevertibleAndEqual();
	
	/**
	 * @return whether all target non-revertible flash copies for this session are increment consistent
	 */
	public boolean isNonRevertibleAndEqual(); 
	
	/**
	 * @return whether some but not all of the target flash copies are revertible 
	 */
	public boolean isRevertibleAndNotRevertible();
	
	/**
	 * @return whether all target flash copies are revertible
	 */
	public boolean isAllRevertible();
	
	/**
	 * @return whether the consistency group is corrupted.
	 */
	public boolean isConsistencyGroupCorrupted();
	
	/**
	 * @return session ID
	 */
	public NISessionID getSessionID();
	
	/**
	 * @return out of sync tracks for the session
	 */
	public long getOOSTracksForSession();
	
	/**
	 * @return the Flashcopy tracks left to be copied
	 */
	public long getFLCTracksLeftToCopy();
	
	/**
	 * @return the last CG FlashCopy sequence number
	 */
	public long getLastCGFLCSequenceNumber();
}
