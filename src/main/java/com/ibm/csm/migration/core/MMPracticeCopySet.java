/*
 * Extends the Metro Mirror copy set with a third volume, rendered under the -i2 flag of a practice
 * session's mkcpset command.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class MMPracticeCopySet extends MMCopySet
{
	private Volume volumeC;
	public MMPracticeCopySet(Volume a, Volume b, Volume c)
	{
		super(a,b);
		volumeC = c;
	}
	protected final Volume getVolumeC()
	{
		return  volumeC;
	}
	/**
	 * Private, so this format applies only in this class's getCliCommand and leaves the parent's
	 * two-volume format in use there.
	 */
	private static final String CSM_MKCPSET_FORMAT_STR =
		"mkcpset -h1 {0} -h2 {1} -i2 {2} {3}\n";
	public String getCliCommand()
	{
		Object[] param = {getVolumeA().getCliCommand(),
						   getVolumeB().getCliCommand(),
						   getVolumeC().getCliCommand(),
						   getSession().getName()};
		return MessageFormat.format(CSM_MKCPSET_FORMAT_STR,param);		
	}
	
	/**
	 * Accepts only practice copy sets; a plain MMCopySet is rejected here.
	 */
	public int compareTo(Object o)
	{
		if (o instanceof MMPracticeCopySet)
		{
			return CompareTo((MMPracticeCopySet)o);
		}
		throw new ClassCastException("Can not compare object to MMPracticeCopySet type");		
	}
}
