package com.ibm.csm.common.connections;

/**
 * A sysplex, by its name.
 */
public class ZOSSysplex extends ZOSIdentifier {

	private static final long serialVersionUID = 1L;

	/**
	 * Equal to any ZOSSysplex whose name differs only in case.
	 */
	public ZOSSysplex(String sysplexName) {
		super(sysplexName);
	}
}
