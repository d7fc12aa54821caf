package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIRepositoryUsedQueryResult;

/**
 * Result provided on Repository check for Security resources
 */
public class NIRepositoryUsedQueryResultImpl extends NIResultImpl implements NIRepositoryUsedQueryResult {
	
	private static final long serialVersionUID = 1L;

	private boolean repositoryUsed;

	public NIRepositoryUsedQueryResultImpl
			(
					boolean status,
					int message,
					boolean repositoryUsed){
			super(status, message);
			this.repositoryUsed = repositoryUsed;
	}

	/**
	 * Method to get the indicator of whether or not a repository is in use.
	 * @return - boolean value indicating whether or not a repository is in use.
	 */
	public boolean getRepositoryUsed() {
		return this.repositoryUsed;
	}

	/**
	 * @return String representation of the object
	 */
	public String toString() {
		// convert to a more easily readable form
		StringBuffer bfrBuffer;

		// The flag is shown only on success; on failure only the hex code is shown.
		if (this.isSuccessful())
			bfrBuffer = new StringBuffer("Query successful and repositoryUsed is: " + this.repositoryUsed );

		else
			bfrBuffer = new StringBuffer("Query for repositoryUsed not successful and code is: "
			                  + Integer.toHexString(this.getCode()));

		return bfrBuffer.toString();
	} // end of toString
}
