/*
 * Holds the user account names returned by a query, with the success flag and return code from
 * NIResultImpl. The Vector given to the constructor is kept and returned by getUserAccountNames
 * itself, not a copy.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.security.NIUserAccountsQueryResult;

import java.util.List;
import java.util.Vector;

public class NIUserAccountsQueryResultImpl extends NIResultImpl 
implements NIUserAccountsQueryResult {

    private static final long serialVersionUID = 1L;

    private List userNames;
    
    public NIUserAccountsQueryResultImpl(boolean isSuccessful, int returnCode, Vector userNames) {
        super(isSuccessful, returnCode);
        this.userNames = userNames;
    }

    public List getUserAccountNames() {
        return userNames;
    }
    
    public String toString() {
        StringBuffer stringBuffer;
if (isSuccessful()) {
            
            stringBuffer = new StringBuffer("Query successful and userNames are: \n");
            // On success every name is cast to String and printed on its own line, so the list
            // must be non-null. A failed result prints only the code in hex, such as 10 for 16.
            for (int i=0; i<userNames.size(); i++) {
                stringBuffer.append((String)userNames.get(i) + "\n");
            }
        } else {
            
            stringBuffer = new StringBuffer("Query for userNames not successful and code is: " +Integer.toHexString(getCode()));
        }
        return stringBuffer.toString();    
    }
}
