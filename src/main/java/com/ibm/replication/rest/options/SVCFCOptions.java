package com.ibm.replication.rest.options;

public class SVCFCOptions implements Options {
	public String backgroundcopyrate;
	public String incremental;

	/**
	 * The rate must be a number (NumberFormatException otherwise); incremental is true only for
	 * "true" ignoring case.
	 */
	public com.ibm.csm.common.options.Options build() {
		com.ibm.csm.common.options.SVCFCOptions option =
				new com.ibm.csm.common.options.SVCFCOptions(Integer.parseInt(this.backgroundcopyrate));
		option.setIncremental(new Boolean(this.incremental).booleanValue());
		return option;
	}
}
