/*
 * Singleton NIPPRCSuspend option that returns 0x20000000, distinct from the other two suspend
 * values. Option is its sole instance because the constructor is private.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCSuspendUnconditional extends NIPPRCSuspend {
	
	public static final int value = 0x20000000;

	private static final long serialVersionUID = 1;
	
	public static final NIPPRCSuspendUnconditional Option = new NIPPRCSuspendUnconditional(); 
       
	private NIPPRCSuspendUnconditional(){}
	
	@Override
	public int getValue() {
		return value;
	}

}
