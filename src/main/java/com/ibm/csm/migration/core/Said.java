/*
 * Holds a source and target port pair normalized to four characters, ordered by source and then by
 * target.
 */
package com.ibm.csm.migration.core;

public class Said implements Comparable
{
	private String source;
	private String target;
	
	public Said()
	{}
	
	public Said(String src, String tgt)
	{
		// Only this constructor normalizes; the setters store values as given.
		source = trimPort(src);
		target = trimPort(tgt);
	}
	
	public void setSource(String source)
	{		
		this.source = source;
	}
	
	public String getSource()
	{
		return source;
	}

	public void setTarget(String target)
	{
		this.target = target;
	}
	
	public String getTarget()
	{
		return target;
	}
	
	public static String trimPort(String port)
	{
		// Keeps the last four characters or left-pads with zeros; e.g. "10101" gives "0101" and
		// "12" gives "0012". A null port throws a NullPointerException.
		if (port.length() > 4)
		{
			return port.substring(port.length() - 4);
		}
		else
		{
			for (int i = port.length(); i < 4; i++)
			{
				port = new StringBuffer("0").append(port).toString();
			}

			return port;
		}
	}
		
	public int compareTo(Object o)
	{
		if (o instanceof Said)
		{
			Said s = (Said)o;
			int rv;
			// Both pairs need non-null source and target values, or this throws.
			if ((rv = source.compareTo(s.getSource())) !=0)
				return rv;
			return target.compareTo(s.getTarget());
		}
		throw new ClassCastException("Can not compare object to Said type");		
	}	
}
