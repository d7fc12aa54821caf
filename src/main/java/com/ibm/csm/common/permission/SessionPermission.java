package com.ibm.csm.common.permission;

import com.ibm.csm.common.CSMUserRole;

import java.security.Permission;

public final class SessionPermission extends RMPermission {
	//
	// Instance variables
	//
	private RMPermission.ActionCategory allowedActionCategory = RMPermission.ActionCategory.CATEGORY_UNDEFINED;
	
	/**
	 * The default FC_SGC Actions for new roles/users.  When these are the exact actions
	 * for the SessionPermission we know the role is a 'new style' session-operator.  We can
	 * use this fact to handle certain situations wherein new session-operators are treated differently
	 * than old session-operators.
	 */
	public static final RMPermission.Actions[] NEW_OPERATOR_DEFAULT_ACTIONS = new RMPermission.Actions[] {
		RMPermission.Actions.ACTION_REMOVE_COPYSETS,
		RMPermission.Actions.ACTION_MODIFY_DESCRIPTION,
		RMPermission.Actions.ACTION_SET_OPTIONS,
		RMPermission.Actions.ACTION_DESTROY_SESSION,		
		RMPermission.Actions.ACTION_ALL_RUN_CMDS
	};	
	
	
	/**
	 * @param session: the name of the session to which this permission grants access
	 * 
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 */
	public SessionPermission(String session) {
		this(session, RMPermission.Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE);
	}
	
	/**
	 * @param session: the name of the session to which this permission grants access
	 * @param command
	 * 
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 */
	public SessionPermission(String session, RMPermission.Actions command, RMPermission.ActionCategory allowedActionCategory) {
		// A null command falls into the varargs constructor as a null array and becomes "*".
		super(session, command == null ? (RMPermission.Actions[]) null : new RMPermission.Actions[] { command });
		setAllowedActionCategory(allowedActionCategory);
	}
	
	public SessionPermission(String session, String actions) {
		super(session,actions);
	}


	public SessionPermission(String session, RMPermission.Actions... actions) {
		super(session, actions);
	}
	
	/**
	 * @return the category of the allowed action; CATEGORY_UNDEFINED unless set by the constructor.
	 */
	public RMPermission.ActionCategory getAllowedActionCategory() {
		return this.allowedActionCategory;
	}
	
	/**
	 * @param allowedActionCategory the category of the allowed action
	 */
	private void setAllowedActionCategory(RMPermission.ActionCategory allowedActionCategory) {
		this.allowedActionCategory = allowedActionCategory;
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
		if (!(permission instanceof SessionPermission)) {
			return false; 
		}
		
		// The session names must match exactly, including case, before any action is compared.
		if (!permission.getName().equals(this.getName())) {
		    return false;
		}		
		
		
		if ( super.implies(permission, userRole) ) {
			return true;
		}
		
	    return false;
	}
	
	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof SessionPermission) )
			return false;
		SessionPermission otherPerm = (SessionPermission)obj;
			
		// Only the name is compared, so permissions for the same session with different actions
		// are equal and hash alike, unlike RMPermission.equals.
		return (this.getName().equals(otherPerm.getName()));
	}
	
	@Override
	public int hashCode() {
		return getName().hashCode();
	}
}
