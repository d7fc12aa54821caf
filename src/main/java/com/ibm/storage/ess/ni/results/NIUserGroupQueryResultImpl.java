/*
 * Holds the result of a query for one user group: the success flag and return code go to
 * NIResultImpl, and the group detail is kept here. After storing the group, the constructor calls
 * clearSetMethods on it. toString describes the group on success, or the hex return code on
 * failure.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.resource.NIUserGroup;
import com.ibm.storage.ess.ni.application.results.security.NIUserGroupQueryResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserGroupImpl;

public class NIUserGroupQueryResultImpl 
extends NIResultImpl 
implements NIUserGroupQueryResult {
	/**
	 * The logger is obtained under NIUserGroupImpl's class rather than this one, so messages
	 * logged here appear under that name.
	 */
	private static final Logger logger = NILoggerFactory.getLogger(NIUserGroupImpl.class);
	
    private static final long serialVersionUID = 1L;

    private NIUserGroup userGroup;
    
    public NIUserGroupQueryResultImpl(boolean isSuccessful, int returnCode, NIUserGroup userGroup) {
        super(isSuccessful, returnCode);
        this.userGroup = userGroup;
        
        // A null group skips the call. Any exception, including a ClassCastException from a
        // different NIUserGroup implementation, is logged and swallowed so the object is still
        // built.
        try {
        	if (this.userGroup != null) {
        		((NIUserGroupImpl)this.userGroup).clearSetMethods();
        	}
        } catch (Exception e) {logger.throwable(e);}
    }

    public NIUserGroup getUserGroupDetail() {
        return userGroup;
    }
    
    public String toString() {
    	StringBuffer stringBuffer;
        if (isSuccessful()) {
        	// On success the group is cast and dereferenced, so it must then be a non-null
        	// NIUserGroupImpl.
        	stringBuffer = new StringBuffer("Query successful and userGroup is: " + ((NIUserGroupImpl)userGroup).toString());
        } else {
        	stringBuffer = new StringBuffer("Query for userGroup not successful and code is: " +Integer.toHexString(getCode()));
        }
    	return stringBuffer.toString();    
    }
}
