package com.ibm.replication.rest.options;

public class HyperswapOptions implements Options {
	public String set;

	public com.ibm.csm.common.options.Options build() {
		// Any value other than "true" ignoring case, including null, yields false.
		return new com.ibm.csm.common.options.HyperswapOptions(new Boolean(this.set).booleanValue());
	}
}
