/*
 * Global Mirror practice copy set with a fourth volume. In the output, B goes to -i2, C to -j2 and
 * D to -h2, whereas GMCopySet puts B at -h2.
 */
package com.ibm.csm.migration.core;

import java.text.MessageFormat;

public class GMPracticeCopySet extends GMCopySet { 
	
	private Volume volumeD;
	
	private static final String CSM_MKCPSET_FORMAT_STR
	= "mkcpset -h1 {0} -i2 {1} -j2 {2} -h2 {3} {4}\n";
	
	public GMPracticeCopySet(Volume a, Volume b, Volume c, Volume d) {
		super(a, b, c);
		volumeD = d;
	}
	
	protected final Volume getVolumeD() {
		return volumeD;
	}
	
	public String getCliCommand() {
		Object param[] = {getVolumeA().getCliCommand(),
						  getVolumeB().getCliCommand(),
						  getVolumeC().getCliCommand(),
						  getVolumeD().getCliCommand(),
						  getSession().getName()};
		return MessageFormat.format(CSM_MKCPSET_FORMAT_STR, param);
	}
	
	/**
	 * Only practice sets pass this check; the ordering is by volume A, as in CopySet.
	 */
	public int compareTo(Object o) {
		if (o instanceof GMPracticeCopySet) {
			return CompareTo((GMPracticeCopySet)o);
		}
		throw new ClassCastException("Can not compare object to GMPracticeCopySet type");
	}

}
