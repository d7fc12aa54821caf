package com.ibm.csm.common.options;

/**
 * Whether the oldest backup expires when a new backup needs its place. It applies to all sequences of the session.
 */
public final class BackupExpireOnAutoRollOption extends BinarySessionOption {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "BackupExpireOnAutoRoll";

	/** Not set until the user sets it. */
	public BackupExpireOnAutoRollOption() {
		// false leaves the option unset.
		this(false);
	}

	public BackupExpireOnAutoRollOption(boolean set) {
		// A null sequence name makes the option cover the whole session.
		super(NAME, null, set);
	}

	/**
	 * Always valid, because an on/off flag has no range.
	 */
	@Override
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}
}
