package com.ibm.csm.common.permission;

import java.security.Permission;

/**
 * Permission required to log on through the REST interface.
 */
public class RESTLogonPermission extends LogonPermission {
	/**
	 * One shared instance for checks; the public constructor still allows more.
	 */
	public final static RESTLogonPermission permission = new RESTLogonPermission();

	public RESTLogonPermission()
	{
		super("RESTLogonPermission");
	}

	@Override
	public boolean implies(Permission permission)
	{
		// Only another RESTLogonPermission is implied, never a logon permission for another
		// interface.
		return permission instanceof RESTLogonPermission;
	}

	@Override
	public String toString()
	{
		return new StringBuffer("RESTLogonPermission.resource = ").append(getName()).toString();
	}
}
