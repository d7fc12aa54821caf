package com.ibm.csm.common.permission;

import com.ibm.csm.common.CSMUserRole;

import java.security.Permission;

public final class AllSessionsPermission extends RMPermission {
	private static final long serialVersionUID = 1L;		
	
	public AllSessionsPermission() {
		super("AllSessions", RMPermission.Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE);
	}
	
	/**
	 * @param actions - the actions which make up this permission
	 * 
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 */
	public AllSessionsPermission(RMPermission.Actions... actions) {
		super("AllSessions", actions);
	}
	
	
	/**
	 * @param session - not used; this permission always covers all sessions
	 * @param actions - the actions which make up this permission
	 * 
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 */
	public AllSessionsPermission(String session, String actions) {
		super("AllSessions",actions);
	}
	
	/* (non-Javadoc)
	 * @see java.security.Permission#implies(java.security.Permission)
	 */
	@Override
	public boolean implies(Permission permission) {
	    return implies(permission,null);
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.csm.common.permission.RMPermission#implies(java.security.Permission, com.ibm.csm.common.CSMUserRole)
	 */
	@Override
	public boolean implies(Permission permission, CSMUserRole userRole) {	
		// Only session permissions can be implied; the session name of the request is never
		// compared, so a grant here covers every session.
		if (!(permission instanceof SessionPermission))
			return false; 
		// A request whose action is "undefined" or "*" is granted here only when this
		// permission itself holds every action.
		if ( this.getActions().equalsIgnoreCase(Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE.getShortName()) &&
			 ((permission.getActions().equalsIgnoreCase(Actions.ACTIONS_UNDEFINED_ACTION.getShortName())) ||
			  permission.getActions().equalsIgnoreCase(Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE.getShortName())))
			return true;
		if ( super.implies(permission, userRole) )
			return true;
	    return false;
	}	
	
	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof AllSessionsPermission) )
			return false;
		AllSessionsPermission otherPerm = (AllSessionsPermission)obj;
			
		// Equality and hash use only the name, which is always "AllSessions", so any two instances
		// are equal whatever their actions.
		return (this.getName().equals(otherPerm.getName()));
	}
	
	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}
