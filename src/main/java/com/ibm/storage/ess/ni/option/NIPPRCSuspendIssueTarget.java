/*
 * Singleton NIPPRCSuspend option that returns 0x40000000. It shares no bits with the other suspend
 * values, IssueSource at 0x80000000 and Unconditional at 0x20000000.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCSuspendIssueTarget extends NIPPRCSuspend {
	
	public static final int value = 0x40000000;

	private static final long serialVersionUID = 1;
	
	public static final NIPPRCSuspendIssueTarget Option = new NIPPRCSuspendIssueTarget(); 
       
	private NIPPRCSuspendIssueTarget(){}
	
	@Override
	public int getValue() {
		return value;
	}

}
