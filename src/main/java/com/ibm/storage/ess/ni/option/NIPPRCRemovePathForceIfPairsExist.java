/*
 * Singleton NIPPRCRemovePath option that returns 0x40000000 from getValue. That value has no bit
 * in common with the FCP remove-path value 0x10000000.
 */
package com.ibm.storage.ess.ni.option;

public class NIPPRCRemovePathForceIfPairsExist extends NIPPRCRemovePath {

	/**
	 * NIConfigOptionFactory.getOption looks up a public field named Option by reflection, so
	 * renaming this field sends that method down its fallback path.
	 */
	public static final  NIPPRCRemovePathForceIfPairsExist Option = new NIPPRCRemovePathForceIfPairsExist();
	
	public static final int value = 0x40000000;
	
	private static final long serialVersionUID = 1;
	
	private NIPPRCRemovePathForceIfPairsExist(){}

	@Override
	public int getValue() {
		return value;
	}
	
	
	
}
