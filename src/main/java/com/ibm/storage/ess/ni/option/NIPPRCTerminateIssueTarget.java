/*
 * Singleton NIPPRCTerminate option that returns 0x40000000, the same int as
 * NIPPRCSuspendIssueTarget, so only the option's class tells the two apart.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCTerminateIssueTarget extends NIPPRCTerminate {

	public static final NIPPRCTerminateIssueTarget  Option = new  NIPPRCTerminateIssueTarget  ();
	
	public static final int value = 0x40000000;
	
	private static final long serialVersionUID = 1;
	
	private NIPPRCTerminateIssueTarget  (){}

	@Override
	public int getValue() {
		return value;
	}
	

}
