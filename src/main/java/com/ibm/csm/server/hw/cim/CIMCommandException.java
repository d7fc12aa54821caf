package com.ibm.csm.server.hw.cim;

/**
 * An exception that is thrown when a Storage CIM call has failed.
 * 
 *
 */
public class CIMCommandException extends CIMHardwareException {
	
	/**
	 * Creates an exception with the Hardware API call with message ID and "extra" information.  In this case,
	 * the pass through of of the arguments to the exception as well.
	 * 
	 * @param msgId The long message ID that will be getting into the CIM message
	 * @param args The arguments that went with the message
	 * @param message The message
	 */
	public CIMCommandException(String msgId, String[] args, String message) {
		// All three values are passed unchanged to CIMHardwareException.
		super(msgId, args, message);
	}

}
