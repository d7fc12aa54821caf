package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 * This object is returned to applications calling queryVolInitStatus().
 * 
 *
 */
public interface NIQueryVolInitStatus extends NICopyResult {
	/**
	 * Returns a <code>NIVolumeID</code> object which holds the (target) VolumeID
	 * of the queried <code>NIVolumeIDPair</code> object.
	 * 
	 * @return an <code>NIVolumeID</code> object
	 */
	public NIVolumeID getVolumeID();

	/**
	 * Returns the number of out of sync tracks for this VolumeID.
	 * 
	 * @return a <code>long</code> value
	 */
	public long getOutOfSyncTracks();
	/**
	 * Returns an <code>NIResourceIDPair</code> object with the (source) and (target)
	 * resource pair IDs queried.
	 * 
	 * 
	 * @return a <code>NIResourceIDPair</code> object
	 */
	public NIResourceIDPair getResourcePair();
}
