package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.server.hw.cim.CIMCommandProcessorStartupException;

/**
 * Command processor for the SVC CIMOM environment, built on
 * <code>SVCCommandProcessor</code>.
 */
final class SVCSyncCopyCommand extends SVCCommandProcessor {
	
	/**
	 * Constructs the command processor for use with a SVC hardware client
	 * @param client The SVC Hardware Client used with this command processor.
	 * @exception CIMCommandProcessorStartupException if there's a problem starting the command processor.
	 */
	public SVCSyncCopyCommand(SVCHardwareClient client) throws CIMCommandProcessorStartupException {
		super(client);
	}
	
}
