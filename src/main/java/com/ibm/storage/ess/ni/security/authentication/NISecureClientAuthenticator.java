/*
 * Authenticates a user name and password against the account and security entry from the database
 * helper, and returns a numeric code: 7 for success, 1 for a wrong password, 2 for an unknown
 * account, 3 for a locked account, 4 for a missing security entry and 5 for null input. Whenever a
 * password is checked, the failure count, last-login date, expiry flag or lock flag on the account
 * is updated. The account is then sent back through the synchronizer as a modify request. A failed
 * write is only logged and does not change the returned code.
 */
package com.ibm.storage.ess.ni.security.authentication;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.resource.NIUserAccountImpl;
import com.ibm.storage.ess.ni.security.NIClientAuthenticator;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseHelper;
import com.ibm.storage.ess.ni.security.NISecurityDatabaseManager;
import com.ibm.storage.ess.ni.security.NISecuritySynchronizer;
import com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo;
import com.ibm.storage.ess.ni.security.common.NISecurityTableEntry;
import com.ibm.storage.ess.ni.security.common.NISynchronizationData;

import java.util.Calendar;
import java.util.Date;

/**
 This implementation of the NIClientAuthenticator interface validates users
 against the user accounts stored in the security database.
 */
public class NISecureClientAuthenticator implements NIClientAuthenticator
{
    private static final Logger logger = NILoggerFactory.getLogger(NISecureClientAuthenticator.class);
    private NISecurityDatabaseHelper databaseHelper = NISecurityDatabaseManager.getDatabaseHelper();
    private NISecuritySynchronizer syncObject = NISecuritySynchronizer.getSecuritySynchronizer();

    
    /* (non-Javadoc)
     * @see com.ibm.storage.ess.ni.security.NIClientAuthenticator#isAuthenticated(com.ibm.storage.ess.ni.security.common.NIAuthenticationInfo)
     */
    public int isAuthenticated(NIAuthenticationInfo authenticationInfo)
    {
        // Each branch below assigns its own code.
        int toReturn = 7;
        NIUserAccountImpl account;
        NISecurityTableEntry entry;
        
        if (authenticationInfo == null)
        {
            toReturn = 5;
        } else 
        {
	            account = (NIUserAccountImpl)databaseHelper.
	            	getUserAccount(authenticationInfo.getUsername());
	            entry = databaseHelper.getSecurityEntry();
	            // The order of checks decides the code. An unknown user gets 2 even if the
	            // security entry is also missing. A locked account gets 3 before its password is
	            // looked at, so its failure count stops growing.
	            if (account == null)
	            {
	                toReturn = 2;
	            } else if (entry == null)
	            {
	                toReturn = 4;
	            } else if (account.isAccountLocked())
	            {
	                toReturn = 3;            
	            } else 
	            {
	                // check pwd, account locked by numFailedTries, expired
	                if (account.checkPassword(authenticationInfo.getPassword()))
	                {
	                    toReturn = 7;
	                    // A correct password resets the failure count, so lockout counts only
	                    // consecutive failures.
	                    account.setNumFailedLogins(0);
	                    account.setLastAuthenticatedDate(new Date());
	                    int numDaysExpiration = entry.getDaysToExpire();
	                    // Zero or a negative value turns expiry off. For example, a password
	                    // changed on day 1 with 90 days to expire passes its deadline on day 91. A
	                    // login after that calls setPasswordExpired but still returns 7.
	                    if (numDaysExpiration > 0){
	                        Calendar cal = Calendar.getInstance();
	                        cal.setTime(account.getPasswordChangedDate());
	                        cal.add(Calendar.DAY_OF_MONTH, numDaysExpiration);
	                        Calendar currCal = Calendar.getInstance();
	                        if (currCal.after(cal)){
	                            account.setPasswordExpired();
	                        }
	                    }
	                } else {
	                    // invalidate password attempt, update counts
	                    account.setNumFailedLogins(account.getNumFailedLogins()+1);
	                    toReturn = 1;
	                    
	                    // Lock acct if failed tries exceeded
	                    if (
	                        entry.getMaxFailedLogins() != 0 && 
	                        account.getNumFailedLogins() >= 
	                        	entry.getMaxFailedLogins()
	        			)
	                    {
	                        // A maximum of 0 turns lockout off. With a maximum of 3, the third
	                        // consecutive wrong password raises the count from 2 to 3 and locks
	                        // the account, and that attempt still returns 1.
	                        account.setAccountLocked(true);
	                    }
	                }
	                // register the alteration to the user entry.
	                NISynchronizationData requestData = 
	                    new NISynchronizationData(NISynchronizationData.MODIFY,
	                    NISynchronizationData.USER_ACCOUNT,
	                    account,account.getName());
	                // This runs after both the success and the failure branch, so the updated
	                // counters persist.
	                NISecurityResult result = syncObject.performRequest(requestData);
	                if (!result.isSuccessful()){
	                    logger.error(new StringBuffer("Failed to update user account: ").
                        append(authenticationInfo.getUsername()).
                        append(", and failure code is 0x").
                        append(Integer.toHexString(result.getCode())).toString());
	                }
	            }
        } 
        
        // This checks for null again because the null-input path also reaches this log line.
        logger.debug_general(new StringBuffer("isAuthenticated is returning the " +
        	"").append(getTextForFailure(toReturn)).append(" code" +
        	" for user: ").append(
        		authenticationInfo == null ? "authInfo==null" : 
        			authenticationInfo.getUsername()).toString());
        return toReturn;
    }
    
    
    /**
     * Unknown codes fall back to their decimal text; for example, 6 becomes "6".
     */
    private String getTextForFailure(int code){
        String toReturn = "";
        switch (code){
            case 1:
                toReturn = "wrong password failure";
                break;
            case 2:
                toReturn = "account does not exist failure";
                break;
            case 3:
                toReturn = "account locked failure";
                break;
            case 4:
                toReturn = "database not accessible failure";
                break;
            case 5:
                toReturn = "invalid parameters failure";
                break;
            case 7:
                toReturn = "successful return";
                break;
            default:
                toReturn = Integer.toString(code);
        }
        return toReturn;
    }
}
