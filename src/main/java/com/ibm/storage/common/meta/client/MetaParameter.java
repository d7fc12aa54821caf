package com.ibm.storage.common.meta.client;

/**
 * A parameter of a command as the meta data declares it, with the value of the current call.
 * Unset parameters give their default (or the empty string); flags give "true" when set.
 */
public class MetaParameter {
	private final String name;
	private final String displayName;
	private final String defaultValue;
	private final boolean required;
	private final boolean flag;
	private final boolean nameless;
	private String value;

	public MetaParameter(String name, String displayName, String defaultValue, boolean required, boolean flag, boolean nameless) {
		this.name = name;
		this.displayName = (displayName == null) ? name : displayName;
		// A null default becomes the empty string, so an unset parameter reads as "".
		this.defaultValue = (defaultValue == null) ? "" : defaultValue;
		this.required = required;
		this.flag = flag;
		this.nameless = nameless;
		// Every call starts from the default.
		this.value = this.defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Called before each parse, so values from one call never reach the next.
	 */
	public void reset() {
		value = defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isFlag() {
		return flag;
	}

	public boolean isNameless() {
		return nameless;
	}
}
