package com.ibm.csm.common;

import java.io.Serializable;

/**
 * Base class for entities whose text form drives equality and whose primary key drives ordering.
 */
public abstract class Entity implements Serializable,
		Comparable {

    private static final long serialVersionUID = 1716126578913460001L;

	public static final String SEPARATOR = ":";
	
	public final String toString()
	{
		return componentString();
	}

	/**
	 * Returns the trimmed primary key, or null if there is none.
	 */
	public final String pktoString()
	{
		if (this.primaryKeyString() == null) return null;
		return (this.primaryKeyString().trim());
	}

	protected abstract String componentString();

	protected abstract String primaryKeyString();
	
	/**
	 * Compares keys ignoring case, so the ordering can disagree with the case-sensitive equals.
	 * Throws ClassCastException for objects that are not Entities.
	 */
	public int compareTo(Object o)
	{
		Entity instTo = (Entity)o;
		
		String lVal = this.pktoString();
		String rVal = instTo.pktoString();
		
		// Non-null keys sort after null ones; two null keys compare equal.
		if(lVal!=null)
		{
			// entities without a primary key sort first
			if(rVal==null)
				return 1;
			return (lVal.compareToIgnoreCase(rVal));
		}
		
		else if(rVal==null)
			return 0;
				
		else
			return (-1);
	}

	/**
	 * equals() is implemented as toString().equals().
	 */
	@Override public boolean equals(Object other)
	{
		// If the reference is null then it is not equal
		if(null == other)
		{
			return false;
		}
		// Otherwise compare the string values of two Entities for equality
		return toString().equals(other.toString());
	}

	/**
	 * The hashCode() method is implemented as toString().hashCode().
	 */
	@Override public int hashCode()
	{
		return toString().hashCode();
	}
}
