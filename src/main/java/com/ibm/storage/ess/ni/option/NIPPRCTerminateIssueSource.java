/*
 * Singleton NIPPRCTerminate option that returns 0x80000000, which is negative as a Java int. The
 * three terminate values repeat the three suspend constants exactly.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCTerminateIssueSource extends NIPPRCTerminate {

	public static final NIPPRCTerminateIssueSource  Option = new  NIPPRCTerminateIssueSource ();
	
	public static final int value = 0x80000000;
	
	private static final long serialVersionUID = 1;
	
	private NIPPRCTerminateIssueSource (){}

	@Override
	public int getValue() {
		return value;
	}
	

}
