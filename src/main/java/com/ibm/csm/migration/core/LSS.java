/*
 * Splits a "sequence:lss" string into its storage sequence and LSS parts.
 */
package com.ibm.csm.migration.core;

import java.util.StringTokenizer;

public class LSS
{
	private String lss;
	private String seq;
	
	public void setLss(String lss)
	{
		// With no colon only the sequence changes, and the LSS keeps its earlier value.
		StringTokenizer tokens = new StringTokenizer(lss, ":");
		if (tokens.hasMoreTokens())
		{
			seq = tokens.nextToken();
			if (tokens.hasMoreTokens())
			{
				this.lss = Volume.trimLss(tokens.nextToken());
			}
		}
	}
	
	public final String getLss()
	{
		return lss;
	}
	
	public final String getSequence()
	{
		return seq;
	}
}
