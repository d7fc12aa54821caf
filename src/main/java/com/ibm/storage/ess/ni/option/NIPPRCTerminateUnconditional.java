/*
 * Singleton NIPPRCTerminate option that returns 0x20000000. Its empty private constructor keeps
 * Option as the only instance this class creates.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCTerminateUnconditional extends NIPPRCTerminate {

	public static final NIPPRCTerminateUnconditional Option = new NIPPRCTerminateUnconditional ();
	
	public static final int value = 0x20000000;


	private static final long serialVersionUID = 1;

	private NIPPRCTerminateUnconditional (){

	}

	@Override
	public int getValue() {
		return value;
	}
}
