package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.ZOSHardenedFreezeOption;

public class ZOSHardenedFreezeOptions implements Options {
	/**
	 * Only "true" in any case sets it; surrounding spaces make it false.
	 */
	public String set;

	public com.ibm.csm.common.options.Options build() {
		// Any value other than "true" ignoring case, including null, yields false.
		return new ZOSHardenedFreezeOption(new Boolean(this.set).booleanValue());
	}
}
