package com.ibm.ess.api.server.ds;

/**
 * This is the exception class thrown by the EssIdFinder classes
 * when an error occurs during the search; it is a checked exception
 * that should be caught by the calling application
 */
public final class EssIdFinderException extends Exception
{
	/**
	 * A fixed ID keeps the serialized form stable across rebuilds of this class.
	 */
	private static final long serialVersionUID = -4680248603952303058L;

	public EssIdFinderException(String message)
	{
		super(message);
	}

	public EssIdFinderException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
