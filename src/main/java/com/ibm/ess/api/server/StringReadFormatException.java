package com.ibm.ess.api.server;

/** Exception raised when there is a format problem reading a String **/

class StringReadFormatException extends Exception
{
	/**
	 * Fixed, so the serialized form stays compatible while the class keeps its shape.
	 */
	private static final long serialVersionUID = -8694702984449526358L;


	/** Creates a new StringReadFormatException **/

	public StringReadFormatException()
	{
		super();
	}


	/**
	 * Creates a new StringReadFormatException with the String 'message'
	 * 
	 * @param message String - the message being conveyed
	 */

	public StringReadFormatException(String message)
	{
		super(message);
	}
}
