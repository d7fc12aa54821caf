package com.ibm.storage.ess.ni.eventManager.common;

import java.lang.reflect.Constructor;

/**
 * An entry of an {@link NIFactory}: the constructor that builds the objects of one kind.
 */
public abstract class NIFactoryElement
{
	/**
	 * The constructor the factory calls reflectively to build objects of this kind.
	 */
	public abstract Constructor getConstructor();

	public abstract void print();
}
