package com.ibm.csm.common.connections;

/**
 * A z/OS system, by its system name.
 */
public class ZOSSystem extends ZOSIdentifier {

	private static final long serialVersionUID = 1L;

	/**
	 * Equal to any ZOSSystem whose name differs only in case.
	 */
	public ZOSSystem(String systemName) {
		super(systemName);
	}
}
