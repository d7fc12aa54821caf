package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NIStoragePlexUserNameResult;

public class NIStoragePlexUserNameResultImpl extends NIResultImpl implements NIStoragePlexUserNameResult {

	private static final long serialVersionUID = 2036318828608756601L;
	protected String storagePlexUserName;
	
	/**
	 * @param isSuccessful
	 * @param errorCode
	 * @param storagePlexUserName
	 */
	public NIStoragePlexUserNameResultImpl(boolean isSuccessful, long errorCode, String storagePlexUserName) {
		super(isSuccessful, errorCode);
		// The name is kept even on failure and may be null, which toString prints as "null".
		this.storagePlexUserName = storagePlexUserName;
	}

	/**
	 * @return - the storageplex user name (externalized user name)
	 */
	public String getStoragePlexUserName() {
		return storagePlexUserName;
	}

	/**
	 * @return String representation of the object
	 */
	public String toString() {
		return super.toString() + " ; StoragePlexUserName: " + storagePlexUserName;
	}
}
