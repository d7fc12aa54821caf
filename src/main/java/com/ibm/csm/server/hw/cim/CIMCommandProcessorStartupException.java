package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.HardwareException;

/**
 * Exception thrown when a command processor is coming up and it is unabled to
 * do so.
 * 
 *
 */
public class CIMCommandProcessorStartupException extends HardwareException {
	
	/**
	 * Creates an exception with the Hardware API call with message ID and "extra" information.  In this case,
	 * the pass through of of the arguments to the exception as well.
	 * 
	 * @param msgId The long message ID that will be getting into the CIM message
	 * @param args The arguments that went with the message
	 * @param message The message
	 */
	public CIMCommandProcessorStartupException(String msgId, String[] args, String message) {
		// Message ID, arguments and text are passed unchanged to HardwareException.
		super(msgId, args, message);
	}

}
