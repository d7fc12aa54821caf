package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.CyclePeriodOption;

public class CyclePeriodOptions implements Options {
	/**
	 * Held as text; " 30" with a space fails too, as parseInt does not trim.
	 */
	public String cycleperiod;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new CyclePeriodOption(Integer.parseInt(this.cycleperiod));
	}
}
