package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIMaxFailedLoginsQueryResult;

/**
 * This class represents the result information to the query max failed logins operation.
 * It consists of three parts:<br> 
 * <OL> 
 *	<LI>A Boolean which indicates if the max failed logins query SMC was successful.</LI>  
 *	<LI>An error code in case of failure.</LI>
 *	<LI>An integer representing the indicated number of failed logins for user lockout.</LI> 
 * </OL> 
 * 
 */
public class NIMaxFailedLoginsQueryResultImpl extends NIResultImpl implements
		NIMaxFailedLoginsQueryResult {

	private static final long serialVersionUID = 1L;

	private int maxFailedLogins;

	/**
	 * Create an NIMaxFailedLoginsQueryResult instance . The max failed logins query result
	 * interface provides details on the result of the max failed logins query 
	 *
	 * @param isSuccessful    completion code of the max failed logins query operation
	 * @param errorCode       error code, if the op has failed
	 * @param maxFailedLogins number of max failed logins for user lockout
	 */
	public NIMaxFailedLoginsQueryResultImpl(boolean isSuccessful, int errorCode, int maxFailedLogins) {
		super(isSuccessful, errorCode);
		this.maxFailedLogins = maxFailedLogins;
	}

	/**
	 * Returns the value given at construction even when the query failed, so callers should check
	 * isSuccessful() first.
	 */
	public int getMaxFailedLogins() {
		return maxFailedLogins;
	}

	/**
	 * Returns a string representation of this class.
	 *
	 * @return string representation of this object
	 */

	public String toString()
	{
		StringBuffer tmpStr;

		if( isSuccessful() ) {
		    tmpStr = new StringBuffer("Query successful and maxFailedLogins is: ") ;
		    tmpStr = tmpStr.append(this.maxFailedLogins) ;
		}
		else {
	        tmpStr = new StringBuffer("Query for maxFailedLogins not successful and code is: ") ;
		    // On failure the code is shown in hexadecimal, so an error code of 255 prints as "ff"
		    // with no "0x" prefix.
		    tmpStr = tmpStr.append(Integer.toHexString(getCode())) ;			
		}
        return tmpStr.toString() ;		
	}

}
