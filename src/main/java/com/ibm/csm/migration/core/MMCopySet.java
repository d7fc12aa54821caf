/*
 * Models a two-volume Metro Mirror copy set and renders it as a CSM mkcpset command with the H1
 * and H2 volumes and the session name.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class MMCopySet extends CopySet
{
	public MMCopySet(Volume a, Volume b)
	{
		super(a,b);
	}
	protected static final String CSM_MKCPSET_FORMAT_STR =
		"mkcpset -h1 {0} -h2 {1} {2}\n";
		
	public String getCliCommand()
	{
		Object[] param = {volumeA.getCliCommand(),
						   volumeB.getCliCommand(),
						   getSession().getName()};
		return MessageFormat.format(CSM_MKCPSET_FORMAT_STR,param);		
	}
	
	/**
	 * Ordering is delegated to the inherited CompareTo; any object that is not an MMCopySet gets a
	 * ClassCastException.
	 */
	public int compareTo(Object o)
	{
		if (o instanceof MMCopySet)
		{
			return CompareTo((MMCopySet)o);
		}
		throw new ClassCastException("Can not compare object to MMCopySet type");		
	}
}
