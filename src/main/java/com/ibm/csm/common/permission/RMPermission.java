package com.ibm.csm.common.permission;

import com.ibm.csm.client.CSMClientConfig;
import com.ibm.csm.common.CSMUserRole;
import com.ibm.csm.common.policy.UserCommand;
import com.ibm.csm.common.security.roles.SessionOperator;

import java.io.Serializable;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

public abstract class RMPermission extends Permission implements Serializable {
		
	public enum ActionCategory {
		CATEGORY_UNDEFINED,
		CATEGORY_FC_SGC, 
		CATEGORY_RC,
		CATEGORY_MISC
	}
	
	/**
	 * Actions that can be taken. Can be referenced in a collection where needed. See {@link RMPermission#RMPermission(String, RMPermission.Actions...)}
	 *
	 * Each action has an associated short name (see {@link #getShortName()}).
	 *
	 */
	public enum Actions {
		ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE ("*"), 
		
		ACTION_VIEW_SESSION("view"),		

		ACTION_ADD_COPYSETS("addCopySet"), 
		ACTION_REMOVE_COPYSETS("removeCopySet"),
		ACTION_MODIFY_DESCRIPTION("modifyDescription"),
		ACTION_SET_OPTIONS("setOptions"),
		ACTION_MANAGE_ESESIZER("esesizer"),
		
		ACTION_CREATE_SESSION("createSession"),
		ACTION_DESTROY_SESSION("destroySession"),
		ACTION_ALL_RUN_CMDS("runCommand"),
		
		ACTION_CREATE_RC_RELS("createrc"),                     
		ACTION_SUSPEND_RC_RELS("susrc"),                         
		ACTION_FAILOVER_RC_RELS("failoverrc"),
		ACTION_MODIFY_DIRECTION("modifydir"),
		ACTION_TERMINATE_RC_RELS("terminaterc"),		
		
		ACTION_CREATE_PIT_RELS("createpit"),
		ACTION_CREATE_SGC_RELS("createsgc"),
		ACTION_RESTORE_PIT("restorepit"),
		ACTION_RECOVER_SGC("recoversgc"),
		ACTION_RESTORE_SGC("restoresgc"),
		ACTION_TERMINATE_PIT_RELS("terminatefc"),

		ACTION_TERMINATE_SGC_REC_RELS("terminatesgc"),
		ACTION_EXPIRE_SGC("expiresgc"),
		ACTION_FLASH_PRACTICE("flashpractice"), 
		
		ACTIONS_UNDEFINED_ACTION("undefined"),
		ACTIONS_CHECK_COMMAND("checkcommand");
		
		//
		// Lookup of Actions instances by their lower-cased short name (the names used in
		// permissions as defined by the user).
		//
		private String shortname, commandName;
		private final static Map<String, Actions> ENUM_MAP;

	    static {
	        // Keys are lower-cased so that get() matches short names such as "addCopySet" whatever
	        // case the user wrote.
	        Map<String, Actions> map = new ConcurrentHashMap<String, Actions>();
	        for (Actions instance : Actions.values()) {
	            map.put(instance.getShortName().toLowerCase(), instance);
	        }
	        ENUM_MAP = Collections.unmodifiableMap(map);
	    }

		Actions(String shortname) {
			this.shortname = shortname;
		}
		
		public String getShortName()  {
			return this.shortname;
		}
		
		public Actions setCommandName(String commandName) {
			this.commandName = commandName;
			return this;
		}
		
		public String getCommandName()  {
			return this.commandName;
		}

	    /**
	     * Lookup ignores case; an unknown name yields ACTIONS_UNDEFINED_ACTION with that name
	     * stored as its command name.
	     */
	    public static Actions get (String name) {
	    	Actions action = ENUM_MAP.get(name.toLowerCase());
	    	if (action != null) {
	    		return action;
	    	}
	    	// Unknown names are recorded as the command name of the undefined action
	    	Actions commandNameAction = Actions.ACTIONS_UNDEFINED_ACTION;
	    	// The enum constant is shared, so this overwrites the command name seen by every
	    	// permission holding ACTIONS_UNDEFINED_ACTION, and the last unknown name looked up
	    	// wins.
	    	commandNameAction.setCommandName(name);
	    	return Actions.ACTIONS_UNDEFINED_ACTION;
	    }		
	}
	
	/** all of the actions the user is allowed to do.  See 
	 * {@link #RMPermission(String, String)}. */
	protected final HashSet<RMPermission.Actions> allowedActions = new HashSet<RMPermission.Actions>(); 
	protected String actionString = null;
	
	/**
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 */
	public RMPermission(String name) {
		this(name, RMPermission.Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE);
	}

	/**
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 * 
	 * @param name - the name of the session to which this operation grants access
	 * @param actions - the actions which make up this permission
	 */
	public RMPermission(String name, String actions) {
		super(name);
		setActions(actions);
	}

	/**
	 * A permission object MUST have a name and action, or it cannot be added into the user's role.
	 * 
	 * @param name - the name of the session to which this operation grants access
	 * @param actions - the actions which make up this permission
	 */
	public RMPermission(String name, RMPermission.Actions... actions) {
		super(name);
		// A null or empty action list falls back to "*", so an instance built this way always has
		// at least one action.
		if ( ((actions == null) || (actions.length == 0)) )
			setActions(RMPermission.Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE);
		else
			setActions(actions);
	}
	
	//
	// Helper methods
	//
	
	protected void setActions(String actions) {
		// Commas and spaces both separate tokens, so "view, createrc" and "view,createrc" give the
		// same two actions; an empty string adds no actions.
		StringTokenizer st = new StringTokenizer(actions, ", ");
		while (st.hasMoreTokens()) {
			String next = st.nextToken();
			allowedActions.add(RMPermission.Actions.get(next));
		}
		buildActionsString();
	}
	
	protected void setActions(RMPermission.Actions... actions) {
		for (RMPermission.Actions action : actions) {
			allowedActions.add(action);
		}
		buildActionsString();
	}

	protected void buildActionsString() {
		StringBuffer text = new StringBuffer();
		Iterator<RMPermission.Actions> actionsIterator = allowedActions.iterator();
		boolean firstEntry = true;
		while (actionsIterator.hasNext()) {
			if (firstEntry == false) {
				text.append(", ");
			}
			firstEntry = false;
			RMPermission.Actions currAction = actionsIterator.next(); 
			// These two actions carry the user's text in their command name, so that is shown
			// instead of the fixed short name.
			if ( (currAction == RMPermission.Actions.ACTIONS_CHECK_COMMAND) || (currAction == RMPermission.Actions.ACTIONS_UNDEFINED_ACTION) ) {
				text.append(currAction.getCommandName());
			} else {
				text.append(currAction.getShortName());			
			}
		}
		// Order follows HashSet iteration, so the string for the same set of actions is not in a
		// fixed order, and equals() comparing it can fail for equal sets.
		actionString = text.toString();
	}
	
	@Override
    public int hashCode()
    {
        return getName().hashCode();
    }
	
    /* (non-Javadoc)
     * @see java.security.Permission#getActions()
     */
    @Override
	public String getActions() {
    	return actionString;
    }
    
    public HashSet<RMPermission.Actions> getAllowedActionsSet() {
    	// The live set is returned; changes to it are not reflected in getActions() until
    	// buildActionsString() runs.
    	return allowedActions;
    }
    
    public RMPermission.Actions[] getAllowedActionsAsArray() {
    	return allowedActions.toArray(new RMPermission.Actions[allowedActions.size()]);
    }

    /* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof RMPermission) )
			return false;
		RMPermission otherPerm = (RMPermission)obj;
			
		return (this.getName().equals(otherPerm.getName())) &&
			   (this.getActions().equals(otherPerm.getActions()));
	}

	/**
	 * Determines if this permission implies the one passed in, for no particular user role.
	 */
	@Override
	public boolean implies(Permission permission) {
		return implies(permission, null);
	}

	public boolean implies(Permission permission, CSMUserRole userRole) {
		if ( !(permission instanceof RMPermission) )
			return false;

		// do you have permission to do all of this?
		if (allowedActions.contains(RMPermission.Actions.ACTION_EVERYTHING_EVERYWHERE_ALL_AT_ONCE)) {
			// The requested actions string is looked up as a single action name, so a multi-action
			// request such as "view, createrc" maps to the undefined action.
			if (RMPermission.Actions.get(permission.getActions()) == RMPermission.Actions.ACTION_ADD_COPYSETS) {
				// adding copy sets is rejected for session operators when the new operator actions are enabled
				if ( ( (userRole != null) && (userRole instanceof SessionOperator) ) && (CSMClientConfig.get("com.ibm.csm.new.operator.actions", true) == true) ) {
					return false;
				} else {
					return true; 
				}
			} else {
				return true;
			}
		}
		
		// do you have permission to run this operation?
		RMPermission.Actions requestedAction = RMPermission.Actions.get(permission.getActions());
		// Unrecognized names all map to the undefined action, so the requested name itself must be listed here.
		if (this.allowedActions.contains(requestedAction) && ((requestedAction != RMPermission.Actions.ACTIONS_UNDEFINED_ACTION)
				|| Arrays.asList(this.getActions().toLowerCase().split(", ")).contains(permission.getActions().toLowerCase()))) {
			return true;
		}
		
		// do you have permission to run a command?
		if (hasPermissionToRunCommand((RMPermission)permission)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks locally to see if the permission is allowed to run the command.
	 * 
	 * @param permission the requested permission
	 * @return true if this permission allows the requested command
	 */
	private boolean hasPermissionToRunCommand(RMPermission permission) {	
		if (permission instanceof SessionPermission) {
			SessionPermission sessPermission = (SessionPermission)permission;
			// A "view" request is granted by any permission holding at least one action.
			if (RMPermission.Actions.ACTION_VIEW_SESSION.getShortName().equalsIgnoreCase(sessPermission.getActions())) {
				// return true if this permission allows any access at all
				if (!this.allowedActions.isEmpty()) {
					return true;
				} else {
					return false;
				}
			}
			// Is this permission referring to a recognized command?
			UserCommand.SessionCommands sessCommand = UserCommand.SessionCommands.getByCommandNameAndAllowedActionCategory(sessPermission.getActions(), sessPermission.getAllowedActionCategory());
			if (sessCommand != null) {
				// Is the action checked for this command listed in the permission? An unknown command
				// checks the undefined action, which any unrecognized name held here would match.
				if ((sessCommand.getWhichActionToCheckUserAuthForCommand() != RMPermission.Actions.ACTIONS_UNDEFINED_ACTION)
						&& this.allowedActions.contains(sessCommand.getWhichActionToCheckUserAuthForCommand())) {
					return true;
				}
				// See if there's an 'allowedAction' to run All Commands
				if (this.allowedActions.contains(RMPermission.Actions.ACTION_ALL_RUN_CMDS)) {
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		StringBuffer text = new StringBuffer("Permission.resource = ").append(getName());
		
		return text.toString();
	}
	
	public String toLongString() {
		return "Permission{ \n\tresource=" + getName() + "\n\tactions=" + getActions() + "\n}";
	}
	
	/** combines another set of permissions with these permissions, so that the union of the 
	 * allowed actions of each is contained in this one.
	 * @param otherPerm
	 */
	public void combinePermissions(RMPermission otherPerm) {
		// Modifies this permission in place; the other permission is left unchanged.
		allowedActions.addAll(otherPerm.allowedActions);
		buildActionsString();
	}
	
	public static boolean areActionsDefaultSessionOperatorActions(RMPermission.Actions...actions) {
		if (actions == null) {
			return false;
		}
		// Duplicates in the argument count toward the length, so the list must match the defaults
		// as a set with equal size; order does not matter.
		if (actions.length != SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS.length) {
			return false;
		}
		for (RMPermission.Actions action : actions) {
			boolean isDefaultAction = false;
			for (RMPermission.Actions defaultAction : SessionPermission.NEW_OPERATOR_DEFAULT_ACTIONS) {
				if (action == defaultAction) {
					isDefaultAction = true;
					break;
				}
			}
			
			// If this action isn't default, just return false right away
			if (isDefaultAction == false) {
				return false;
			}
		}
		return true;
	}
}
