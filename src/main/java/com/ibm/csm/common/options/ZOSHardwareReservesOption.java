package com.ibm.csm.common.options;

/**
 * <p>Subclass of Options for the Hardware Reserves option: on or off.</p>
 */
public class ZOSHardwareReservesOption extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	/**
	 * The name contains a space, unlike the other options' NAME constants.
	 */
	public static final String OPTION_NAME = "Hardware Reserves";

	public ZOSHardwareReservesOption(boolean enabled) {
		// Unlike the other on/off options, it passes no sequence name.
		super(OPTION_NAME, enabled);
	}

	/**
	 * An on/off flag has no range, so it is always reported valid.
	 */
	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
