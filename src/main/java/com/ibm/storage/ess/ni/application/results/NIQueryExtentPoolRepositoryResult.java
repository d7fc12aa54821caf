package com.ibm.storage.ess.ni.application.results;

import com.ibm.storage.ess.ni.identifiers.NIExtentPoolID;

/**
 * Common base of NIQueryExtentPoolRepositoryAllocResult.
 * Implemented by NIQueryExtentPoolRepositoryResultImpl.
 */
public interface NIQueryExtentPoolRepositoryResult {

	/**
	 * Does not extend NIResult, unlike most result interfaces in this package.
	 */
	public NIExtentPoolID getExtentPoolID();
}
