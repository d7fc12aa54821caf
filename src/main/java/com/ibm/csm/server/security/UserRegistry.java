package com.ibm.csm.server.security;

import com.ibm.csm.common.security.UserListResult;

/**
 * Interface that defines the functionality supported by all UserRegistries
 * in the CSM JAAS implementation.
 *
 */
public interface UserRegistry 
{
	/**
	 * Verifies if the user specified exists in the UserRegistry class. If it does exist
	 * this will return a list of groups that user is a member of.
	 * @param user The user name to retrieve groups for.
	 * @param timeout The maximum number of seconds the communication should communicate. (0 means indefinitely) 
	 * @return The groups that the user is a member of.
	 */
	public UserListResult getGroupNames( String user, int timeout );
	
	/**
	 * Retrieves the user names that match the filter passed in.
	 * @param filter  The filter that will be applied to all user names.
	 * @param timeout The maximum number of seconds the communication should communicate. (0 means indefinitely)
	 * @return The set of user names that match the filter.
	 */
	public UserListResult getUserNames( String filter, int timeout );
}
