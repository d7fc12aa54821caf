package com.ibm.replication.rest.options;

/**
 * The "properties" of an OptionsEntry, read into the class its "type" names; build() makes the
 * session option they describe.
 */
public interface Options {
	public com.ibm.csm.common.options.Options build();
}
