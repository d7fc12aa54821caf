package com.ibm.csm.client.rest;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.DualControlEventInfo;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.csm.common.ldap.LDAPConfiguration;

/**
 * Client-side user manager that turns each UserMgrInterface call into a CommandParcel and sends it
 * synchronously through the REST client; it keeps no state of its own.
 */
public final class RestUserMgrClientImpl implements UserMgrInterface {

	private final CSMRestClient rmconn;

	
	/**
	 * The connection is stored as given and is not checked for null, so a null connection fails
	 * only on the first call.
	 */
	public RestUserMgrClientImpl(CSMRestClient conn){
		this.rmconn = conn;
	}
	
	/**
	 * Call to authenticate the user with the given authentication parcel.
	 * @param authParcel The authentication parcel to authenticate.
	 * @return The result of the authentication.
	 */
	public AuthenticationResult authenticate(AuthenticationParcel authParcel) throws CSMException{
		// Authentication goes through a dedicated client method rather than a CommandParcel, so it
		// does not pass through syncCmd.
		return this.rmconn._authenticateUser(authParcel);
	}
	
	/**
	 * Sends the filter and the maximum count as they are; any meaning of a null filter or a zero
	 * or negative max is decided by the receiving side.
	 */
	public UserListResult getGroupNames(String filter,int max) throws CSMException{
		// The method name string must match the UserMgrInterface method exactly, and the parameter
		// classes must match its signature, or the receiving side cannot resolve the call.
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"getGroupNames",
					new CommandParameter(String.class,filter),
					new CommandParameter(int.class,new Integer(max)));
		// The cast assumes syncCmd returns a UserListResult for this command; any other result
		// type throws ClassCastException here.
		return(UserListResult)rmconn.syncCmd(cmd);
		
	}
	
	/**
	 * Call to determine the IDs of the users this server knows about.
	 * @param filter String to filter desired results for.
	 * @param max The maximum number of results to return.
	 * @return The IDs of the users this server knows about.
	 */
	public UserListResult getUserIDs(String filter,int max) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"getUserIDs",
					new CommandParameter(String.class,filter),
					new CommandParameter(int.class,new Integer(max)));
		return(UserListResult)rmconn.syncCmd(cmd);
		
	}
	
	/**
	 * Call to obtain access control list for objects accessible by the user.
	 * @return The AccessControlListResult indicating the users and their permissions for the objects that the user has access to.
	 */
	public AccessControlListResult getAccessControlList() throws CSMException{
		// This command has no parameters, so it resolves to the no-argument overload of
		// getAccessControlList.
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"getAccessControlList");
		// The cast assumes the reply to this command is an AccessControlListResult.
		return(AccessControlListResult)rmconn.syncCmd(cmd);
		
	}
	
	/**
	 * Call to grant the given user(s) the specified permission.
	 * @param id The ID of the user to grant permissions to.
	 * @param permission The permission to grant.
	 */
	public CmdResult grantPermission(CSMPrincipal id, RMPermission permission) throws CSMException{
		// Both grantPermission overloads send the same method name, so only the declared parameter
		// class, RMPermission or RMPermission[], tells them apart.
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"grantPermission",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(RMPermission.class,permission));
		return rmconn.syncCmd(cmd);
	}
	
	/**
	 * Call to grant the given user(s) the specified permissions.
	 * @param id The ID of the user to grant permissions to.
	 * @param permissions The permissions to grant.
	 */
	public CmdResult grantPermission(CSMPrincipal id, RMPermission[] permissions) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"grantPermission",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(RMPermission[].class,permissions));
		return rmconn.syncCmd(cmd);
		
	}
	
	/**
	 * Call to grant the given user(s) the given role.
	 * @param id The ID of the user to grant roles to.
	 * @param role The role to grant.
	 */
	public CmdResult grantRole(CSMPrincipal id, CSMUserRole role) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"grantRole",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(cmd);
	}
	
	/**
	 * Call to revoke the given user(s)'s permission(s).
	 * @param id The ID of the user to remove the permissions from.
	 * @param permission The permission to revoke.
	 */
	public CmdResult revokePermission(CSMPrincipal id, RMPermission permission) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"revokePermission",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(RMPermission.class,permission));
		return rmconn.syncCmd(cmd);
	}
	
	
	/**
	 * Call to revoke the given user(s)'s role.
	 * @param id The ID of the user to revoke roles from.
	 * @param role The role to revoke.
	 */
	public CmdResult revokeRole(CSMPrincipal id, CSMUserRole role) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"revokeRole",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(cmd);

	}

	/**
	 * Call to set the given user(s)'s role.
	 * 
	 * @param id The principal whose role is set.
	 * @param role The new role for that principal.
	 */
	public CmdResult setRole(CSMPrincipal id, CSMUserRole role) throws CSMException{
		// setRole sends its own command name, so its effect compared with grantRole is decided by
		// the receiving side.
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"setRole",
					new CommandParameter(CSMPrincipal.class,id),
					new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(cmd);
		
	}
	
	
	
	/**
	 * Call to revoke any permissions the given user(s) have to the system.
	 * @param id The ID of the user to revoke permissions from.
	 */
	public CmdResult revokeAccess(CSMPrincipal id) throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"revokeAccess",
					new CommandParameter(CSMPrincipal.class,id));
		return rmconn.syncCmd(cmd);
	}
	
	/**
	 * Call to get the permissions of the current user.
	 * @return The AccessControlListResult indicating the users and their permissions for the objects that the user has access to.
	 */
	public AccessControlListResult getCurrentUsersPermissions() throws CSMException{
		CommandParcel cmd = 
			new CommandParcel(UserMgrInterface.class,"getCurrentUsersPermissions");
		return(AccessControlListResult)rmconn.syncCmd(cmd);
		
	}
	
	/**
	 * Call to register a listener that will be notified if access control lists are changed for 
	 * this principal.
	 * @param listener The listener to register.
	 */
	public void addAccessControlListListener(AccessControlListListener listener) throws CSMException{
		// The null second argument registers the listener for every AccessControlListEvent, not
		// for one particular source.
		rmconn.addListener(AccessControlListEvent.class, null, listener);
	}
	
	
	/**
	 * Call to remove a previously registered access control list listener.
	 * @param listener The listener to remove.
	 */
	public void removeAccessControlListListener(AccessControlListListener listener) throws CSMException {
		// Removal has to use the same event class and the same null key that were used when the
		// listener was added.
		rmconn.removeListener(AccessControlListEvent.class, null, listener);
	}

	public RMCmdResult addUser(String userName, String password, CSMUserRole role) throws CSMException
	{
		CommandParcel<RMCmdResult> parcel = new CommandParcel<RMCmdResult>(UserMgrInterface.class,
				"addUser",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, password),
				new CommandParameter(CSMUserRole.class, role));
		return rmconn.syncCmd(parcel);
	}

	public RMCmdResult deleteUser(String userName) throws CSMException
	{
		CommandParcel<RMCmdResult> parcel = new CommandParcel<RMCmdResult>(UserMgrInterface.class,
				"deleteUser",
				new CommandParameter(String.class, userName));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult changePassword(String userName, String newPassword) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"changePassword",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, newPassword));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult setEmailAddress(String userName, String emailAddress) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"setEmailAddress",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, emailAddress));
		return rmconn.syncCmd(parcel);
	}

	public LDAPConfigurationResult getLDAPConfiguration() throws CSMException
	{
		CommandParcel<LDAPConfigurationResult> parcel = new CommandParcel<LDAPConfigurationResult>(UserMgrInterface.class,
				"getLDAPConfiguration");
		return rmconn.syncCmd(parcel);
	}

	public CmdResult testLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"testLDAPConfiguration",
				new CommandParameter(LDAPConfiguration.class, configuration),
				new CommandParameter(byte[].class, certificate));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult setLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate, boolean replace) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"setLDAPConfiguration",
				new CommandParameter(LDAPConfiguration.class, configuration),
				new CommandParameter(byte[].class, certificate),
				new CommandParameter(boolean.class, replace));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult removeLDAPConfiguration() throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"removeLDAPConfiguration");
		return rmconn.syncCmd(parcel);
	}

	public DualControlEventInfo getDCRequests() throws CSMException
	{
		CommandParcel<DualControlEventInfo> parcel = new CommandParcel<DualControlEventInfo>(UserMgrInterface.class,
				"getDCRequests");
		return rmconn.syncCmd(parcel);
	}

	public CmdResult approveDCRequest(Integer requestId) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"approveDCRequest",
				new CommandParameter(Integer.class, requestId));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult rejectDCRequest(Integer requestId, String reason) throws CSMException
	{
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"rejectDCRequest",
				new CommandParameter(Integer.class, requestId),
				new CommandParameter(String.class, reason));
		return rmconn.syncCmd(parcel);
	}
}
