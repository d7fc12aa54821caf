package com.ibm.storage.ess.ni.eventManager.common;

import java.lang.reflect.Constructor;

/**
 * Bean for storing the constructor method of a specific NIEventType.  These objects
 * are then stored in a HashMap keyed by event type ID.
 */

public class	NIEventFactoryElement extends NIFactoryElement
{
	private Constructor		constructor	= null;
	private NIEventType		eventType	= null;

// ================================================================================
//  Methods
// ================================================================================

	/**
	 * Empty constructor.
	 */
	public NIEventFactoryElement()
	{
	}

	/**
	 * Set the constructor method for this NIEventType.
	 */
	public void setConstructor(
		Constructor	a_constructor )
	{
		constructor	= a_constructor;
	}


	/**
	 * Get the constructor method for this NIEventType.
	 */
	public Constructor getConstructor()
	{
		return( constructor );
	}

	/**
	 * Set the NIEvent type for this factory element.
	 */
	public void setEventType(
		NIEventType	a_eventType )
	{
		eventType	= a_eventType;
	}

// ================================================================================
//  printing methods
// ================================================================================

	public void print()
	{

		System.out.println("NIEventFactoryElement");

	}

}
