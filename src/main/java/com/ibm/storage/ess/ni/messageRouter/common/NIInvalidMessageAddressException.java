package com.ibm.storage.ess.ni.messageRouter.common;

/**
 * Thrown when a message router address has no valid process channel or server name.
 */
public class NIInvalidMessageAddressException extends Exception
{
	/**
	 * Kept constant so serialized forms stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	public NIInvalidMessageAddressException(String message)
	{
		super(message);
	}
}
