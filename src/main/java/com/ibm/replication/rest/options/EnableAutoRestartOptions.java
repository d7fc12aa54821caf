/*
 * Turns the REST field set into an EnableAutoRestartOption that is true only when set is "true" in
 * any case; null or any other text gives false.
 */
package com.ibm.replication.rest.options;

import com.ibm.csm.common.options.EnableAutoRestartOption;

public class EnableAutoRestartOptions implements Options {
	public String set;
	
	public com.ibm.csm.common.options.Options build() {
		EnableAutoRestartOption option = new EnableAutoRestartOption(new Boolean(this.set).booleanValue());
		return option;
	}
	
	public String toString() {
		return "Set= " + this.set;
	}
}
