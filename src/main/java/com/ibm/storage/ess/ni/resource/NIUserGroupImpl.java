/*
 * Describes a user group by its name and description, the method names its members may call, the
 * customer group names tied to it, and a resource group number that starts at 0. The
 * allowed-method array is copied on the way in and on the way out, so callers never hold the
 * internal array. Comparison and ordering use the name alone.
 */
package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.ni.application.resource.NIUserGroup;

import java.util.Vector;

public class NIUserGroupImpl extends NIResourceImpl implements NIUserGroup,
		Comparable {
	private static final long serialVersionUID = 1L;
	private String name;

	private String description;

	private Vector customerUserGroups;

	private String allowedMethods[];

	private long resourceGroup = 0;

	public NIUserGroupImpl(String userGroupName, String desc, String[] methods) {
		name = userGroupName;
		description = desc;
		// Starts empty. addCustomerUserGroup appends without a duplicate check, and
		// removeCustomerUserGroup drops only the first matching entry.
		customerUserGroups = new Vector(20);
		setAllowedMethods(methods);
	}

	public void addCustomerUserGroup(String customerUserGroupName) {
		customerUserGroups.add(customerUserGroupName);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String[] getAllowedMethods() {
		// Returning clone is better than object itself.
		String[] retVal = new String[allowedMethods.length];
		for (int i = 0; i < allowedMethods.length; i++) {
			retVal[i] = allowedMethods[i];
		}

		return retVal;
	}

	public long getResourceGroup() {
		return resourceGroup;
	}

	public String[] getCustomerGroups() {
		String[] retVal = new String[customerUserGroups.size()];
		customerUserGroups.toArray(retVal);
		return retVal;
	}

	public void removeCustomerUserGroup(String customerUserGroupName) {
		customerUserGroups.remove(customerUserGroupName);
	}

	/**
	 * Null becomes an empty array, so getAllowedMethods and clone always have an array to copy.
	 */
	public void setAllowedMethods(String methods[]) {
		if (methods != null) {
			allowedMethods = new String[methods.length];
			for (int i = 0; i < methods.length; i++)
				allowedMethods[i] = methods[i];
		} else {
			allowedMethods = new String[0]; // Empty set
		}
	}

	public int compareTo(Object obj) {
		if (obj == null || !getClass().isInstance(obj))
			return -1;
		NIUserGroup temp = (NIUserGroup) obj;
		return name.compareTo(temp.getName());
	}

	public String toString() {
		// Lists the allowed methods nowhere in this text.
		StringBuffer retVal = new StringBuffer("NIUserGroup: [");

		retVal.append("name = " + name + ", ");
		retVal.append("description = " + description + ", ");
		retVal.append("customerUserGroups = " + customerUserGroups + ", ");
		retVal.append("resourceGroup = " + resourceGroup + "]");

		return retVal.toString();
	}

	public Object clone() {
		// Copies the method array before passing it on; the constructor then copies it once more.
		String methods[] = null;
		if (allowedMethods != null) {
			methods = new String[allowedMethods.length];
			System.arraycopy(allowedMethods, 0, methods, 0,
					allowedMethods.length);
		}
		NIUserGroupImpl copy = new NIUserGroupImpl(name, description, methods);
		// The constructor gives the copy its own empty Vector, so addAll fills it with the same
		// names without sharing the list.
		copy.customerUserGroups.addAll(customerUserGroups);
		copy.resourceGroup = resourceGroup;
		return copy;
	}

}
