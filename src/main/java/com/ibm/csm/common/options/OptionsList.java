/*
 * Groups several Options objects under one options entry, adding them in order to a list that
 * getOptions exposes directly.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.serializable.SerializeException;

import java.util.ArrayList;

public class OptionsList extends Options {
	private static final long serialVersionUID = 17883487564540001L;

	private ArrayList<Options> optionsList = new ArrayList<Options>();

	public static final String OPTIONS_LIST = "OptionsList";

	public OptionsList() {
		super(OPTIONS_LIST);
	}

	/**
	 * Keeps the given list itself, so later addOption calls change the caller's list, and a null
	 * argument makes addOption throw.
	 */
	public OptionsList(final ArrayList<Options> options) {
		super(OPTIONS_LIST);
		this.optionsList = options;
	}

	public void addOption(final Options opt) {
		this.optionsList.add(opt);
	}

	public ArrayList<Options> getOptions() {
		return optionsList;
	}

	/**
	 * @return A string representing the OptionsList.
	 */
	@Override
	public String toString() {
		final StringBuffer text = new StringBuffer(super.toString());
		return text.toString();
	}

	/**
	 * An options list has no XML form of its own.
	 * 
	 * @return null
	 * @throws SerializeException
	 */
	@Override
	public String toXML() throws SerializeException {
		return null;
	}

	/**
	 * Returns null rather than a validity result, so callers must check for null.
	 */
	@Override
	public OptionsValidity validateOptions() {
		return null;
	}

}
