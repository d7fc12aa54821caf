package com.ibm.csm.server.security;

import com.ibm.csm.auth.CertificateVerifier;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.communication.AccessControlListEvent;
import com.ibm.csm.common.permission.AdministratorPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.security.AccessControlListEntry;
import com.ibm.csm.common.security.AccessControlListResult;
import com.ibm.csm.common.security.CSMGroupPrincipal;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.common.security.CSMSecurityException;
import com.ibm.csm.common.security.UserListResult;
import com.ibm.csm.common.security.roles.Administrator;
import com.ibm.csm.common.security.roles.SessionOperator;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.CSMConfiguration;
import com.ibm.csm.server.communication.EventService;
import com.ibm.csm.server.db.CSMUserDBCmdHandler;
import com.ibm.csm.server.db.exception.CSMDBException;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.user.UserMgr;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;

public final class CSMAccessController {

	//  Indicates whether this AccessController is disabled or not.
	private static boolean disabled = false;
	
	//  The one and only CSMAccessController object.
	private static final CSMAccessController instance;
	static { instance = new CSMAccessController(); }
	
	//  A map of all the users and their permissions
	private Map permissionsMap;
	
	//  A map of user principals and the groups they belong to.
	private Map groupMappings;
	
    private static boolean cleaningResidualPermissions = false;
    
	//  Holds either the resultant permissions of a successful grant or a failed cmd result, never both.
	private static class MutexResult {
		
		//  The updated permissions.  If this is set, then result is null.
		private List updatedPermissions;
		
		//  The command result.  If this is set, then the updatedPermissions are null.
		private CmdResult result;
		
		//  Is there a resource warning that needs to be tracked (resource specified in permission doesn't exist).
		private boolean resourceWarning = false;
		
		//  Merges of new permissions into existing ones, held as {existing, new} pairs until the updated permissions are taken.
		private List pendingCombines = new ArrayList();
		
		//  Record a merge of the new permission into the existing one.
		public void addCombine(RMPermission existing, RMPermission permission) {
			this.pendingCombines.add(new RMPermission[]{existing, permission});
		}
		
		//  Set the updated permissions - clear the result.
		public void setUpdatedPermissions(List updatedPermissions) {
			this.updatedPermissions = updatedPermissions;
			this.result = null;
		}
		
		//  Get the updated permissions, applying any pending merges first (call only after a commit).
		public List getUpdatedPermissions() {
			for (Iterator it = this.pendingCombines.iterator(); it.hasNext(); ) {
				RMPermission[] pair = (RMPermission[]) it.next();
				pair[0].combinePermissions(pair[1]);
			}
			this.pendingCombines.clear();
			return this.updatedPermissions;
		}
		
		//  Set the Command Result - clear the updated permissions.
		public void setCmdResult(CmdResult result) {
			this.result = result;
			this.updatedPermissions = null;
		}
		
		//  Get the command result.
		public CmdResult getCmdResult() {
			return this.result;
		}
		
		//  Set resource warning
		public void setResourceWarning(boolean value) {
			this.resourceWarning = value;
		}
		
		//  Get resource warning
		public boolean getResourceWarning() {
			return this.resourceWarning;
		}
	}
	
	/**
	 * Runs refresh before reading the disabled flag; getting the map needs no permission check, so
	 * order does not affect it.
	 */
	private CSMAccessController() {
		this.permissionsMap = new HashMap();
		this.groupMappings = new HashMap();
		
		//  Need to refresh the permissions map.
		this.refresh();
		
		//  Check to see if this AccessController is disabled
		disabled = CSMConfiguration.get("accesscontroller.disabled", false);
	}

	/**
	 * Returns an AccessControlListResult object representing the access control list for the entire system
	 * 
	 * @return AccessControlListResult object representing the access control list for the entire system
	 * @throws CSMSecurityException
	 */
	public static final AccessControlListResult getAccessControlList() throws CSMSecurityException {
		RMLog.log.entry(instance, "getAccessControlList");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		List acl = new ArrayList();
		// Keys are copied so the loop does not iterate the live key set.
		CSMPrincipal[] principals = (CSMPrincipal[]) instance.permissionsMap.keySet().toArray(new CSMPrincipal[instance.permissionsMap.size()]);
		for (int i = 0; i < principals.length; i++) {
			List permissions = getPermissionsForUserAsList(principals[i]);
			AccessControlListEntry entry = new AccessControlListEntry(principals[i], permissions);
			acl.add(entry);
		}
		// The group mapping map itself is passed on; this method copies neither it nor its arrays.
		return new AccessControlListResult("IWNR4007I", new String[]{}, acl, instance.groupMappings);
	}
	
	/**
	 * Returns an AccessControlListResult object representing the current user's permissions
	 * 
	 * @return AccessControlListResult object representing the current user's permissions
	 */
	public static final AccessControlListResult getPermissionsForCurrentUser() {
		CSMPrincipal user = getCurrentUser();
		return getPermissionsForUser(user);
	}

	/**
	 * Returns an AccessControlListResult object representing the user's permissions
	 * 
	 * @param user the user in question
	 * @return AccessControlListResult object representing the user's permissions
	 */
	public static final AccessControlListResult getPermissionsForUser(CSMPrincipal user) {
		// Users may read their own permissions without Administrator rights; reading anyone else's
		// needs AdministratorPermission.
		if (!getCurrentUser().equals(user)) {
			CSMAccessController.checkPermission(AdministratorPermission.permission);
		}
		List permissions = getPermissionsForUserAsList(user);
		AccessControlListEntry entry = new AccessControlListEntry(user, permissions);
		List acl = new ArrayList();
		acl.add(entry);
		return new AccessControlListResult("IWNR4007I", new String[]{}, acl, instance.groupMappings);
	}
	
	/**
	 * Returns a List of RMPermission objects representing the permissions for the specified user
	 * @param user the user in question
	 * @return a List of RMPermission objects representing the permissions for the specified user
	 */
	private static final List getPermissionsForUserAsList(CSMPrincipal user) {
		// Fresh list, so callers adding to or removing from the result never change the cached
		// lists; the permission objects themselves are shared.
		List userPermissions = new ArrayList();
		List permissions =(List) instance.permissionsMap.get(user);
		if (permissions == null) {permissions = new ArrayList();}
		userPermissions.addAll(permissions);
		// Group permissions are appended after direct ones; a permission held both ways appears
		// twice.
		CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(user);
		for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
			List groupPermissions =(List) instance.permissionsMap.get(groups[i]);
			if (groupPermissions != null) { userPermissions.addAll(groupPermissions); }
		}
		return userPermissions;
	}
	
	/**
	 * Map the specified groups to the user.  The user is a member of (and thus belongs to) the specified groups.
	 *  
	 * @param user the user to be mapped to the groups
	 * @param groups the groups that the user belongs to
	 * @throws CSMSecurityException
	 */
	public static final void mapGroupsToUser(CSMPrincipal user, CSMGroupPrincipal[] groups) throws CSMSecurityException {
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		// Replaces any earlier mapping for this user; only in memory, nothing is written to the
		// database.
		instance.groupMappings.put(user, groups);
		fireAccessControlListChangedEvent();
	}
	
	/**
	 * Add the permission to the Access Control List (ACL) for the specified User. <BR><BR>
	 * The current user must have the AdministratorPermission() to run this command.
     * 
	 * @param principal the principal to grant authority
	 * @param permission the permission to be granted to the user
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult grantPermission(CSMPrincipal principal, RMPermission permission) throws CSMSecurityException {
		RMLog.log.entry(instance, "grantPermission - principal = " + principal + ", permission = " + permission);
		CmdResult result = grantPermissions(principal, new RMPermission[]{permission});
		// Result type 0 is treated as success before an extra change event is fired.
		if (result.getResultType() == 0) {
			fireAccessControlListChangedEvent();
		}
		RMLog.log.exit(instance, "grantPermission");
		return result;
	}
	
	/**
	 * Add the array of permissions that are passed in to the Access Control List (ACL) for the specified User. <BR><BR>
	 * The current user must have the AdministratorPermission() to run this command.
     * 
	 * @param principal the principal to grant authority
	 * @param permissions the array of permissions to be granted to the user
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult grantPermissions(CSMPrincipal principal, RMPermission[] permissions) throws CSMSecurityException {
		RMLog.log.entry(instance, "grantPermissions - principal = " + principal);
		CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();
		try {
			dbHandler.setAutoCommit(false);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "grantPermissions", ex);
			try { dbHandler.close(); } catch (Exception ex2) { /* Ignore */ }
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		}
		// This overload uses one transaction for the whole array: either every permission is
		// committed or the rollback branch undoes them all.
		MutexResult result = grantPermissions(dbHandler, principal, permissions);
		if (result.getCmdResult() != null) {
			try {
				dbHandler.rollback();
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "grantPermissions", ex);
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }
			}
		} else {
			try {
				RMLog.log.trace(instance, "grantPermissions", "Committing transaction");
				dbHandler.commit();
				// The cache is replaced only after a successful commit, so it never gets ahead of
				// the database.
				instance.permissionsMap.put(principal, result.getUpdatedPermissions());
				// grantPermission fires the event again after this returns; the second firing only
				// republishes the same ACL.
				fireAccessControlListChangedEvent();
				return new CmdResult("IWNR4012I", new String[]{principal.getName()});
			} catch (Exception ex) {
				RMLog.log.exception(instance, "grantPermissions", ex);
				return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }					
			}
		}
		return result.getCmdResult();
	}
	
	/**
	 * Add the array of permissions that are passed in to the Access Control List (ACL) for the specified User. <BR><BR>
	 * The current user must have the AdministratorPermission() to run this command.
     * 
	 * @param dbh the database handler for the transaction of adding the permissions
	 * @param principal the principal to grant authority
	 * @param permissions the array of permissions to be granted to the user
	 * @return the updated permissions or the failed CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	private static final MutexResult grantPermissions(CSMUserDBCmdHandler dbh, CSMPrincipal principal, RMPermission[] permissions) throws CSMSecurityException {
		RMLog.log.entry(instance, "grantPermissions - principal = " + principal);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		MutexResult result = new MutexResult();
		if (permissions == null) {
			RMLog.log.error(instance, "grantPermissions", "Null permissions passed in as argument.");
			result.setCmdResult(new CmdResult("IWNR4008E", null));
			return result;
		}
		if (principal == null) {
			RMLog.log.error(instance, "grantPermissions", "Null principal passed in as argument.");
			result.setCmdResult(new CmdResult("IWNR4009E", null));
			return result;
		}
		
		//  Dump the permissions to the debug log
		StringBuffer buffer = new StringBuffer("Permissions: ");
		for (int i = 0; i < permissions.length; i++) {
			if (i != 0) { buffer.append(", "); }
			buffer.append(permissions[i]);
		}
		RMLog.log.debug(instance, "grantPermissions", buffer.toString());
				
		//  Make sure that the principal being assigned the permission exists if CSMConfiguration says so
		if (CSMConfiguration.get("accesscontroller.principals.mustexist", true)) {
			if (!doesPrincipalExist(principal)) {
				RMLog.log.error(instance, "grantPermissions", 
						"The principal specified does not exist in the user registry: " +
						principal);
				result.setCmdResult(new CmdResult("IWNR4020E", null));
				return result;	
			}
		}
		
		//  Get the user's permissions list first - this allows us to catch duplicates
		//  and handle them as necessary (combining)
		List updatedPermissions = (List) instance.permissionsMap.get(principal);
		if (updatedPermissions == null) {
			updatedPermissions = new ArrayList();
			instance.permissionsMap.put(principal, updatedPermissions);
		}
		
		// Copy of the cached list; combinePermissions, however, changes the same
		// RMPermission objects that the cached list holds, so merges are only recorded here and
		// applied when the updated permissions are taken after a commit.
		ArrayList workingList = new ArrayList(updatedPermissions.size());
		for (ListIterator it = updatedPermissions.listIterator(); it.hasNext(); ) {
			workingList.add(it.next());
		}
		
		CmdResult update = null;
		try {
			//  For each RMPermission
			for (int i = 0; i < permissions.length; i++) {
				//  Check the permission and ensure that the resources requested exist
				RMPermission permission = permissions[i];
				// A SessionPermission naming a session with no state manager is skipped without a
				// database write, so the grant still succeeds but the caller is told through the
				// resource warning.
				if ((permission instanceof SessionPermission) && 
					(CSM.getSessionMgr().getSessionStateMgr(permission.getName()) == null)) {
					
					//  Resource contained within the permission does not exist.  Flag a warning and continue processing.
					result.setResourceWarning(true);
					RMLog.log.error(instance, "grantPermission", "Resource requested " + permission.getName() + " does not exist - continuing on.");
				} else {
					//  Is the permission already in the list?
					int offset = workingList.indexOf(permission);
					if (offset < 0) {
						//  The permission is not in the list - add it
						dbh.grantPermission(principal.getName(), permission, principal.getType());
						workingList.add(permission);
					} else {
						//  The permission is already in the list - update it (combine existing permission with new permission).
						result.addCombine((RMPermission) workingList.get(offset), permission);
						dbh.updatePermission(principal.getName(), permission, principal.getType());
					}
				}
			}
		} catch (Exception ex) {
			RMLog.log.exception(instance, "grantPermissions", ex);
			update = new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		}
		
		//  Process the results
		if (update == null) {
			result.setUpdatedPermissions(workingList);
		} else {
			result.setCmdResult(update);
		}
		RMLog.log.exit(instance, "grantPermissions");
		return result;
	}

	/**
	 * Add the permissions that correspond with the role to the Access Control List (ACL) for the specified user. <BR><BR>
	 * The current user must have the AdministratorPermission() to run this command.
     * 
	 * @param user the user to gain the role
	 * @param role the role to be granted the user
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult grantRole(CSMPrincipal user, CSMUserRole role) throws CSMSecurityException {
		RMLog.log.entry(instance, "grantRole - principal = " + user + ", role = " + (role == null ? null : role.getClass().toString()));
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (role == null) {
			RMLog.log.error(instance, "grantRole", "Null role passed in as argument.");
			return new CmdResult("IWNR4019E", null);
		}
		if (user == null) {
			RMLog.log.error(instance, "grantRole", "Null principal passed in as argument.");
			return new CmdResult("IWNR4009E", null);
		}
		CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();
		try {
			dbHandler.setAutoCommit(false);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "grantRole", ex);
			try { dbHandler.close(); } catch (CSMDBException ex2) { /* Ignore */ }
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		}
		// Same all-or-nothing transaction as grantPermissions, fed with the permissions the role
		// defines.
		MutexResult result = grantPermissions(dbHandler, user, (RMPermission[]) role.getPermissions().toArray(new RMPermission[0]));
		if (result.getCmdResult() != null) {
			try {
				dbHandler.rollback();
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "grantRole", ex);
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }

			}
		} else {
			try {
				RMLog.log.trace(instance, "grantRole", "Committing transaction");
				dbHandler.commit();
				instance.permissionsMap.put(user, result.getUpdatedPermissions());
				fireAccessControlListChangedEvent();
				String keyToUse = role.getMessageKey();
				// A skipped, non-existent session resource replaces the role's own success message
				// with a warning, even though every other permission was committed.
				if (result.getResourceWarning()) {
					keyToUse = "IWNR4025W";
				}
				return new CmdResult(keyToUse, new String[]{user.getName()});
			} catch (Exception ex) {
				RMLog.log.exception(instance, "grantRole", ex);
				return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }					
			}
		}
		return result.getCmdResult();
	}
	
	/**
	 * Set the Role for the Principal.  All permissions of the principal are revoked and the permissions of
	 * the Role that is passed in are then granted.<BR>
	 * The current user must have the AdministratorPermission() to run this command.
	 * Note: Examples of a role would be Administrator, SessionOperator etc.
	 * 
	 * @param principal the principal to set their role
	 * @param role the role to be granted to the user
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult setRole(CSMPrincipal principal, CSMUserRole role) throws CSMSecurityException {
		RMLog.log.entry(instance, "setRole - principal = " + principal);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (role == null) {
			RMLog.log.error(instance, "setRole", "Null role passed in as argument.");
			return new CmdResult("IWNR4019E", null);
		}
		if (principal == null) {
			RMLog.log.error(instance, "setRole", "Null principal passed in as argument.");
			return new CmdResult("IWNR4009E", null);
		}
		
		//  Choke if and only if the current user is being set their own role, and:
		//  1> The role passed in is not the Administrator role
		//  2> The current user directly holds AdministratorPermission
		CSMPrincipal currentUser = CSMAccessController.getCurrentUser();
		// Only direct permissions count here; an administrator whose AdministratorPermission comes
		// only from a group is not stopped by this check.
		List userPermissions = (List) instance.permissionsMap.get(currentUser);
		boolean isCurrentUserAdministrator = (userPermissions != null) && 
			(userPermissions.contains(new AdministratorPermission()));
		
		if (principal.equals(currentUser) && !(role instanceof Administrator) && isCurrentUserAdministrator) {
			RMLog.log.error(instance, "setRole", "Administrator cannot change own role.");
			return new CmdResult("IWNR4024E", new String[]{principal.getName()});
		}
			
		//  We need to ensure that the current user doesn't lose AdministratorPermission based
		//  on a revocation of a groups authority.
		if ((principal instanceof CSMGroupPrincipal) && 
			(CSMAccessController.getNumberOfSourcesForPermission(currentUser, new AdministratorPermission()) == 1)) {
			CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(currentUser);
			for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
				//  If the group principal being stripped of their permissions is the group that holds the permission
				//  which allows the current user to be an Administrator, deny the request
				if ((groups[i].equals(principal)) && 
					(instance.permissionsMap.get(groups[i]) != null) &&
					(((List)instance.permissionsMap.get(groups[i])).contains(new AdministratorPermission()))) {
					RMLog.log.error(instance, "setRole", "Current user is trying to revoke the group access which gives them administrative rights - denying.");
					return new CmdResult("IWNR4023E", null);					
				}
			}
		}
		
		CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();
		try {
			dbHandler.setAutoCommit(false);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "setRole", ex);
			try { dbHandler.close(); } catch (Exception ex2) { /* Ignore */ }
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});			
		}
		
		try {
			// Revocation and the new grant share one transaction, so a failed grant rolls the
			// principal back to the permissions it had before.
			dbHandler.revokeAllPermissions(principal);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "setRole", ex);
			try { dbHandler.rollback(); } catch (Exception ex2) { /* Ignore */ }
			try { dbHandler.close(); } catch (CSMDBException ex2) { /* Ignore */ }
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		}
		
		//  Remove all permissions for the principal
		List previous = (List) instance.permissionsMap.remove(principal);
		
		MutexResult result = CSMAccessController.grantPermissions(dbHandler, principal, (RMPermission[]) role.getPermissions().toArray(new RMPermission[0]));
		if (result.getCmdResult() != null) {
			try {
				RMLog.log.trace(instance, "setRole", "Failed to set role properly - aborting transaction.");
				dbHandler.rollback();
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "setRole", ex);
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }
			}
			// Restores the cached list after a rollback; if the principal had no entry before,
			// nothing is restored.
			if (previous != null) {
				instance.permissionsMap.put(principal, previous);
			}
		} else {
			try {
				RMLog.log.trace(instance, "setRole", "Committing transaction");
				dbHandler.commit();
				instance.permissionsMap.put(principal, result.getUpdatedPermissions());
				fireAccessControlListChangedEvent();
				String keyToUse = role.getMessageKey();
				if (result.getResourceWarning()) {
					keyToUse = "IWNR4025W";
				}
				RMLog.log.trace(instance, "setRole", "grant key permission is " + keyToUse);
				return new CmdResult(keyToUse, new String[]{principal.getName()});
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "setRole", ex);
				return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
			} finally {
				try { dbHandler.close(); } catch (CSMDBException ex) { /* Ignore */ }					
			}
		}
		return result.getCmdResult();
	}
	
	/**
	 * Remove the permission from the specified user's Access Control List (ACL).
	 * 
	 * @param user the user to revoke the permission
	 * @param permission the permission to be revoked from the user
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult revokePermission(CSMPrincipal user, RMPermission permission) throws CSMSecurityException {
		RMLog.log.entry(instance, "revokePermission - principal = " + user + ", permission = " + permission);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (permission == null) {
			RMLog.log.error(instance, "revokePermission", "Null permission passed in as argument.");
			return new CmdResult("IWNR4008E", null);
		}
		if (user == null) {
			RMLog.log.error(instance, "revokePermission", "Null principal passed in as argument.");
			return new CmdResult("IWNR4009E", null);			
		}
		// A principal with no direct permissions is rejected with a user or group specific
		// message, even if it holds permissions through groups.
		if (!doesPrincipalHaveAnyPermissions(user)) {
			RMLog.log.error(instance, "revokePermission", "Principal specified doesn't have any permissions.");
			String key = "IWNR4021E";
			if (user instanceof CSMGroupPrincipal) {
				key = "IWNR4022E";
			}
			return new CmdResult(key, new String[]{user.getName()});
		}
		//  CASE 1: Current user being revoked the AdministratorPermission.
		//  Choke if and only if the current user is being revoked their own Administrator Permission
		if (permission instanceof AdministratorPermission) {
			CSMPrincipal currentUser = CSMAccessController.getCurrentUser();
			if (currentUser.equals(user)) {
				RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke their own administrative access - denying.");
				return new CmdResult("IWNR4024E", new String[]{user.getName()});	
			}
			//  CASE 1.5: Current user is an Administrator and in a group which is being 
			//            revoked the AdministratorPermission and the current user gets
			//            their Administrator access from that group alone.
			if ((user instanceof CSMGroupPrincipal) && 
				(CSMAccessController.getNumberOfSourcesForPermission(currentUser, permission) == 1)) {
				CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(currentUser);
				for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
					//  If the group principal being stripped of their permissions is the group that holds the permission
					//  which allows the current user to be an Administrator, deny the request
					if ((groups[i].equals(user)) && 
						(instance.permissionsMap.get(groups[i]) != null) && 
						(((List)instance.permissionsMap.get(groups[i])).contains(permission))) {
						RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke the group access which gives them administrative rights - denying.");
						return new CmdResult("IWNR4023E", null);
					}
				}
			}
		}
		CSMUserDBCmdHandler dbh = new CSMUserDBCmdHandler();
		try {
			//  Commit the change to the persistent data store
			dbh.revokePermission(user.getName(), permission);
			//  Remove the permission from our list
			List permissions = (List) instance.permissionsMap.get(user);
			if (permissions != null) {
				permissions.remove(permission);
			}
			fireAccessControlListChangedEvent();
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "revokePermission", ex);
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		} finally {
			try { dbh.close(); } catch (CSMDBException ex) { /* Ignore */ }
		}
		RMLog.log.exit(instance, "revokePermission");
		return new CmdResult("IWNR4013I", new String[]{user.getName()});
	}
	
	/**
	 * Remove the permissions of the specified User from the Access Control List (ACL). <BR>
	 * The current user must have the AdministratorPermission() to run this command.
	 * 
	 * @param user the user to revoke the role
	 * @param role the role to be revoked from the user
	 * 
	 * @return the CmdResult of the operation
	 * 
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult revokeRole(CSMPrincipal user, CSMUserRole role) throws CSMSecurityException {
		RMLog.log.entry(instance, "revokeRole - principal = " + user + ", role = " + (role == null ? null : role.getClass().getName()));
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (role == null) {
			RMLog.log.error(instance, "revokeRole", "Null role passed in as argument.");
			return new CmdResult("IWNR4019E", null);
		}
		if (user == null) {
			RMLog.log.error(instance, "revokeRole", "Null principal passed in as argument.");
			return new CmdResult("IWNR4009E", null);
		}
		if (!doesPrincipalHaveAnyPermissions(user)) {
			RMLog.log.error(instance, "revokeRole", "Principal specified doesn't have any permissions.");
			String key = "IWNR4021E";
			if (user instanceof CSMGroupPrincipal) {
				key = "IWNR4022E";
			}
			return new CmdResult(key, new String[]{user.getName()});
		}
		//  CASE 1: Current user being revoked the Administrator role.
		//  Choke if and only if the current user is being revoked their own Administrator role
		if (role instanceof Administrator) {
			CSMPrincipal currentUser = CSMAccessController.getCurrentUser();
			if (currentUser.equals(user)) {
				RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke their own administrative access - denying.");
				return new CmdResult("IWNR4024E", new String[]{user.getName()});	
			}
			//  CASE 1.5: Current user is an Administrator and in a group which is being 
			//            revoked the AdministratorPermission and the current user gets
			//            their Administrator access from that group alone.
			if ((user instanceof CSMGroupPrincipal) && 
				(CSMAccessController.getNumberOfSourcesForPermission(currentUser, new AdministratorPermission()) == 1)) {
				CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(currentUser);
				for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
					//  If the group principal being stripped of their permissions is the group that holds the permission
					//  which allows the current user to be an Administrator, deny the request
					if ((groups[i].equals(user)) && 
						(instance.permissionsMap.get(groups[i]) != null) && 
						(((List)instance.permissionsMap.get(groups[i])).contains(new AdministratorPermission()))) {
						RMLog.log.error(instance, "revokePermission", "Current user is trying to revoke the group access which gives them administrative rights - denying.");
						return new CmdResult("IWNR4023E", null);
					}
				}
			}
		}
		
		CSMUserDBCmdHandler dbh = new CSMUserDBCmdHandler();
		try {
			dbh.setAutoCommit(false);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "revokeRole", ex);
			try { dbh.close(); } catch (CSMDBException ex2) { /* Ignore */ }
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});			
		}
		
		//  Get the cached permissions of the principal.
		List userPermissions = (List) instance.permissionsMap.get(user);
		if (userPermissions == null) {
			userPermissions = new ArrayList();
			instance.permissionsMap.put(user, userPermissions);
		}
		
		//  Copy the current list into a working list
		List workingList = new ArrayList(userPermissions.size());
		for (ListIterator it = userPermissions.listIterator(); it.hasNext(); ) {
			workingList.add(it.next());
		}
		
		CmdResult result = null;
		
		try {
			// Removes every permission the principal holds, not only those in the role; the role
			// is used only to decide whether the self-lockout checks apply.
			ListIterator itPermissions = workingList.listIterator();
			for (;itPermissions.hasNext();) {
				RMPermission permission = (RMPermission) itPermissions.next();
				dbh.revokePermission(user.getName(), permission);
				itPermissions.remove();
			}

		} catch (Exception ex) {
			RMLog.log.exception(instance, "revokeRole", ex);
			result = new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});			
		}
		
		if (result == null) {
			RMLog.log.trace(instance, "revokeRole", "Successfully revoked permissions - now committing the transaction.");
			try {
				dbh.commit();
				// After a full revoke workingList is empty, so the principal stays in the map with
				// an empty list rather than being removed.
				instance.permissionsMap.put(user, workingList);
				fireAccessControlListChangedEvent();
				result = new CmdResult("IWNR4013I", new String[]{user.getName()});	
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "revokeRole", ex);
				result = new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});			
			}
		} else {
			RMLog.log.trace(instance, "revokeRole", "Failed to revoke permissions - aborting transaction.");
			try {
				dbh.rollback();
			} catch (CSMDBException ex) {
				RMLog.log.exception(instance, "revokeRole", ex);
			}
		}
		
		try {
			dbh.close();
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "revokeRole", ex);
		}
		
		RMLog.log.exit(instance, "revokeRole");
		return result;
	}
	
	/**
	 * Remove the Principal's access to <B>ALL</B> resources.
	 * The current user must have the AdministratorPermission() to run this command.
	 * 
	 * @param user the user to have their authority revoked
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult revokeAccess(CSMPrincipal user) throws CSMSecurityException {
		RMLog.log.entry(instance, "revokeAccess - principal = " + user);
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		if (user == null) {
			RMLog.log.error(instance, "revokeAccess", "Null principal passed in as argument.");
			return new CmdResult("IWNR4009E", null);
		}
		if (!doesPrincipalHaveAnyPermissions(user)) {
			RMLog.log.error(instance, "revokeAccess", "Principal specified doesn't have any permissions.");
			String key = "IWNR4021E";
			if (user instanceof CSMGroupPrincipal) {
				key = "IWNR4022E";
			}
			return new CmdResult(key, new String[]{user.getName()});
		}
		//  Choke if the current user is being revoked their own access
		CSMPrincipal currentUser = CSMAccessController.getCurrentUser();
		// Any principal, administrator or not, is blocked from revoking its own access.
		if (currentUser.equals(user)) {
			RMLog.log.error(instance, "revokeAccess", "Current user is trying to revoke their own access - denying.");
			return new CmdResult("IWNR4024E", new String[]{user.getName()});	
		}
		//  CASE 1.5: Current user is an Administrator and in a group which is being 
		//            revoked and the current user gets their Administrator access 
		//            from that group alone.
		if ((user instanceof CSMGroupPrincipal) && 
			(CSMAccessController.getNumberOfSourcesForPermission(currentUser, new AdministratorPermission()) == 1)) {
			CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(currentUser);
			for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
				//  If the group principal being stripped of their permissions is the group that holds the permission
				//  which allows the current user to be an Administrator, deny the request
				if ((groups[i].equals(user)) && 
					(instance.permissionsMap.get(groups[i]) != null) && 
					(((List)instance.permissionsMap.get(groups[i])).contains(new AdministratorPermission()))) {
					RMLog.log.error(instance, "revokeAccess", "Current user is trying to revoke the group access which gives them administrative rights - denying.");
					return new CmdResult("IWNR4023E", null);
				}
			}
		}
		CmdResult result;
		CSMUserDBCmdHandler dbh = new CSMUserDBCmdHandler();
		try {
			//  Make the change in the database first
			dbh.revokeAllPermissions(user);
			dbh.close();
			//  Then apply the change to our permissions map...
			instance.permissionsMap.remove(user);
			fireAccessControlListChangedEvent();
			result = new CmdResult("IWNR4013I", new String[]{user.getName()});
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "revokeAccess", ex);
			result = new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		} finally {
			try { dbh.close(); } catch (CSMDBException ex) { /* Ignore */ }
		}
		return result;
	}

	/**
	 * Determines if the specified permission has authority to the current user 
	 * 
	 * @param permission permission to check
	 * @throws CSMSecurityException if the specified permission is not authorized for the current user 
	 */
	public static final void checkPermission(RMPermission permission) throws CSMSecurityException {
		RMLog.log.entry(instance, "checkPermission - " + permission);
		// When disabled is set from configuration at construction time, every check passes,
		// including the Administrator checks guarding every change to the ACL.
		if (disabled == true) {
			RMLog.log.exit(instance, "checkPermission - AccessController is disabled - returning silently.");
			return;
		}
		AccessControlContext context = AccessController.getContext();
		Subject subject = Subject.getSubject(context);
		if (subject == null) {
			RMLog.log.exit(instance, "checkPermission - Call came from system call??");
			throw new CSMSecurityException("no subjects??");
		}
		Set principals = subject.getPrincipals();
		// Any one CSMPrincipal in the subject that holds the permission grants access; other
		// Principal types are only logged and skipped.
		for (Iterator it = principals.iterator(); it.hasNext(); ) {
			Principal p = (Principal) it.next();
			if (p instanceof CSMPrincipal) {
				RMLog.log.debug(instance, "checkPermission", "checking to see if principal " + p + " has the permission " + permission);
				CSMPrincipal rmPrincipal = (CSMPrincipal) p;
				
				//	NOTE: internal principals (type 3) do not need a defined authority.  This allows the server to make
				//	unrestricted calls from within the scope of the server.  The failure scenario is where the 
				//	server allows an unauthenticated call to reach any CSM method that gets defined as an internal
				//	authenticated call. 
				if (rmPrincipal.getType() == 3) {
					RMLog.log.exit(instance, "checkPermission", "principal " + p + " is internal and does not need authority.");
					return;
				}
				// Direct permissions are tested first; group permissions are merged and tested
				// only if no direct permission implies the requested one.
				List userPermissions = (List) instance.permissionsMap.get(rmPrincipal);
				if (userPermissions == null) {
					RMLog.log.debug(instance, "checkPermission", "principal " + p + " has no permissions in the current environment.");
					userPermissions = new ArrayList();
				}
				RMLog.log.debug(instance, "checkPermission", "principal " + p + " has " + userPermissions.size() + " permissions.");
				if (impliesPermission(userPermissions, permission)) {
					return;
				} else {				
					RMLog.log.debug(instance, "checkPermission", "Now combining in Group mappings and their permissions to check for permission.");
					CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(rmPrincipal);
					List groupPermissions = new ArrayList();
					for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
						List permissions = (List) instance.permissionsMap.get(groups[i]);
						if (permissions != null) {
							groupPermissions.addAll(permissions);
						}
					}
					if (!groupPermissions.isEmpty() && impliesPermission(groupPermissions, permission)) {
						return;
					}
				}
			} else {
				RMLog.log.debug(instance, "checkPermission", "principal class is " + p.getClass());
			}
		}
		RMLog.log.exit(instance, "checkPermission - permission denied to resource.");
		// Reached when no principal in the subject, directly or through its groups, implies the
		// permission, including a subject with no CSMPrincipal at all.
		throw new CSMSecurityException("Permission denied.");
	}
	
	/**
	 * Checks the permission to see if it is implied based on the permissions passed in
	 * @param permissions the permissions list to check
	 * @param permission the permission in question
	 * @return true if the permission is implied within the permissions list
	 */
	private static boolean impliesPermission(List permissions, RMPermission permission) {
		Iterator i = permissions.iterator();
		while ((i != null) && (i.hasNext())) {
			RMPermission p = (RMPermission) i.next();
			RMLog.log.debug(instance, "hasPermission", "userPermission is: " + p + ", permission is: " + permission);
			if (p.implies(permission)) {
				RMLog.log.exit(instance, "hasPermission - permission granted to resource.");
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks up the Access Control List from the persisted store and sets the permissions in the 
	 * map in this object to those permissions.
	 */
	public final void refresh() {
		RMLog.log.entry(instance, "refresh");
		CSMUserDBCmdHandler dbHandler = new CSMUserDBCmdHandler();
		try {
			// The whole map is replaced by the database copy; on a database error the previous
			// map, empty at construction, is kept.
			permissionsMap = dbHandler.getAccessControlList();
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "refresh", ex);
		} finally {
			try {
				dbHandler.close();
			} catch (CSMDBException ex) {
				/* Ignore */
			}
			RMLog.log.exit(instance, "refresh");
		}
	}

	/**
	 * Returns true if the user has administrator privileges, false otherwise.
	 * 
	 * @param user the principal that is being queried.
	 * @return true if the user has administrator privileges, false otherwise.
	 * @throws CSMSecurityException
	 */
	public static final boolean isAdministrator(CSMPrincipal user) throws CSMSecurityException {
		RMLog.log.entry(instance, "isAdministrator");
		List permissionList = (List) instance.permissionsMap.get(user);
		if (permissionList == null) {
			RMLog.log.exit(instance, "isAdministrator - false");
			return false;
		} else {
			// Only direct permissions count; AdministratorPermission held through a group is not
			// seen here.
			boolean rc = permissionList.contains(AdministratorPermission.permission);
			RMLog.log.exit(instance, "isAdministrator - " + rc);
			return rc;
		}
	}
	
	/**
	 * Returns the current CSMPrincipal from the current Subject in the AccessControlContext.
	 * 
	 * @return the current CSMPrincipal from the current Subject in the AccessControlContext.
	 * @throws CSMSecurityException if the current Subject cannot be found or contains no CSMPrincipal.
	 */
	public static final CSMPrincipal getCurrentUser() throws CSMSecurityException {
		RMLog.log.entry(instance, "getCurrentUser");
		AccessControlContext context = AccessController.getContext();
		Subject subject = Subject.getSubject(context);
		if (subject == null) {
			RMLog.log.exit(instance, "getCurrentUser - No Current Subject!");
			throw new CSMSecurityException("No current subject!");
		}
		Set principals = subject.getPrincipals();
		// Returns the first CSMPrincipal the subject's principal set yields; with several, which
		// one depends on the set's iteration order.
		for (Iterator it = principals.iterator(); it.hasNext(); ) {
			Principal p = (Principal) it.next();
			if (p instanceof CSMPrincipal) {
				RMLog.log.exit(instance, "getCurrentUser - Current user is: " + p);
				return (CSMPrincipal) p;
			}
		}
		RMLog.log.exit(instance, "getCurrentUser - No RMPrincipals found!!");
		throw new CSMSecurityException("No RMPrincipals found!");
	}
	
	/**
	 * Revokes the session permission from <B>ALL</B> principals.
	 * 
	 * @param rp the SessionPermission to revoke all access from 
	 * @return the CmdResult of the operation
	 * @throws CSMSecurityException if the current security context does not have AdministratorPermission or if the current subject cannot be obtained.
	 */
	public static final CmdResult revokeAllAccessToSession(SessionPermission rp) throws CSMSecurityException {
		RMLog.log.entry(instance, "revokeAllAccessToSession");
		CSMAccessController.checkPermission(AdministratorPermission.permission);
		
		if ((rp == null) || (rp.getName() == null) || (rp.getName().equals(""))) {
			RMLog.log.exit(instance, "revokeAllAccessToSession - permission specified is null!");
			return new CmdResult("IWNR4014E", null);	
		}
		
		CSMUserDBCmdHandler dbh = new CSMUserDBCmdHandler();
		try {
			//  Revoke this permission from all principals in the database.
			dbh.revokeFromAll(rp);
		} catch (CSMDBException ex) {
			RMLog.log.exception(instance, "revokeAllAccessToSession", ex);
			return new CmdResult("IWNR4011E", new String[]{ex.getClass().getName(), ex.getMessage()});
		} finally { 
			try { dbh.close(); } catch (CSMDBException ex) { /* Ignore */ }
		}
		
		//  Remove this permission from all lists
		for (Iterator it = instance.permissionsMap.values().iterator(); it.hasNext(); ) {
			List permissions = (List) it.next();
			permissions.remove(rp);
		}
		
		RMLog.log.exit(instance, "revokeAllAccessToSession");
		return new CmdResult("IWNR4015I", new String[]{rp.getName()});
	}
	
	/**
	 * Returns true if the specified principal exists in the User Registry
	 * @param principal the principal in question
	 * @return true if the specified principal exists in the User Registry
	 */
	private static final boolean doesPrincipalExist(CSMPrincipal principal) {
		if (principal == null) { return false; }
		
		UserMgr userMgr = CSM.getUserManager();
		try {
			// Type 3 principals are reported as not existing, so with the mustexist setting on
			// they can never be granted permissions.
			switch (principal.getType()) {
			case 0:
				RMLog.log.debug(instance, "doesUserExist", "Principal specified is a user principal.");
				UserListResult userList = userMgr.getUserIDs(principal.getName(), 1);
				if (userList.getResultType() != 0) {
					return false;
				} else {
					return !userList.getNames().isEmpty();
				}
			case 1:
				RMLog.log.debug(instance, "doesUserExist", "Principal specified is a group principal.");
				UserListResult groupList = userMgr.getGroupNames(principal.getName(), 1);
				if (groupList.getResultType() != 0) {
					return false;
				} else {
					return !groupList.getNames().isEmpty();
				}
			case 2:
				RMLog.log.debug(instance, "doesUserExist", "Principal specified is a trusted client.");
				CertificateVerifier verifier = new CertificateVerifier();
				return verifier.isValidAlias(principal.getName());
			case 3:
				RMLog.log.debug(instance, "doesUserExist", "Principal is an internal principal - can't validate against user registry.");
				return false;
			default:
				RMLog.log.debug(instance, "doesUserExist", "Unknown principal type: " + principal.getType() + " denying that user exists.");
			}
		} catch (Exception ex) {
			RMLog.log.exception(instance, "doesUserExist", ex);
		}
		return false;
	}
	
	/**
	 * Returns true if the specified principal has any permissions on the system
	 * @param principal the principal in question
	 * @return true if the specified principal has any permissions on the system
	 */
	private static final boolean doesPrincipalHaveAnyPermissions(CSMPrincipal principal) {
		if (principal == null) { return false; }

		List permissions = (List) instance.permissionsMap.get(principal);
		if (permissions == null) {
			return false;
		} else {
			return !permissions.isEmpty();
		}
	}
	
	/**
	 * Indicates the number of sources the specified permission has for the principal
	 * @param principal the principal in question
	 * @param permission the permission to check
	 * @return The number of sources the permission has coming to the user.  0 for none.
	 */
	private static final int getNumberOfSourcesForPermission(CSMPrincipal principal, RMPermission permission) {
		int sources = 0;
		
		//  Now see if the principal itself has the permission
		List permissions = (List) instance.permissionsMap.get(principal);
		// Uses exact equals on the permission, not implies, so a broader permission that implies
		// it is not counted as a source.
		if ((permissions != null) && (permissions.contains(permission))) {
			sources++;
		}
		
		//  Check the groups
		CSMGroupPrincipal[] groups = (CSMGroupPrincipal[]) instance.groupMappings.get(principal);
		// Each group holding the permission counts once; a count of 1 means a single path that a
		// revoke could remove.
		for (int i = 0; ((groups != null)) && (i < groups.length); i++) {
			List groupPermissions = (List) instance.permissionsMap.get(groups[i]);
			if ((groupPermissions != null) && (groupPermissions.contains(permission))) {
				sources++;
			}
		}
		return sources;
	}
	
	/**
	 * Fires an AccessControlListEvent.  This method is called anytime the access control list changes.
	 */
	private static final void fireAccessControlListChangedEvent() {
		// Re-entry guard: cleanResidualPermissions calls revokeAccess and grantPermissions, which
		// fire this event again; while the clean-up runs those nested calls return here at once
		// instead of recursing.
		if (cleaningResidualPermissions) return;
		try {
			// Clean-up runs before the ACL snapshot is taken, so the posted event reflects the
			// permissions left after residual session permissions are stripped.
			CSMAccessController.cleanResidualPermissions();
			AccessControlListResult acl = CSMAccessController.getAccessControlList();
			RMLog.log.debug(instance, "fireAccessControlListChangedEvent", "Firing ACL Changed event...");
			EventService.postEvent(new AccessControlListEvent(acl));
		} catch (Exception ex) {
			RMLog.log.exception(instance, "fireAccessControlListChangedEvent", ex);
		}		
	}
	
	 /**
     * Clean the residual permissions from the access control list.
     * 
     */
    private static final void cleanResidualPermissions() {
    	checkPermission(new AdministratorPermission());
        // Set only after checkPermission succeeds and cleared in the finally block, so a denied
        // check or any exception never leaves events suppressed.
        cleaningResidualPermissions = true;
        try {
            // Keys are copied to an array first because revokeAccess removes entries from
            // permissionsMap while this loop runs; iterating the live key set would fail on that
            // change.
            CSMPrincipal[] principalKeys = (CSMPrincipal[]) instance.permissionsMap.keySet().toArray(new CSMPrincipal[instance.permissionsMap.size()]);
            AccessControlListResult acl = getAccessControlList();
            
            for (int k = 0; ((principalKeys != null) && (k < principalKeys.length)); ++k) {
            	// Only type 0 principals that also appear in groupMappings are considered; group
            	// and other principal types keep their permissions untouched.
            	if (principalKeys[k].getType() == 0) {
            		if (instance.groupMappings.get(principalKeys[k]) != null) {
            			List levelPermissions = (List) instance.permissionsMap.get(principalKeys[k]);
            			// Copied before revokeAccess runs, since that call removes the map entry
            			// that holds the original list.
            			List oldPermissions = new ArrayList(levelPermissions.size());
            			for (Iterator p = levelPermissions.iterator(); p.hasNext(); ) {
            				RMPermission permission = (RMPermission) p.next();
            				oldPermissions.add(permission);                		 
            			}
            			
            			ListIterator itLevel = oldPermissions.listIterator();
            			List cleanPermissions = new ArrayList();
            			boolean residualSessionPermission = false;
            			
            			while (itLevel.hasNext()) {
            				RMPermission rp = (RMPermission) itLevel.next();
            				if (rp instanceof SessionPermission) {
            					residualSessionPermission = true;
            				} else {
            					cleanPermissions.add(rp);
            				}
            			}
            	
            			//  For a user which is also within a group - unless this user has SessionOperator or Administrator rights,
            			//  we clean out this permission set and reset the ACL entry to not include any SessionPermission.
            			CSMUserRole userRole = acl.getRole((CSMPrincipal)principalKeys[k]);
            			// Principals whose role resolves to SessionOperator or Administrator keep
            			// their session permissions; everyone else loses all of them and gets only
            			// the non-session ones back.
            			if (!((userRole instanceof SessionOperator)||(userRole instanceof Administrator))) {
            				RMLog.log.debug(instance, "cleanResidualPermissions", "Revoking access for " + principalKeys[k]);
            				// Revokes everything, including non-session permissions; those are
            				// restored below only if there are any, so a principal holding only
            				// session permissions ends with no entry at all.
            				CmdResult result = revokeAccess((CSMPrincipal)principalKeys[k]);
            				RMLog.log.debug(instance, "cleanResidualPermissions", "Results from revoking access for " + principalKeys[k] + " = " + result.toString());
            				//  If the clean permissions set contains any permissions, then we need to grant the
            				//  clean permission set back to the principal.
            				if (cleanPermissions.size() > 0) {
            					RMLog.log.debug(instance, "cleanResidualPermissions", "Granting additional permissions back to " + principalKeys[k]);
            					// Goes through the public grantPermissions, which rechecks
            					// AdministratorPermission and, by default, requires the principal
            					// to exist in the user registry; if that fails the principal is
            					// left with no permissions and the failure is only logged.
            					CmdResult grantResults = grantPermissions((CSMPrincipal)principalKeys[k], (RMPermission[]) cleanPermissions.toArray(new RMPermission[0]));
            					RMLog.log.debug(instance, "cleanResidualPermsissions", "Grant attempt of permissions for " + principalKeys[k] + " = " + grantResults.toString());
            				}
            			}
            		}
            	}
            }
        } catch (Exception ex) {
            RMLog.log.exception(instance, "cleanResidualPermissions", ex);
        } finally {
            cleaningResidualPermissions = false;
        }
    }
}
