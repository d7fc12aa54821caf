package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.MaxCGDrainTimeOption;

public class MaxCGDrainTimeOptions implements Options {
	/**
	 * Held as text and parsed only in build, so bad input fails there.
	 */
	public String maxcgdraintime;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new MaxCGDrainTimeOption(Integer.parseInt(this.maxcgdraintime));
	}
}
