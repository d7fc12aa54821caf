package com.ibm.csm.common.connections;

import java.io.Serializable;

/**
 * The name of a z/OS system or of a sysplex, as a host connection reports it. Names are compared
 * without regard to case, as z/OS does.
 */
public abstract class ZOSIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	protected ZOSIdentifier(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		// The same class is required, so a system never equals a sysplex of the same name, and
		// String.valueOf lets two null names match.
		return other != null && other.getClass() == getClass()
				&& String.valueOf(name).equalsIgnoreCase(String.valueOf(((ZOSIdentifier) other).name));
	}

	@Override
	public int hashCode() {
		// Upper-cased so that "sys1" and "SYS1" hash alike, as the case-insensitive equals
		// requires.
		return getClass().hashCode() ^ String.valueOf(name).toUpperCase().hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
