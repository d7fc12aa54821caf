package com.ibm.csm.common.security.roles;

import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.permission.AllSessionsPermission;
import com.ibm.csm.common.permission.CreateSessionPermission;
import com.ibm.csm.common.permission.DiagnosticPermission;
import com.ibm.csm.common.permission.LogonPermission;
import com.ibm.csm.common.permission.ManagePathsPermission;
import com.ibm.csm.common.permission.RMPermission;
import com.ibm.csm.common.permission.SessionPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * The Session Operator manages only the sessions that are defined at the time
 * of creation of the object.
 */
public class SessionOperator extends CSMUserRole {
	private static final long serialVersionUID = 1L;
	/**
	 * Built once in initialize and returned directly by getPermissions.
	 */
	private ArrayList<RMPermission> permissions = new ArrayList<RMPermission>();
	/**
	 * Stays null only until initialize runs; after construction it is never null, except
	 * when a boolean constructor grants management of all sessions.
	 */
	private String[] sessionsManaged = null;


	private boolean allSessionsManaged = false; 


	public SessionOperator() {
		this(null);
	}

	/**
	 * Specifies what sessions can be managed by this Session Operator
	 * 
	 * @param sessions the list of sessions
	 */
	public SessionOperator(String[] sessions) {
		this(sessions, null);
	}

	/**
	 * Specifies what sessions can be managed by this Session Operator
	 * and the actions used for their session permissions.
	 * 
	 * @param sessions the list of sessions
	 * @param actions the actions for the session permissions
	 */
	public SessionOperator(String[] sessions, RMPermission.Actions... actions) {
		// The array constructors always restrict management to the listed sessions, never to all
		// of them.
		initialize(sessions, false, actions);
	}



	public SessionOperator(boolean allManagementOnAllSessions) {
		// Passes a null varargs array, so actions reaches the permission constructors as null.
		this(allManagementOnAllSessions, null);
	}

	public SessionOperator(boolean allManagementOnAllSessions, RMPermission.Actions... actions) {
		// AllSessionsPermission is granted only when the flag is set; otherwise no sessions are
		// managed.
		initialize(null, allManagementOnAllSessions, actions);
		allSessionsManaged = allManagementOnAllSessions;

	}

	/**
	 * Initializes the permissions for this Session Operator role.
	 * 
	 * @param sessions the list of sessions
	 * @param allowManagmentOnAllSessions if the permission covers all sessions
	 * @param actions the actions for the session permissions
	 */
	private void initialize(String[] sessions, boolean allowManagmentOnAllSessions, RMPermission.Actions... actions) {
		// These four permissions are granted in every case, even when no sessions are managed.
		permissions.add(new LogonPermission());
		permissions.add(new CreateSessionPermission());
		permissions.add(new ManagePathsPermission());
		permissions.add(new DiagnosticPermission());
		
		if(allowManagmentOnAllSessions){
			permissions.add(new AllSessionsPermission(actions));
		}
		else{
			if(null == sessions){
				//If sessions is explicitly set to null, then no session management permissions.
				sessionsManaged = new String [0];
				return;
			}

			// The caller's array is kept, not copied, and null entries remain in it even though
			// they get no permission.
			sessionsManaged = sessions;
			// Duplicate names each add their own SessionPermission; nothing removes repeats.
			for (int i = 0; i < sessions.length; i++) {
				if(sessions[i] != null) {
					permissions.add(new SessionPermission(sessions[i], actions));
				}
			}
		}
		
	}

	/**
	 * Returns the stored array itself, so a caller's changes show up in this role.
	 */
	public String[] getSessionsManaged() {
		return sessionsManaged;
	}

	@Override
	public List getPermissions() {
		return permissions;
	}
	
    @Override
    public String getMessageKey() {
        return "IWNR4016I";
    }
    
    public boolean isAllSessionsManaged() {
		return allSessionsManaged;
	}

}
