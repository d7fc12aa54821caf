package com.ibm.storage.ess.ni.application.results;

/**
 * This interface is an extension of the NIQueryExtentPoolRepositoryResult
 * interface, and provides applications information about the allocation of
 * space from the extent pool provided to dedicated extent pool repositories.
 *
 */
public interface NIQueryExtentPoolRepositoryAllocResult extends NIQueryExtentPoolRepositoryResult {

	/**
	 * @return the size of the extent pool.
	 */
	public int getExtentPoolSize();

	/**
	 * This notified the allocated Space from a specific extent pool that was
	 * assigned to the extent pool repository. When the requested allocation of
	 * space to the repository cannot be fully satisfied, successfully allocated
	 * space is returned along with the SuccessWithError event.
	 * 
	 * @return	the number of GiB allocated to the repository.
	 */
	public int getAllocatedSpaceForExtentPool();

	/**
	 * @return the number of GiB available for allocation to volumes in the
	 *         extent pool from this repository.
	 */
	public int getSizeOfExtentPoolRepository();

	/**
	 * This notified the allocated Space from a specific extent pool that was
	 * assigned to the extent pool repository. When the requested allocation of
	 * space to the repository cannot be fully satisfied, successfully allocated
	 * space is returned along with the SuccessWithError event.
	 * 
	 * @return the number of GiB allocated to the repository.
	 */
	public int getAllocatedSpaceForExtentPoolRepository();

	/**
	 * This notifies the user of the amount of space (in GiB) that must be 
	 * allocated to the repository prior to creating any FlashCopies.  If this
	 * preallocation is not done and allocation fails, FlashCopy will fail with
	 * sufficient resource error codes.
	 * 
	 * @return	the number of GiB that must be allocated prior to FlashCopy creations
	 */
	public int getGuaranteedSpaceForRepository();

	/**
	 * This checks to see if the Repository lacks resources to allocate any more
	 * space to any more volumes.
	 * 
	 * @return
	 *         a <code>boolean</code> value which is true if there is not
	 *         sufficient space to allocate to another volume, false otherwise.
	 */
	public boolean isSpaceAllocNotAvailable();

	/** Indicates if the repository has reached the warning mark or not */
	public boolean isRepositoryAtWarningMark();

	/** Indicates if the repository is full or not */
	public boolean isRepositoryFull();
}
