package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission required to log on through the web GUI.
 */
public class GUILogonPermission extends LogonPermission {
	/**
	 * One shared instance for checks; the public constructor still allows more.
	 */
	public final static GUILogonPermission permission = new GUILogonPermission();

	public GUILogonPermission()
	{
		super("GUILogonPermission");
	}

	@Override
	public boolean implies(Permission permission)
	{
		// Only another GUILogonPermission is implied, never a logon permission for another
		// interface.
		return permission instanceof GUILogonPermission;
	}

	@Override
	public String toString()
	{
		return new StringBuffer("GUILogonPermission.resource = ").append(getName()).toString();
	}
}
