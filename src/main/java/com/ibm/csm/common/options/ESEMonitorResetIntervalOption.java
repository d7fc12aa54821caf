package com.ibm.csm.common.options;

/**
 * How often, in minutes, the space history of space-efficient volumes is reset. It applies to all sequences of the session.
 */
public final class ESEMonitorResetIntervalOption extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "ESEMonitorResetInterval";

	public static final int MIN = 1;

	public static final int MAX = Integer.MAX_VALUE;

	private final int value;

	/** The option at its smallest value, until the user sets it. */
	public ESEMonitorResetIntervalOption() {
		// The smallest allowed interval is 1 minute.
		this(MIN);
	}

	public ESEMonitorResetIntervalOption(int value) {
		super(NAME);
		setMin(MIN);
		setMax(MAX);
		// The value is stored unchecked; validateOptions reports any value below MIN.
		this.value = value;
	}

	public int getInterval() {
		return value;
	}

	@Override
	public OptionsValidity validateOptions() {
		// Zero or a negative value fails; the MAX test can never fail for an int.
		if (value < MIN || value > MAX)
			return new OptionsInvalidRange(MIN, MAX, NAME);
		return new OptionsValidity();
	}

	@Override
	public String toString() {
		return super.toString() + "\t" + NAME + " is " + value + System.getProperty("line.separator");
	}
}
