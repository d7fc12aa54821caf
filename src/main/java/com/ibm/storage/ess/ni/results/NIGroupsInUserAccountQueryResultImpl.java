/*
 * Carries the result of a query for the groups in a user account: the success flag and code go to
 * NIResultImpl, and the group list is kept as given. toString prints one group per line on
 * success, or the code in hex on failure.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIGroupsInUserAccountQueryResult;

import java.util.List;
import java.util.Vector;

/**
 * NIGroupsInUserAccountQueryResultImpl class
 */
public class NIGroupsInUserAccountQueryResultImpl extends NIResultImpl 
                                        implements NIGroupsInUserAccountQueryResult {


    private static final long serialVersionUID = 1L;

    private List groupsInUserAccount;

	public NIGroupsInUserAccountQueryResultImpl(boolean success, int code, Vector GroupsInUserAccount) {
        super(success, code);
        this.groupsInUserAccount = GroupsInUserAccount;
	}

    /**
     * Retrieve the group names associated with a normally authenticated user
     * @return  list  of all groups in user's account.
     */                                                              
    public List getGroupsInUserAccount() {
        return this.groupsInUserAccount;
    }	
    
    
    public String toString() {
        
        StringBuffer bfr;
        
        // On success the list must be non-null and hold only Strings, since each element is cast;
        // on failure the code is printed in hex, so 255 gives "ff".
        if (isSuccessful() == true) {
            bfr = new StringBuffer("Query successful and groupsInUserAccount are: \n");
            for (int i = 0; i < this.groupsInUserAccount.size(); i++) {
                bfr.append((String)this.groupsInUserAccount.get(i) + "\n");
            }
        }
        else {
            bfr = new StringBuffer("Query for groupsInUserAccount not successful and code is: " + Integer.toHexString(getCode()));
        }
        
       return bfr.toString(); 
    }
}
