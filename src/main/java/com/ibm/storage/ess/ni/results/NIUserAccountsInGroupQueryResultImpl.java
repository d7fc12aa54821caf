/*
 * Holds the user account entries returned by a group-membership query, alongside the success flag
 * and return code kept in NIResultImpl. The Vector passed in is stored as is and returned by the
 * getter, so later changes to it by the caller show through.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsInGroupQueryResult;

import java.util.List;
import java.util.Vector;

public class NIUserAccountsInGroupQueryResultImpl 
	extends NIResultImpl 
	implements NIUserAccountsInGroupQueryResult {
	
    private static final long serialVersionUID = 1L;

    private List userAccountsInGroup;
    
    public NIUserAccountsInGroupQueryResultImpl(boolean isSuccessful, int returnCode, Vector userAccountsInGroup) {
        super(isSuccessful, returnCode);
        this.userAccountsInGroup = userAccountsInGroup;
    }

    public List getUserAccountsInGroup() {
        return userAccountsInGroup;
    }
	
    public String toString() {
        StringBuffer stringBuffer;
    	if (isSuccessful()) {
            stringBuffer = new StringBuffer("Query successful and userAccountsInGroup are: \n");
            // Each entry is cast to String and written on its own line, so on success the list
            // must be non-null and hold only strings. An empty list yields just the heading line.
            for (int i=0; i<userAccountsInGroup.size(); i++) {
                stringBuffer.append((String)userAccountsInGroup.get(i) + "\n");
            }
        } else {    
            stringBuffer = new StringBuffer("Query for userAccountsInGroup not successful and code is: " +Integer.toHexString(getCode()));
        }
        return stringBuffer.toString();    
    }
}
