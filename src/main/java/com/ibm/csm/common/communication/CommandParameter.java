package com.ibm.csm.common.communication;

import java.io.Serializable;

/**
 * One parameter of a command sent in a CommandParcel: the declared type, by which the server looks
 * up the method, and the value handed to it.
 */
public class CommandParameter<T> implements Serializable
{
	private final static long serialVersionUID = 1L;

	/**
	 * Holds the declared type, not the value's runtime class, so a null value or a subclass value
	 * still finds the method.
	 */
	private final Class type;
	private final T value;

	public CommandParameter( Class<?> type, T value )
	{
		this.type = type;
		this.value = value;
	}

	public Class getType()
	{
		return type;
	}

	public T getValue()
	{
		return value;
	}
}
