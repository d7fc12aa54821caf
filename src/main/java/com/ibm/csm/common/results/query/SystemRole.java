package com.ibm.csm.common.results.query;

import java.io.Serializable;

/**
 * The {@code SystemRole} class represents the role assigned to a system
 * for a specific sequence.
 */
public final class SystemRole implements Serializable {

	/** Constant <code>serialVersionUID=-2361371650368964485L</code> */
	private static final long serialVersionUID = -2361371650368964485L;

	/** The system name. */
	private String system = "";

	/** The role number. */
	private Integer roleNumber;

	/** The role name. */
	private String role = "";

	/**
	 * Creates an empty {@code SystemRole} object.
	 */
	public SystemRole() {
	}

	/**
	 * Creates a {@code SystemRole} object for the specified system and role number.
	 *
	 * @param systemName
	 *    A system name, or {@code null} for an empty system name
	 * @param roleNumber
	 *    A role number
	 */
	public SystemRole(final String systemName, final Integer roleNumber) {
		super();
		// A null system name becomes "", so equals and toString can call methods on it.
		this.system = systemName == null ? "" : systemName;
		this.roleNumber = roleNumber;
	}

	/**
	 * Creates a {@code SystemRole} object for the specified role details.
	 *
	 * @param role
	 *    A role
	 */
	public SystemRole(final SystemRole role) {
		super();
		if (role != null) {
			system = role.getSystemName();
			roleNumber = role.getRoleNumber();
			// The copy keeps the role name. The two-argument constructor leaves the role name as
			// "".
			this.role = role.getRole();
		}
	}

	/**
	 * Returns the role number for this role.
	 *
	 * @return The role number
	 */
	public Integer getRoleNumber() {
		return roleNumber;
	}

	/**
	 * Returns the name of the system for this role.
	 *
	 * @return The system name
	 */
	public String getSystemName() {
		return system;
	}

	/**
	 * Returns the role name for this role.
	 *
	 * @return The role name
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Sets the role name for this role.
	 *
	 * @param role
	 *    A role name
	 */
	public void setRole(final String role) {
		// A null name becomes "", so getRole() always returns a non-null value.
		this.role = role == null ? "" : role;
	}

	/**
	 * Verifies the equality of a given object with this object.
	 *
	 * @param object
	 *     An object to be compared to this object
	 *
	 * @return {@code true} if the specified object is a {@code SystemRole}
	 *     object with the following fields the same as those in this object: system, role,
	 *     roleNumber; otherwise, {@code false}
	 */
	public boolean equals(Object object) {
		boolean result = false;
		if (object != null) {
			try {
				// Any object that is not a SystemRole throws ClassCastException here. A null role
				// number fails on unboxing. The catch turns both cases into false.
				SystemRole otherSystemRole = (SystemRole) object;
				String otherSystemName = otherSystemRole.getSystemName();
				String otherRoleName = otherSystemRole.getRole();
				int otherRoleNumber = otherSystemRole.getRoleNumber();
				result = getSystemName().equals(otherSystemName)
						&& getRole().equals(otherRoleName)
						&& getRoleNumber() == otherRoleNumber;
			} catch (Throwable unexpectedObject) {
				// Unexpected object, do nothing
			}
		}
		return result;
	}

	/**
	 * Generates a human-readable form of this object.
	 *
	 * @return A string containing the value of this object
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("{");
		buffer.append(system);
		buffer.append(",");
		buffer.append(roleNumber);
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Returns the hash code (an integer value) associated with this
	 * object.
	 *
	 * @return the hashcode associated with this object
	 */
	public int hashCode() {
		// The hash is built from the system and role number only, with the role name left out.
		// Equal objects share those two fields, so they get the same hash.
		return this.toString().hashCode();
	}

}
