package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.XDCCoordinationIntervalOption;

public class XDCCoordinationIntervalOptions implements Options {
	/**
	 * Held as text; "-1" parses, as parseInt takes a minus sign.
	 */
	public String interval;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new XDCCoordinationIntervalOption(Integer.parseInt(this.interval));
	}
}
