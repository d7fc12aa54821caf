package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;

/**
 * This interface contains extended data regarding a space efficient volume.
 * 
 *
 */
public interface NIQuerySpaceEfficientVolumeResult extends NIConfigResult {

	/**
	 * This checks whether the query was successful and the result can be trusted or not.
	 * @return whether the query was successful and the result can be trusted or not
	 */
	public boolean isValid();
	
	/**
	 * @return the <code>NIVolumeID</code> of a volume passed into the query
	 */
	public NIVolumeID getVolume();

	/**
	 * This returns the ID of the extent pool associated with this space 
	 * efficient volume.
	 */
	public NIExtentPoolID getExtentPoolID();
	
	/**
	 * This returns the amount of space allocated to an extent pool's repository for a space
	 * efficient volume or thin provisioned volume.
	 * 
	 * @return
	 * 			the size in GiB allocated thru the extent pool repository.
	 */
	public int getSpaceAllocatedFromExtentPoolRepository();
	
	/**
	 * This returns the size of the extent pool repository used by this space efficient volume or the
	 * exclusively held extent pool repository assigned to the extent pool if this is a thin provisioned
	 * volume.
	 * 
	 * @return
	 * 			the size in GiB of the extent pool repository.
	 */
	public int getExtentPoolRepositorySize();
	
	/**
	 * This checks to see if there was previously insufficient space left in the extent pool repository
	 * for space allocation to succeed for this volume.
	 * 
	 * @return
	 *         a <code>boolean</code> value which is true if there was not
	 *         sufficient space to allocate to this volume, false otherwise.
	 */
	public boolean isSpaceAllocNotAvailable();
}
