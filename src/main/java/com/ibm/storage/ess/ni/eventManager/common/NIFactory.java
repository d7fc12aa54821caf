/*
 * Creates objects reflectively from a map of keys to factory elements: createInstance looks up the
 * element for a key and invokes its stored constructor with the given arguments.
 */
package com.ibm.storage.ess.ni.eventManager.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class	NIFactory
{
	private HashMap					factoryMap				= null;

	private static final Logger		logger					=
		NILoggerFactory.getLogger(
			NIFactory.class);

	public NIFactory()
	{
		// build new HashMap for factory
		setFactoryMap(
			new HashMap() );
	}

	public NIFactory(
		HashMap	a_factoryMap )
	{
		setFactoryMap(
			a_factoryMap );
	}

	public void setFactoryMap(
		HashMap	a_factoryMap )
	{
		factoryMap	= a_factoryMap;
	}

	public Object createInstance(
		Object		a_className,
		Object[]	a_initArgs )
	{
		NIFactoryElement			factoryElement		= null;
		Constructor					constructor			= null;
		Object						factoryObject		= null;

		try
		{
			// An unknown key yields a null element and the next line throws; that, like a failing
			// constructor, is logged and turned into a null result.
			factoryElement 	= (NIFactoryElement)factoryMap.get( a_className );
			constructor		= factoryElement.getConstructor();
			factoryObject	= constructor.newInstance( a_initArgs );
		}
		catch ( Exception ex)
		{
			logger.throwable(
				ex);
			return null;
		}

		return( factoryObject );
	}
}
