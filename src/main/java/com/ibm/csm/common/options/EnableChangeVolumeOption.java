package com.ibm.csm.common.options;

/**
 * Whether the session uses change volumes for its global mirror. It applies to all sequences of the session.
 */
public final class EnableChangeVolumeOption extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "EnableChangeVolume";

	public EnableChangeVolumeOption(boolean set) {
		// A null sequence name makes the option cover the whole session.
		super(NAME, null, set);
	}

	@Override
	public OptionsValidity validateOptions() {
		// Always valid, because an on/off flag has no range.
		return new OptionsValidity();
	}
}
