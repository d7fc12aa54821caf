package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.FlashToJournalAfterRecoverOption;

public class FlashToJournalAfterRecoverOptions implements Options {
	/**
	 * "TRUE" and "True" set it; "1" and "yes" do not.
	 */
	public String set;

	public com.ibm.csm.common.options.Options build() {
		// Any value other than "true" ignoring case, including null, yields false.
		return new FlashToJournalAfterRecoverOption(new Boolean(this.set).booleanValue());
	}
}
