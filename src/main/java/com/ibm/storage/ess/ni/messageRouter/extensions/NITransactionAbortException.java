package com.ibm.storage.ess.ni.messageRouter.extensions;

/**
 * Thrown when a transaction enters the abort state.
 */
public class NITransactionAbortException extends NITransactionException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Lets callers catch an abort apart from other NITransactionException failures.
	 */
	public NITransactionAbortException(String message)
	{
		super(message);
	}
}
