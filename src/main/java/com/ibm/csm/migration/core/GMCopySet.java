/*
 * Global Mirror copy set that adds a third volume and renders mkcpset with A as h1, B as h2 and C
 * as j2, followed by the session name.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class GMCopySet extends CopySet { 
	
	private Volume volumeC;
	
	private static final String CSM_MKCPSET_FORMAT_STR
	= "mkcpset -h1 {0} -h2 {1} -j2 {2} {3}\n";
	
	public GMCopySet(Volume a, Volume b, Volume c) {
		super(a, b);
		volumeC = c;
	}
	
	protected final Volume getVolumeC() {
		return volumeC;
	}
	
	public String getCliCommand() {
		Object param[] = {getVolumeA().getCliCommand(),
						  getVolumeB().getCliCommand(),
						  getVolumeC().getCliCommand(),
						  getSession().getName()};
		return MessageFormat.format(CSM_MKCPSET_FORMAT_STR, param);
	}
	
	/**
	 * Comparison still uses only volume A, through CopySet.CompareTo; a GMPracticeCopySet is also
	 * a GMCopySet, so it passes this check.
	 */
	public int compareTo(Object o) {
		if (o instanceof GMCopySet) {
			return CompareTo((GMCopySet)o);
		}
		throw new ClassCastException("Can not compare object to GMCopySet type");
	}

}
