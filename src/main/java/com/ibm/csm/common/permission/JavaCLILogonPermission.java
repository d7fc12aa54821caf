package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission required to log on through the Java command-line client.
 */
public class JavaCLILogonPermission extends LogonPermission {
	/**
	 * One shared instance for checks; the public constructor still allows more.
	 */
	public final static JavaCLILogonPermission permission = new JavaCLILogonPermission();

	public JavaCLILogonPermission()
	{
		super("JavaCLILogonPermission");
	}

	@Override
	public boolean implies(Permission permission)
	{
		// Only another JavaCLILogonPermission is implied, never a logon permission for GUI or
		// REST.
		return permission instanceof JavaCLILogonPermission;
	}

	@Override
	public String toString()
	{
		return new StringBuffer("JavaCLILogonPermission.resource = ").append(getName()).toString();
	}
}
