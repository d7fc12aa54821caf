package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides attributes and methods to get system role information.
 *
 *
 */
public final class SystemRoleInfo extends RMCmdResult {

	private static final long serialVersionUID = -1020937118827333783L;

	private ArrayList<SystemRole> systemRoles;

	/**
	 * Constructs a SystemRoleInfo object.
	 *
	 * This provides a system role information object.
	 * At instantiation time the System Role Information list is empty.
	 * setSystemRoles should be use to set the list.
	 */
	public SystemRoleInfo() {
		super(new Date());
		systemRoles = new ArrayList<SystemRole>();
	}

	/**
	 * Sets system roles according to the values specified by role strings in the array roleMap.
	 * The role name of each given SystemRole is set from roleMap and the role is added to the list.
	 * @param roles - list of SystemRole without role names filled in
	 * @param roleMap - list of role names indexed by role number
	 */
	public void setSystemRoles(ArrayList<SystemRole> roles, String[] roleMap) {
		// The list is reset first, so null or empty input leaves an empty list instead of the
		// previous contents.
		systemRoles = new ArrayList<SystemRole>();
		if (roles == null || roles.size() == 0) {
			return;
		}
		if ((roleMap == null) || (roleMap.length == 0))
			return;

		for (SystemRole role : roles) {
			// The role number is used as an array index, so it must be non-null and between 0 and
			// roleMap.length - 1. The caller's SystemRole objects are changed in place and stored
			// as they are.
			role.setRole(roleMap[role.getRoleNumber()]);
			systemRoles.add(role);
		}
	} // setSystemRoles

	/**
	 * @return the systemRoles
	 */
	public ArrayList<SystemRole> getDevices() {
		// This is a shallow copy. The caller gets a new list, but it holds the same SystemRole
		// objects.
		return (ArrayList<SystemRole>)(systemRoles.clone());
	}

	public String[] getSystemsByRole(String rolename) {
		Vector<String> systems = new Vector<String>();
		for(SystemRole role : systemRoles) {
			if (role.getRole().equals(rolename))
				systems.add(role.getSystemName());
		}
		// When nothing matches, the result is an empty array, never null.
		String [] system = new String[systems.size()];
		if (!systems.isEmpty()) {
			system = systems.toArray(system);
		}
		return system;
	}

	public String[] getSystemRoles(String systemName) {
		Vector<String> roles = new Vector<String>();
		String[] emptyArray = new String[0];
		if (systemRoles == null)
			return emptyArray;
		// A null or empty name returns an empty array without scanning the list.
		if (systemName == null || systemName.equals(""))
			return emptyArray;
		for(SystemRole role : systemRoles) {
			if (role.getSystemName().equals(systemName))
				roles.add(role.getRole());
		}
		String [] role_array = new String[roles.size()];
		if (!roles.isEmpty()) {
			role_array = roles.toArray(role_array);
		}
		return role_array;
	}

	/**
	 * @return String with the SystemRoles in a comma-separated list
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		// A positive result type prints the command results and message instead of the role list.
		if (getResultType() > INFO_RESULT) {
			boolean done = false;
			ResourceBundle resourceMessages = null;
			try {
				resourceMessages = ResourceBundle.getBundle("RMMessages");
				done = true;
			} catch (MissingResourceException mre) {
				buffer.append("Error accessing resource bundle: ");
				buffer.append("Message text cannot be printed");
				done = false;
			}

			// If there are Commands in the array, show each of them
			CmdResult[] actions = getResults();
			if (actions != null) {
				for (int x = 0; x < actions.length; x++) {
					buffer.append(actions[x].toString());
				}
			}

			// If there is a message key, print out the message text
			String keycheck = getMsgKey();
			if (keycheck != null) {
				if (done) {
					// If the message catalog resource bundle opened ok,
					// then text can be printed.
					String keypattern = resourceMessages.getString(keycheck);
					// The base date is the only argument, so the message pattern can use only {0}.
					Object[] params = { getBaseDate() };
					buffer.append(MessageFormat.format(keypattern, params));
					buffer.append(System.getProperty("line.separator"));
				} else {
					// If the message catalog resource bundle did not open,
					// then only the msg key will be printed.
					buffer.append("MsgKey = ");
					buffer.append(getMsgKey());
					buffer.append(System.getProperty("line.separator"));
				}
			}
		} else {
			if (systemRoles != null) {
				boolean first = true;
				for (SystemRole role : systemRoles) {
					if (first) {
						first = false;
					} else {
						buffer.append(",");
					}
					// Each entry prints through SystemRole.toString as {system,number}. For
					// example, two roles give "{a,1},{b,2}".
					buffer.append(role);
				}
			}
		}
		return buffer.toString();
	} // toString
}
