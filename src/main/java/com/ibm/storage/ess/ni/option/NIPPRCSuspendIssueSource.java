/*
 * Singleton NIPPRCSuspend option whose getValue returns 0x80000000. As a Java int this value is
 * negative, equal to Integer.MIN_VALUE, so any signed comparison sees it as below zero.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCSuspendIssueSource extends NIPPRCSuspend {
	
	public static final int value = 0x80000000;

	private static final long serialVersionUID = 1;
	
	public static final NIPPRCSuspendIssueSource Option = new NIPPRCSuspendIssueSource(); 
       
	private NIPPRCSuspendIssueSource(){}
	@Override
	public int getValue() {
		return value;
	}

}
