package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NISessionID;

/**
 * This class returns a byte structure which contains the session ID and the number of
 * out of sync bitmaps that are zero or non-zero among all the volume pairs. Its parser
 * will return each of the various constant fields of the structure, and then
 * sets the number of out of sync tracks to be either zero or non-zero.
 *
 */
public interface NIXDCOutOfSyncStatus extends NIRawQueryResult {

	/**
	 * 
	 * @return the raw data structure
	 */
	public byte[] getRawData();
	
	/**
	 * @return whether all of the out of sync bitmaps for all the volumes are zero.
	 */
	public boolean allOOSBitmapsForAllVolumesAreZero();
	
	/**
	 * @return whether the session is timed out from the HMC or in an incorrect state.
	 */
	public boolean sessionIsTimedOutOrIncorrectState();
	
	/**
	 * @return whether the data is inaccessible
	 */
	public boolean dataIsInaccessible();
	
	/**
	 * @return whether the volumes for this session are suspended, simplex,
	 * or has transient copy pending state.
	 */
	public boolean rcForVolumesSuspendedSimplexEtc();
	
	/**
	 * @return whether incremental resynchronization recording cannot be activated
	 */
	public boolean rcForCannotActivateChgRecording();
	
	/**
	 * @return whether the volumes for this session are offline, fenced, or to be deleted
	 */
	public boolean rcForVolumesInaccessibleOfflineEtc();
	
	/**
	 * @return Whether the state of the volume pair is not from either write same
	 * prepared/failed or initiate write same 
	 */
	public boolean rcForIncorrectStateFromWriteSameEtc();

	/**
	 * @return the session ID
	 */
	public NISessionID getSessionID();
	
	/**
	 * @return the number of volumes out of sync for this session
	 */
	public int getNumVolumesWithoutZeroedBitmapForOOS();
}
