package com.ibm.replication.rest.options;

public class OpenSwapOptions implements Options {
	public String set;
	public String disabled;

	/**
	 * set means managed; disabled turns open swap off. Each is true only for "true" ignoring case.
	 */
	public com.ibm.csm.common.options.Options build() {
		return new com.ibm.csm.common.options.OpenSwapOptions(new Boolean(this.set).booleanValue(),
				new Boolean(this.disabled).booleanValue());
	}
}
