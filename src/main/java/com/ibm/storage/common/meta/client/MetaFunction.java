package com.ibm.storage.common.meta.client;

/**
 * A named property function of the meta data; the command line client declares none.
 */
public class MetaFunction {
	private final String name;

	public MetaFunction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
