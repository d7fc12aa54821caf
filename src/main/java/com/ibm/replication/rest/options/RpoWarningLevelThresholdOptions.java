package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.RPOWarningLevelThresholdOption;

public class RpoWarningLevelThresholdOptions implements Options {
	/**
	 * Held as text; a leading or trailing space makes parsing fail.
	 */
	public String threshold;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new RPOWarningLevelThresholdOption(Integer.parseInt(this.threshold));
	}
}
