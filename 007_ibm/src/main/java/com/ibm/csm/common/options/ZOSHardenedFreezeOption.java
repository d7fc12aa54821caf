/*
 * An on/off session option named "Hardened Freeze"; validateOptions returns a new OptionsValidity
 * with nothing added.
 */
package com.ibm.csm.common.options;

public class ZOSHardenedFreezeOption extends BinarySessionOption {
	
	private static final long serialVersionUID = 1L;
	
	public static final String OPTION_NAME = "Hardened Freeze";
	
	public ZOSHardenedFreezeOption(boolean isOn) {
		super(OPTION_NAME, isOn);
	}

	@Override
	public OptionsValidity validateOptions() {
		OptionsValidity ov = new OptionsValidity();
        return ov;
	}
}
