/*
 * FlashCopy copy set that renders an mkcpset line with volume A as h1 and volume B as t1, followed
 * by the session name. Sessions whose name contains the practice suffix get the -quiet form.
 */
package com.ibm.csm.migration.core;

import com.ibm.csm.migration.cli.CLISessionManager;

import java.text.MessageFormat;

public class FCCopySet extends CopySet { 
	
	protected static final String CSM_MKCPSET_FORMAT_STR
	= "mkcpset -h1 {0} -t1 {1} {2}\n";
	
	protected static final String CSM_MKCPSET_PRAC_FORMAT_STR
	= "mkcpset -quiet -h1 {0} -t1 {1} {2}\n";
	
	public FCCopySet(Volume a, Volume b) {
		super(a, b);
	}
	
	public String getCliCommand() {
		String format_str = CSM_MKCPSET_FORMAT_STR;
		// The session must be set beforehand, because a null session throws NullPointerException
		// here.
		if (getSession().getName().indexOf(CLISessionManager.PRAC_SUFFIX) != -1) {
			format_str = CSM_MKCPSET_PRAC_FORMAT_STR;
		}
		Object param[] = {volumeA.getCliCommand(), volumeB.getCliCommand(), getSession().getName()};
		return MessageFormat.format(format_str, param);
	}
	
	/**
	 * Only another FCCopySet can be compared; the order itself comes from CopySet.CompareTo.
	 */
	public int compareTo(Object o) {
		if (o instanceof FCCopySet) {
			return CompareTo((FCCopySet)o);
		}
		throw new ClassCastException("Can not compare object to FCCopySet type");
	}

}
