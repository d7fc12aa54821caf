package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIRMResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class NIRMResultImpl extends NIResultImpl
                            implements NIRMResult {
    private static final Logger logger = NILoggerFactory.getLogger(NIRMResultImpl.class);

	private static final long serialVersionUID = 1L;
	
	//cluster this result comes from
	private int clusterFrom;

	//cluster number the function operates on
	private int clusterNumber;
	
	/**
	 * Constructor for NIRMResultImpl.
	 * @param status
	 * @param message
	 * @param location
	 * @param cluster
	 */
	public NIRMResultImpl( boolean     status,
				           int         message,
				           int         location,
				           int         cluster) {
		super(status, message);
		clusterFrom = location;
		clusterNumber = cluster;
	}

		/**
		 * Combines the results of the clusters according to the cluster number
		 * of the first non null result.
		 * @param results array of NIRMResultImpl objects
		 * @return the combined result, or null for an unknown cluster number
		 */
		public Object combine(Object[] results) {
			NIRMResultImpl nirmResult = null;
			int index = 0;

			//the first non null result decides which rule applies
		    while (nirmResult == null) {
		      if (index <  results.length) {		
		        nirmResult = (NIRMResultImpl) results[index];
		      }//end if
		      else break;
		      index++;
		    }//end while

			// If every element is null, or the array is empty, the loop leaves nirmResult null and
			// this switch throws NullPointerException.
			switch (nirmResult.getClusterNumber()) {
				case 0:
				case 1:
					logger.debug_general("Default return non null...");
					return nirmResult;

				case 2:
					// Cluster number 2 reads elements 0 and 1 directly, so the array must hold at
					// least two entries.
					if ((results[0] != null) && (results[1] != null)) {
						NIRMResultImpl		nirm1 = (NIRMResultImpl)results[0]; 
						NIRMResultImpl		nirm2 = (NIRMResultImpl)results[1];
						// When both succeeded, nirm1 stands for the pair; when one succeeded, the
						// other (failed) result is returned so the failure is reported.
						if (nirm1.isSuccessful() && nirm2.isSuccessful()){
							logger.debug_general("Both successful, customer wanted both!");
							return nirm1;
						}
						if(nirm1.isSuccessful()) {
							logger.debug_general("First successful, customer wanted both!");
							return nirm2;
						}
						if(nirm2.isSuccessful()) {
							logger.debug_general("Second successful, customer wanted both!");
							return nirm1;
						}
						// both failed
						logger.debug_general("Both failed");
						return new NIRMResultImpl(false, -1099684606, 2, nirm1.getClusterNumber());
					}
					else {
						logger.debug_general("Null result...");
						NIRMResultImpl nrmrc = null;
						// Only one of the two is null here; if both were null the first-non-null
						// search above would already have thrown.
						if (results[0] == null) {
							nrmrc = (NIRMResultImpl)results[1]; 
						}
						else {
							nrmrc = (NIRMResultImpl)results[0];
						}

						if(nrmrc.isSuccessful()) {
							logger.debug_general("Failed one, wanted both...");
							// The new result is a failure even though the present cluster
							// succeeded, because both clusters were expected; the code depends on
							// which cluster it came from.
							return new NIRMResultImpl(false, (nrmrc.getClusterFrom() == 0 ? 
									-1099684607 : -1099684608), 
									nrmrc.getClusterFrom(), nrmrc.getClusterNumber());
						}
						else {
							logger.debug_general("Failed both, wanted both...");
							return new NIRMResultImpl(false, -1099684606, 
									nrmrc.getClusterFrom(), nrmrc.getClusterNumber());							
						}
					}

				// Any cluster number other than 0, 1 or 2 yields null, not a result.
				default:
					return null;
			}
		}

	/**
	 * @return NIResultImpl in String form with more detail
	 */
	public String toString()
	{
		return super.toString() + 
		"; NIRMResultImpl: Cluster from = " + this.clusterFrom + " clusternumber = " + this.clusterNumber;
	}

	public int getClusterFrom() {
		return clusterFrom;
	}
	
	public int getClusterNumber() {
		return clusterNumber;
	}
}
