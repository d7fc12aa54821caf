/*
 * Holds the result of a query for one user account: the superclass keeps the success flag and
 * return code, and this class keeps the returned account detail. Once the account is stored, the
 * constructor calls clearSetMethods on it. toString describes the account on success, or the
 * return code in hex on failure.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserAccount;
import com.ibm.storage.ess.ni.application.results.security.NIUserAccountQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;

public class NIUserAccountQueryResultImpl 
        extends NIResultImpl 
        implements NIUserAccountQueryResult {
    private static final Logger logger =
    		NILoggerFactory.getLogger(NIUserAccountQueryResult.class);
    private static final long serialVersionUID = 1L;
	
    private NIUserAccount accountDetail;
    
    public NIUserAccountQueryResultImpl(boolean isSuccessful, int returnCode, NIUserAccount accountDetail) {
        super(isSuccessful, returnCode);
        
        this.accountDetail = accountDetail; 
        
        // A null account skips the call. Any exception, including a ClassCastException from
        // another NIUserAccount implementation, is logged and swallowed, so the object is still
        // built with the account stored.
        try {
        	if (this.accountDetail != null) {
        		((NIUserAccountImpl)this.accountDetail).clearSetMethods();
        	}
        } catch (Exception e) {logger.throwable(e);}
    }

    public NIUserAccount getUserAccountDetail() {
        return accountDetail;
    }
    
    public String toString() { 
    	StringBuffer stringBuffer;
    	if (isSuccessful())  {
    		// On success the detail is cast and dereferenced, so it must then be a non-null
    		// NIUserAccountImpl.
    		stringBuffer = new StringBuffer("Query successful and accountDetail is: " + ((NIUserAccountImpl)accountDetail).toString()); 
    	} else { 
    		stringBuffer = new StringBuffer("Query for accountDetail not successful and code is: " +Integer.toHexString(getCode()));
    	} 
    	return stringBuffer.toString();    
    }    

}
