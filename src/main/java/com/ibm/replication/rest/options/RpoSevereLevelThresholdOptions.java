package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.RPOSevereLevelThresholdOption;

public class RpoSevereLevelThresholdOptions implements Options {
	/**
	 * Held as text; a value above Integer.MAX_VALUE fails to parse too.
	 */
	public String threshold;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new RPOSevereLevelThresholdOption(Integer.parseInt(this.threshold));
	}
}
