package com.ibm.csm.common.options;

/**
 * How long a snapshot is kept. It applies to all sequences of the session.
 */
public final class SnapshotRetentionOption extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "SnapshotRetention";

	/**
	 * Zero is allowed, unlike options whose minimum is 1.
	 */
	public static final int MIN = 0;

	public static final int MAX = Integer.MAX_VALUE;

	private final int value;

	/** The option at its smallest value, until the user sets it. */
	public SnapshotRetentionOption() {
		this(MIN);
	}

	public SnapshotRetentionOption(int value) {
		super(NAME);
		setMin(MIN);
		setMax(MAX);
		// The value is stored unchecked; validateOptions reports a negative value.
		this.value = value;
	}

	public int getRetentionPeriod() {
		return value;
	}

	@Override
	public OptionsValidity validateOptions() {
		// Only negative values fail, because no int exceeds Integer.MAX_VALUE.
		if (value < MIN || value > MAX)
			return new OptionsInvalidRange(MIN, MAX, NAME);
		return new OptionsValidity();
	}

	@Override
	public String toString() {
		return super.toString() + "\t" + NAME + " is " + value + System.getProperty("line.separator");
	}
}
