/*
 * Base for serializable snap-group commands that carry a name and a multi-select flag; the
 * one-argument constructor defaults the flag to true.
 */
package com.ibm.csm.common.command;

import java.io.Serializable;

public abstract class SnapGroupCommand implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final boolean allowsMultiple;


	protected SnapGroupCommand(final String name) {
		this(name, true);
	}

	protected SnapGroupCommand(final String name, boolean allowsMultiple) {
		this.name = name;
		this.allowsMultiple = allowsMultiple;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the allowsMultiple
	 */
	public boolean isMultiSelect() {
		return this.allowsMultiple;
	}

	@Override
	public boolean equals(final Object other){
		if(other == null) return false;
		if(!(other instanceof SnapGroupCommand)) return false;
		// Only the names are compared, so commands of different subclasses or flags with equal
		// names are equal; a null name throws here.
		return this.getName().equals(((SnapGroupCommand)other).getName());
	}



}
