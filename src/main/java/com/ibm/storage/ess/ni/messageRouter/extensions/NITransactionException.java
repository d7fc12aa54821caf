package com.ibm.storage.ess.ni.messageRouter.extensions;

/**
 * Thrown when a security table transaction cannot advance or complete.
 */
public class NITransactionException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Without a message, getMessage returns null.
	 */
	public NITransactionException()
	{
		super();
	}

	public NITransactionException(String message)
	{
		super(message);
	}
}
