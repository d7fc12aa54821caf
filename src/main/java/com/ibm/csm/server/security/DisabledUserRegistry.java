package com.ibm.csm.server.security;

import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.UserListResult;

import java.util.ArrayList;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.login.LoginException;

/**
 * An instance of this class is used whenever the configuration file does not specify
 * the existence of a user registry in the JAAS security configuration file.
 */
public class DisabledUserRegistry extends LoginModule implements UserRegistry 
{
	/**
	 * Only a name is requested from the handler. No password or certificate callback is used.
	 */
	private Callback[] _callbacks = new Callback[] { new NameCallback( "Name:" ) };

	/**
	 * Nothing to initialize. 
	 */
	protected final void localInitialize()
	{
		// Nothing to initialize.
	}

	/**
	 * This method does not authenticate any users or check any credentials.
	 * @return True if the Callback's name is not null.
	 */
	protected final boolean checkCredentials() throws LoginException
	{
		NameCallback nameCB = (NameCallback) _callbacks[0];
		
		// Any non-null name logs in. No credential is checked.
		return nameCB.getName() != null;
	}

	protected Callback[] getCallbacks()
	{
		return _callbacks;
	}

	/**
	 * Does not map groups to users. Always returns null.
	 */
	protected CSMGroupPrincipal[] getGroupsForUser(String user) throws LoginException
	{
		// Callers get null rather than an empty array.
		return null;
	}
	
	protected String getUsername()
	{
		return ((NameCallback) _callbacks[0]).getName();
	}

	public UserListResult getGroupNames(String user, int timeout)
	{
		// Returns no groups. The result carries only the message id and the user as its argument.
		return new UserListResult( "IWNR4001I", new String[] { user }, new ArrayList() );
	}

	public UserListResult getUserNames(String filter, int timeout)
	{
		// Returns no users regardless of the filter, which is passed back as the message argument.
		return new UserListResult( "IWNR4004I", new String[] { filter }, new ArrayList() );
	}

	protected int getPrincipalTypeToCreate()
	{
		// Does not support groups
		return 0;
	}
}
