package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.FreezePolicyOption;

public class FreezePolicyOptions implements Options {
	/**
	 * Held as text; build never fails on it, whatever it holds.
	 */
	public String set;

	public com.ibm.csm.common.options.Options build() {
		// Any value other than "true" ignoring case, including null, yields false.
		return new FreezePolicyOption(null, new Boolean(this.set).booleanValue());
	}
}
