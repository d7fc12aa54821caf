/*
 * Data path seeded with one placeholder SAID pair whose XX ends flag its output for hand editing.
 */
package com.ibm.csm.migration.core;

public class ControlPath extends DataPath {
	
	private static final String CSM_CLI_MKPATH_FORMAT_STR = "mkpath -src {0}:{1} -tgt {2}:{3}\n";
	
	public ControlPath() {
		Said dummy = new Said();
		dummy.setSource("XX");
	    dummy.setTarget("XX");
	    addSaid(dummy);
		
	}

}
