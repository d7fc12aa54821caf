package com.ibm.csm.common.options;

/**
 * <p>Subclass of Options for the Hardened Freeze option.</p>
 *
 */
public class ZOSHardenedFreezeOption extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	public static final String OPTION_NAME = "Hardened Freeze";
	
	/**
	 * <p>Constructor.</p>
	 * 
	 * @param enabled indicates whether this option will be enabled or not
	 */
	public ZOSHardenedFreezeOption(boolean enabled) {
		super(OPTION_NAME, enabled);
	}
	
	/**
	 * <p>Constructor.</p>
	 * 
	 * @param enabled indicates whether this option will be enabled or not
	 * @param sequenceName the name of the sequence.
	 */
	public ZOSHardenedFreezeOption(String sequenceName, boolean enabled) {
		super(OPTION_NAME, sequenceName, enabled);
	}
	
	/**
	 * An on/off flag has no range, so it is always reported valid.
	 */
	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
