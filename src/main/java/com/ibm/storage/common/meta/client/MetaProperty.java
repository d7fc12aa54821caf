package com.ibm.storage.common.meta.client;

/**
 * An output column of a meta class; on a MetaInstance it also holds the value.
 */
public class MetaProperty {
	private final String name;
	private final String displayName;
	private final int level;
	private String value;

	public MetaProperty(String name, String displayName, int level) {
		this.name = name;
		// Without a display name, the meta name is shown.
		this.displayName = (displayName == null) ? name : displayName;
		this.level = level;
	}

	/**
	 * Copies the declared name, display name and level, and adds the value of one instance.
	 */
	MetaProperty(MetaProperty declared, String value) {
		this(declared.name, declared.displayName, declared.level);
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The property's name as the command line knows it (the name in the meta data). */
	public String getCLIName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getValue() {
		return value;
	}
}
