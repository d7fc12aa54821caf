package com.ibm.csm.server.hw.cim;

/**
 * Base for processors bound to a CIMHardwareClient; this constructor keeps no state itself.
 */
public abstract class CIMCommandProcessor {

	/**
	 * CIMCommandProcessor constructor.
	 * 
	 * @param cimc
	 *            the CIMHardwareClient
	 */
	public CIMCommandProcessor(CIMHardwareClient cimc)
			throws CIMCommandProcessorStartupException {
	}
}
