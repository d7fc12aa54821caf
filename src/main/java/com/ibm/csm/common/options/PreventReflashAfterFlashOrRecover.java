package com.ibm.csm.common.options;

/**
 * Whether a FlashCopy made by a flash or a recover is kept from being made again. It applies to all sequences of the session.
 */
public final class PreventReflashAfterFlashOrRecover extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "PreventReflashAfterFlashOrRecover";

	public PreventReflashAfterFlashOrRecover(boolean set) {
		// A null sequence name makes the option cover the whole session.
		super(NAME, null, set);
	}

	@Override
	public OptionsValidity validateOptions() {
		// Always valid, because an on/off flag has no range.
		return new OptionsValidity();
	}
}
