package com.ibm.csm.common.options;

/**
 * The cycle period, in seconds, of a global mirror with change volumes. It applies to all sequences of the session.
 */
public final class CyclePeriodOption extends Options {

	private static final long serialVersionUID = 1L;

	public static final String NAME = "CyclePeriod";

	public static final int MIN = 1;

	public static final int MAX = Integer.MAX_VALUE;

	private final int value;

	/**
	 * There is no default constructor, so a period must always be given. It is not checked until
	 * validateOptions.
	 */
	public CyclePeriodOption(int value) {
		super(NAME);
		setMin(MIN);
		setMax(MAX);
		this.value = value;
	}

	public int getCyclePeriod() {
		return value;
	}

	@Override
	public OptionsValidity validateOptions() {
		// Values of zero or below fail; the MAX test can never fail for an int.
		if (value < MIN || value > MAX)
			return new OptionsInvalidRange(MIN, MAX, NAME);
		return new OptionsValidity();
	}

	@Override
	public String toString() {
		return super.toString() + "\t" + NAME + " is " + value + System.getProperty("line.separator");
	}
}
