package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.RPOOption;

public class RpoOptions implements Options {
	/**
	 * "+5" parses to 5, while "5.0" fails.
	 */
	public String rpo;

	public com.ibm.csm.common.options.Options build() {
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		return new RPOOption(Integer.parseInt(this.rpo));
	}
}
