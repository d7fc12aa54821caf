/*
 * Models a four-volume Metro Global Mirror copy set and renders it as one CSM mkcpset command,
 * with the volumes in the H1, H2, H3 and J3 roles and the owning session's name last.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class MGMCopySet extends CopySet
{
	private Volume volumeC;
	private Volume volumeD;
	private static final  String CSM_MKCPSET_FORMAT_STR =
		"mkcpset -h1 {0} -h2 {1} -h3 {2} -j3 {3} {4}\n";
	public MGMCopySet(Volume h1, Volume h2, Volume h3, Volume j3)
	{
		super(h1,h2);
		volumeC = h3;
		volumeD = j3;
	}
	public final Volume getVolumeC()
	{
		return volumeC;
	}
	public final Volume getVolumeD()
	{
		return volumeD;
	}
	/**
	 * Needs the session link that Session.addCopySet sets, and all four volumes non-null.
	 */
	public String getCliCommand()
	{
		Object[] param = {getVolumeA().getCliCommand(),
						   getVolumeB().getCliCommand(),
						   getVolumeC().getCliCommand(),
						   getVolumeD().getCliCommand(),
						   getSession().getName()};
		return MessageFormat.format(CSM_MKCPSET_FORMAT_STR,param);		
	}
	public int compareTo(Object o)
	{
		if (o instanceof MGMCopySet)
		{
			return CompareTo((MGMCopySet)o);
		}
		throw new ClassCastException("Can not compare object to GMCopySet type");		
	}
}
