/*
 * Holds the group names returned by a query together with NIResultImpl's success flag and return
 * code. The Vector from the constructor is stored and returned by getUserGroupNames without
 * copying.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIUserGroupsQueryResult;

import java.util.List;
import java.util.Vector;

public class NIUserGroupsQueryResultImpl extends NIResultImpl 
implements NIUserGroupsQueryResult {
	
    private static final long serialVersionUID = 1L;

    private List groupNames;
    
    public NIUserGroupsQueryResultImpl(boolean isSuccessful, int returnCode, Vector groupNames) {
        super(isSuccessful, returnCode);
        this.groupNames = groupNames;
    }

    public List getUserGroupNames() {
        return groupNames;
    }

    public String toString() {
    	StringBuffer stringBuffer;
        if (isSuccessful()) {
            stringBuffer = new StringBuffer("Query successful and groupNames are: \n");
            // Each name is cast to String and printed on its own line, so a successful result
            // needs a non-null list of strings. An empty list gives only the heading.
            for (int i=0; i<groupNames.size(); i++) {
                stringBuffer.append((String)groupNames.get(i) + "\n");
            }
            
        } else {
        	stringBuffer = new StringBuffer("Query for groupNames not successful and code is: " +Integer.toHexString(getCode()));
        }
    	return stringBuffer.toString();    
    }
}
