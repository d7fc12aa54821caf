package com.ibm.csm.common.options;

/**
 * Whether the session manages HyperSwap on the XIV systems of its pairs. It applies to all sequences of the session.
 */
public final class XIVHyperSwapOptions extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "XIVHyperSwap";

	public XIVHyperSwapOptions(boolean set) {
		// A null sequence name makes the option cover the whole session.
		super(NAME, null, set);
	}

	/** The option on the given sequence, not set until the user sets it. */
	public XIVHyperSwapOptions(String sequenceName) {
		// These constructors tie the option to one named sequence instead of the whole session.
		this(sequenceName, false);
	}

	public XIVHyperSwapOptions(String sequenceName, boolean set) {
		super(NAME, sequenceName, set);
	}

	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
