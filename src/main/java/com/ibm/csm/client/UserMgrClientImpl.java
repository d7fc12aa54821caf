/*
 * Client-side proxy for the user-management interface: each method packs its own name and
 * arguments into a CommandParcel addressed to UserMgrInterface, passes it to the CSMClient's
 * syncCmd, and returns the result it gets back. The methods keep no state of their own and need no
 * call order; the only shared state is the connection given to the constructor. The two listener
 * methods register and unregister AccessControlListListener callbacks on that same connection
 * instead of building a parcel. The earlier methods build raw parcels and cast the result, while
 * the later ones use a typed parcel so no cast is needed.
 */
package com.ibm.csm.client;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.communication.AccessControlListListener;
import com.ibm.csm.common.communication.AuthenticationParcel;
import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.communication.CommandParcel;
import com.ibm.csm.common.iface.UserMgrInterface;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.DualControlEventInfo;
import com.ibm.csm.common.ldap.LDAPConfigurationResult;
import com.ibm.csm.common.ldap.LDAPConfiguration;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.results.AuthenticationResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.UserListResult;

public final class UserMgrClientImpl implements UserMgrInterface
{
	//-------------------------------------------------------------------
	// Local Variables
	//-------------------------------------------------------------------
	private final CSMClient rmconn;
	
	//-------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------
	public UserMgrClientImpl(CSMClient _client)
	{
		// No null check is made, so a null client only fails, with a NullPointerException, on the
		// first call.
		rmconn = _client;
	}
	
	//-------------------------------------------------------------------
	// Public Command APIs
	//-------------------------------------------------------------------
	public AuthenticationResult authenticate(AuthenticationParcel _parcel) throws CSMException
	{
		// construct the remote command instance
		CommandParcel parcel = null;
		// The command name must match the UserMgrInterface method name exactly, and each argument
		// is paired with its declared class rather than relying on the value's runtime type.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "authenticate",
				                   new CommandParameter(AuthenticationParcel.class,_parcel));

		// The raw result is cast, so a reply of any other type fails here with a
		// ClassCastException.
		return (AuthenticationResult)rmconn.syncCmd(parcel);
	}

    public UserListResult getGroupNames(String filter, int timeout) throws CSMException 
    {
        // construct the remote command instance
		CommandParcel parcel = null;
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "getGroupNames",
				                   new CommandParameter(String.class,filter),
				                   new CommandParameter(int.class,new Integer(timeout)));
		return (UserListResult)rmconn.syncCmd(parcel);
	}

	public UserListResult getUserIDs(String filter, int timeout) throws CSMException 
	{
		// construct the remote command instance
		CommandParcel parcel = null;
		// Same shape as getGroupNames; only the command name differs, so the filter and timeout
		// are sent the same way.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "getUserIDs",
				                   new CommandParameter(String.class,filter),
				                   new CommandParameter(int.class,new Integer(timeout)));
		return (UserListResult)rmconn.syncCmd(parcel);
	}
	
	
	public AccessControlListResult getAccessControlList() throws CSMException 
    {
		// construct the remote command instance
		CommandParcel parcel = null;
		// With no arguments, only the interface and command name are sent.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "getAccessControlList");
		return (AccessControlListResult)rmconn.syncCmd(parcel);
	}

    public CmdResult grantPermission(CSMPrincipal _principal,RMPermission _perm) throws CSMException 
    {
        // construct the remote command instance
		CommandParcel parcel = null;
		// The single-permission form; the array overload below uses the same command name and
		// differs only in the declared class of its second parameter.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "grantPermission",
				                   new CommandParameter(CSMPrincipal.class,_principal),
				                   new CommandParameter(RMPermission.class,_perm));
		return rmconn.syncCmd(parcel);
	}
    
    public CmdResult grantPermission(CSMPrincipal _principal,RMPermission[] _perms) throws CSMException
    {
        // construct the remote command instance
		CommandParcel parcel = null;
		// Shares the command name grantPermission with the overload above, so the two parcels
		// differ only in the declared class RMPermission[] of the second argument.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "grantPermission",
				                   new CommandParameter(CSMPrincipal.class,_principal),
				                   new CommandParameter(RMPermission[].class,_perms));
		return rmconn.syncCmd(parcel);
    }

	public CmdResult grantRole(CSMPrincipal principal, CSMUserRole role) throws CSMException 
	{
		CommandParcel parcel = null;
		// Principal first, role second, the same order used by revokeRole and setRole, which send
		// the same two parameter types under other command names.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "grantRole",
				                   new CommandParameter(CSMPrincipal.class,principal),
				                   new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(parcel);
	}

    public CmdResult revokePermission(CSMPrincipal _principal,RMPermission _perm) throws CSMException 
    {
        // construct the remote command instance
		CommandParcel parcel = null;
		// Mirrors the single-permission grantPermission under the command name revokePermission;
		// there is no array overload for revoking.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "revokePermission",
				                   new CommandParameter(CSMPrincipal.class,_principal),
				                   new CommandParameter(RMPermission.class,_perm));
		return rmconn.syncCmd(parcel);
	}

	
	public CmdResult revokeRole(CSMPrincipal principal, CSMUserRole role) throws CSMException {
		CommandParcel parcel = null;
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "revokeRole",
				                   new CommandParameter(CSMPrincipal.class,principal),
				                   new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(parcel);
	}
	
	public CmdResult setRole(CSMPrincipal principal, CSMUserRole role) throws CSMException {
		CommandParcel parcel = null;
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "setRole",
				                   new CommandParameter(CSMPrincipal.class,principal),
				                   new CommandParameter(CSMUserRole.class,role));
		return rmconn.syncCmd(parcel);
	}
	
	
    public CmdResult revokeAccess(CSMPrincipal _principal) throws CSMException 
    {
        // construct the remote command instance
		CommandParcel parcel = null;
		// Sends only the principal, with no permission or role.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "revokeAccess",
				                   new CommandParameter(CSMPrincipal.class,_principal));
		return rmconn.syncCmd(parcel);
	}
    
    public AccessControlListResult getCurrentUsersPermissions() throws CSMException
    {
    	// construct the remote command instance
		CommandParcel parcel = null;
		// No principal is sent; unlike revokeAccess, the request carries nothing but the command
		// name.
		parcel = new CommandParcel(UserMgrInterface.class,
				                   "getCurrentUsersPermissions");
		return (AccessControlListResult)rmconn.syncCmd(parcel);		
    }

	//-------------------------------------------------------------------
	// Public Asynchronous Event APIs
	//-------------------------------------------------------------------
	public void addAccessControlListListener(AccessControlListListener listener) throws CSMException
    {
		// Registration goes through the connection's listener API under AccessControlListEvent
		// rather than through a CommandParcel.
		rmconn.addListener(AccessControlListEvent.class,null,listener); // NOTE - should filter use be defaulted or null
	}
	
	public void removeAccessControlListListener(AccessControlListListener listener) throws CSMException
	{
		// Passes the same event class and null filter used when adding, so the two calls line up.
		rmconn.removeListener(AccessControlListEvent.class,null,listener);
	}
	
	
	public RMCmdResult addUser(String userName, String password, CSMUserRole role) throws CSMException
	{
		// The type argument lets syncCmd hand back RMCmdResult directly, without the casts used by
		// the raw parcels above; arguments go in the order userName, password, role.
		CommandParcel<RMCmdResult> parcel = new CommandParcel<RMCmdResult>(UserMgrInterface.class,
				"addUser",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, password),
				new CommandParameter(CSMUserRole.class, role));
		return rmconn.syncCmd(parcel);
	}

	public RMCmdResult deleteUser(String userName) throws CSMException
	{
		// Identifies the user by name only.
		CommandParcel<RMCmdResult> parcel = new CommandParcel<RMCmdResult>(UserMgrInterface.class,
				"deleteUser",
				new CommandParameter(String.class, userName));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult changePassword(String userName, String newPassword) throws CSMException
	{
		// Sends the user name and the new password; no old password is part of the command.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"changePassword",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, newPassword));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult setEmailAddress(String userName, String emailAddress) throws CSMException
	{
		// Same two-string shape as changePassword: user name, then the address.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"setEmailAddress",
				new CommandParameter(String.class, userName),
				new CommandParameter(String.class, emailAddress));
		return rmconn.syncCmd(parcel);
	}

	public LDAPConfigurationResult getLDAPConfiguration() throws CSMException
	{
		// No arguments; the typed parcel returns LDAPConfigurationResult directly.
		CommandParcel<LDAPConfigurationResult> parcel = new CommandParcel<LDAPConfigurationResult>(UserMgrInterface.class,
				"getLDAPConfiguration");
		return rmconn.syncCmd(parcel);
	}

	public CmdResult testLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate) throws CSMException
	{
		// The certificate bytes are sent as the second argument, declared as byte[].
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"testLDAPConfiguration",
				new CommandParameter(LDAPConfiguration.class, configuration),
				new CommandParameter(byte[].class, certificate));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult setLDAPConfiguration(LDAPConfiguration configuration, byte[] certificate, boolean replace) throws CSMException
	{
		// The replace flag is declared as boolean.class and autoboxed into the parameter, just as
		// the timeouts are declared int.class.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"setLDAPConfiguration",
				new CommandParameter(LDAPConfiguration.class, configuration),
				new CommandParameter(byte[].class, certificate),
				new CommandParameter(boolean.class, replace));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult removeLDAPConfiguration() throws CSMException
	{
		// Takes no configuration or certificate; only the command name is sent.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"removeLDAPConfiguration");
		return rmconn.syncCmd(parcel);
	}

	public DualControlEventInfo getDCRequests() throws CSMException
	{
		// No arguments; the result type comes from the parcel's type argument.
		CommandParcel<DualControlEventInfo> parcel = new CommandParcel<DualControlEventInfo>(UserMgrInterface.class,
				"getDCRequests");
		return rmconn.syncCmd(parcel);
	}

	public CmdResult approveDCRequest(Integer requestId) throws CSMException
	{
		// The request id is declared as Integer.class, not int.class as the timeouts are, so the
		// boxed type itself is the declared parameter type.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"approveDCRequest",
				new CommandParameter(Integer.class, requestId));
		return rmconn.syncCmd(parcel);
	}

	public CmdResult rejectDCRequest(Integer requestId, String reason) throws CSMException
	{
		// Takes the same request id as approveDCRequest plus a reason string.
		CommandParcel<CmdResult> parcel = new CommandParcel<CmdResult>(UserMgrInterface.class,
				"rejectDCRequest",
				new CommandParameter(Integer.class, requestId),
				new CommandParameter(String.class, reason));
		return rmconn.syncCmd(parcel);
	}
}
