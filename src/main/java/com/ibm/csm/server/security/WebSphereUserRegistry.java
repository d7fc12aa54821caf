package com.ibm.csm.server.security;

import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.log.RMLog;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.PasswordCheckFailedException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginException;

/*
 * This class uses WebSphere's UserRegistry object to perform authentication
 * (and ultimately group retrieval).
 */
public class WebSphereUserRegistry extends LoginModule implements UserRegistry {
    /**
     * Slot 0 holds the user name and slot 1 the password; checkCredentials and getUsername cast by
     * these positions, so the order must not change.
     */
    private Callback[] callbacks = { new NameCallback("Name:"), new PasswordCallback("Password:", false) };
    private com.ibm.websphere.security.UserRegistry websphereUserRegistry = null;
    
    /**
     * Looks up WebSphere's UserRegistry through JNDI.
     * If the lookup fails, no user authentication is performed.
     */
    protected final void localInitialize() {
        try {
            InitialContext initialContext = new InitialContext();
            // The registry is looked up under the JNDI name "UserRegistry"; while this field stays
            // null every other method here refuses to authenticate or list.
            websphereUserRegistry = (com.ibm.websphere.security.UserRegistry) initialContext.lookup("UserRegistry");
        } catch(NamingException e) {
            // A failed lookup leaves the registry null, so later logins fail and user and group
            // queries report IWNR4003E.
            RMLog.log.trace(this, "localInitialize", "There was a NameingException. Assume WebSphere security is off and NOT performing user authentication."); 
            RMLog.log.exception(this, "localInitialize", e);
        }
    }

    /**
     * Verifies the credentials of the user trying to login.
     */
    protected boolean checkCredentials() throws LoginException {
        NameCallback nCallback = (NameCallback) callbacks[0];
        PasswordCallback pCallback = (PasswordCallback) callbacks[1];
        
        RMLog.log.trace(this, "checkCredentials", "checking password for user: " + nCallback.getName());
        
        // login only if user registry communication was initialized...
        if (websphereUserRegistry == null) {
            // With no registry, credentials are rejected rather than accepted.
            return false;
        }
        
        boolean checked = false;
        try {
            // checkPassword signals failure only by throwing, so reaching the next line means the
            // password matched.
            websphereUserRegistry.checkPassword(nCallback.getName(), new String(pCallback.getPassword()));
            checked = true;
        } catch (PasswordCheckFailedException e) {
            RMLog.log.trace(this, "checkCredentials", "Authentication failed. Invalid username or password.");
            RMLog.log.exception(this, "checkCredentials", e);
            // Bad password and registry errors give the caller the same message, so they cannot
            // tell whether the user exists.
            throw new LoginException("Invalid username or password");
        } catch (CustomRegistryException e) {
            RMLog.log.trace(this, "checkCredentials", "Authentication failed. Invalid username or password.");
            RMLog.log.exception(this, "checkCredentials", e);
            throw new LoginException("Invalid username or password");
        } catch (RemoteException e) {
            RMLog.log.exception(this, "checkCredentials", e);
            // Remote failures pass their own message through, unlike the two cases above.
            throw new LoginException(e.getMessage());
        }
        
        return checked;
    }
    
    /**
     * This is a helper method to pass the callbacks to the parent.
     */
    protected Callback[] getCallbacks() {
        return callbacks;
    }
    
    /**
     * This is a method to retrieve the name of the user logging in.
     */
    protected String getUsername() {
        return((NameCallback)callbacks[0]).getName();
    }
    
    /**
     * This method retrieves the list of recognized CSM groups.
     */
    public UserListResult getGroupNames(String filter, int maxLimit) {
        // login only if user registry communication was initialized...
        if (websphereUserRegistry == null) {
            // The same message code is used for "no registry" and for query failures, so callers
            // cannot tell them apart.
            return new UserListResult("IWNR4003E", new String[0]);
        }
        
        try {
            RMLog.log.trace(this, "getGroupNames", "Now attempting to query with filter: " + filter + ", and max = " + maxLimit);
            // maxLimit is passed to the registry unchanged; how it treats zero or negative values
            // is up to the registry.
            List groupList = websphereUserRegistry.getGroups(filter, maxLimit).getList();
            Iterator iterator = groupList.iterator();
            List resultList = new ArrayList();
            while (iterator.hasNext()) {
                String nextGroup = iterator.next().toString();
                // get just the group name for this string
                String justGroup = this.getGroupNameFromString(nextGroup);
                RMLog.log.trace(this, "getGroupNames", "Found group " + nextGroup + "::" + justGroup);
                resultList.add(justGroup);
            }
            // The filter is passed as the message insert for IWNR4001I, while the user listing
            // uses IWNR4004I with no inserts.
            return new UserListResult("IWNR4001I", new String[] {filter}, resultList);
        } catch (CustomRegistryException e) {
            RMLog.log.exception(this, "getGroupNames", e);
            return new UserListResult("IWNR4003E", new String[0]);
        } catch (RemoteException e) {
            RMLog.log.exception(this, "getGroupNames", e);
            return new UserListResult("IWNR4003E", new String[0]);
        } 
    }
    
    /**
     * This method retrieves the list of recognized CSM users.
     */
    public UserListResult getUserNames(String filter, int maxLimit) {
        // login only if user registry communication was initialized...
        if (websphereUserRegistry == null) {
            return new UserListResult("IWNR4003E", new String[0]);
        }
        
        try {
            RMLog.log.trace(this, "getUserIDs", "Now attempting to query with filter: " + filter + ", and max = " + maxLimit);
            List userList = websphereUserRegistry.getUsers(filter, maxLimit).getList();
            Iterator iterator = userList.iterator();
            List resultList = new ArrayList();
            while (iterator.hasNext()) {
                String nextUser = iterator.next().toString();
                // get just the user name for this string
                String justUser = this.getUserNameFromString(nextUser);
                RMLog.log.trace(this, "getUserIDs", "Found user " + nextUser + "::" + justUser);
                resultList.add(justUser);
            }
            return new UserListResult("IWNR4004I", new String[0], resultList);
        } catch (CustomRegistryException e) {
            RMLog.log.exception(this, "getUserIDs", e);
            return new UserListResult("IWNR4003E", new String[0]);
        } catch (RemoteException e) {
            RMLog.log.exception(this, "getUserIDs", e);
            return new UserListResult("IWNR4003E", new String[0]);
        }
    }
    
    /**
     * This method retrieves the list of groups that this user belongs to.
     * Returns null if the registry is not available or reports no groups.
     */
    protected final CSMGroupPrincipal[] getGroupsForUser(String userName) throws LoginException {
        // if the user registry communication was not initialized, skip...
        if (websphereUserRegistry == null) {
            return null;
        }
        List<String> groupList = null;
        try {
            // Any registry failure, including an unknown user, aborts the login instead of
            // returning no groups.
            groupList = websphereUserRegistry.getGroupsForUser(userName);
        } catch (Exception e) {
            RMLog.log.exception(this, "getGroupsForUser", e);
            throw new LoginException(e.getMessage());
        }
        if (groupList != null) {
            // we have some groups for this user.
            CSMGroupPrincipal[] groupsArray = new CSMGroupPrincipal[groupList.size()];
            ListIterator iterator = groupList.listIterator();
            int i = 0;
            while (iterator.hasNext()) {
                // Concatenating with "" turns a null element into the text "null" instead of
                // throwing.
                String nextGroup = "" + iterator.next();
                // get just the group name for this string
                String justGroup = this.getGroupNameFromString(nextGroup);
                groupsArray[i] = new CSMGroupPrincipal(justGroup);
                i++;
            }
            // An empty registry list gives an empty array, not null.
            return groupsArray;
        } else {
            return null;
        }
    }
    
    protected int getPrincipalTypeToCreate() {
        return 0;
    }
    
    /**
     * This getGroupNameFromString method will work for two things:
     * 1) the LDAP registry where the string passed in will be
     * in the format: <LDAP stuff>cn=CSMAdmins,<ldap stuff>
     * 
     * Example: cn=CSMAdmins,ou=CSMViewers,ou=Security,ou=CSMSunJavaSys,c=us
     * 
     * 2) a local OS registry, where the name may be prefixed by a domain
     * and a backslash; only the part after the last backslash is kept.
     * 
     */
    private String getGroupNameFromString(String inString) {
    	String retVal = inString;
    	// An '=' after the first character marks an LDAP name; an '=' at position 0 falls through
    	// to the local OS branch.
    	if (inString.indexOf('=') > 0) {
	    	String useridField = CSMConfiguration.get("ldap.groupidfield", "cn");
	    	RMLog.log.debug(this, "getGroupNameFromString", "Looks like a ldap config - looking for field " + useridField);
	    	Properties properties = this.getPropertiesFromLdapString(retVal);
	    	// If the configured field is missing, the whole input string is returned unchanged.
	    	retVal = properties.getProperty(useridField, inString);
    	} else {
    	    RMLog.log.debug(this, "getGroupNameFromString", "Looks like a local os config.");
    		int lastIndex = inString.lastIndexOf('\\');
    		// A backslash at position 0 is not treated as a domain separator, so "\name" is kept
    		// whole.
    		if (lastIndex > 0) {
    			retVal = inString.substring(lastIndex+1);
    		}
    	}
    	
    	return retVal;
    }
    
    /**
     * Splits "cn=A,ou=B" into cn->A and ou->B. A repeated key keeps its last value, and escaped
     * commas inside values are not handled.
     */
    private Properties getPropertiesFromLdapString(String input) {
    	Properties retVal = new Properties();
    	StringTokenizer strTok = new StringTokenizer(input, ",");
    	while (strTok.hasMoreTokens()) {
    		String tok = strTok.nextToken();
    		String delimit = "=";
    		String[] splits = tok.split(delimit);
    		if (splits.length >= 2) {
    			// Anything after a second '=' in a token is dropped, so "a=b=c" stores a->b.
    			retVal.setProperty(splits[0], splits[1]);
    		}
    	}
    	
    	return retVal;
    }
    
    private String getUserNameFromString(String inString) {
    	String retVal = inString;
    	if (inString.indexOf('=') > 0) {
	    	// Same as the group parsing, but reads the field named by ldap.useridfield, which
	    	// defaults to "uid".
	    	String useridField = CSMConfiguration.get("ldap.useridfield", "uid");
	    	RMLog.log.debug(this, "getUserNameFromString", "Looks like a ldap config - looking for field " + useridField);
	    	Properties properties = this.getPropertiesFromLdapString(retVal);
	    	retVal = properties.getProperty(useridField, inString);
    	} else {
    		RMLog.log.debug(this, "getUserNameFromString", "Looks like a local os config.");
    		int lastIndex = inString.lastIndexOf('\\');
    		if (lastIndex > 0) {
    			retVal = inString.substring(lastIndex+1);
    		}
    	}
    	    	
    	return retVal;
    }
}
