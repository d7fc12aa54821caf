/*
 * Stores one integer drain-time value under the name MaxCGDrainTime, bounded to 0..65535 and
 * optionally tied to a sequence. The constructors record these bounds through setMin and setMax,
 * but validateOptions compares the value against the class constants directly.
 */
package com.ibm.csm.common.options;

public final class MaxCGDrainTimeOption extends Options {

	private static final long serialVersionUID = 17883487564540001L;
	public static final String MAX_CG_DRAIN = "MaxCGDrainTime";
	public static final int CG_DRAIN_MIN = 0;
	public static final int CG_DRAIN_MAX = 65535;
	public static final int CG_DRAIN_DEFAULT = 30;
	/**
	 * getDefault returns this value (0), not CG_DRAIN_DEFAULT.
	 */
	public static final int DEFAULT = 0;
	/**
	 * Starts at CG_DRAIN_MIN (0), so a new instance passes validation until the setter stores
	 * something outside the range.
	 */
	int croosin_timer = CG_DRAIN_MIN;

	public MaxCGDrainTimeOption() {
		super(MAX_CG_DRAIN);
		setMin(CG_DRAIN_MIN);
		setMax(CG_DRAIN_MAX);
	}
	
	public MaxCGDrainTimeOption(String sequencename) {
		super(MAX_CG_DRAIN, sequencename);
		setMin(CG_DRAIN_MIN);
		setMax(CG_DRAIN_MAX);
	}

	/**
	 * Gets croosin_timer
	 * 
	 * @return croosin_timer
	 */
	public int getCroosin_timer() {
		return croosin_timer;
	}

	/**
	 * Sets croosin_timer
	 * 
	 * @param croosin_timer
	 */
	public void setCroosin_timer(int croosin_timer) {
		this.croosin_timer = croosin_timer;
	}

	public OptionsValidity validateOptions() {

		// The bounds are inclusive: 0 and 65535 are valid, while -1 or 65536 produce an
		// OptionsInvalidRange naming MaxCGDrainTime.
		if (croosin_timer >= CG_DRAIN_MIN && croosin_timer <= CG_DRAIN_MAX) {
			return new OptionsValidity();
		} else {
			return new OptionsInvalidRange(CG_DRAIN_MIN, CG_DRAIN_MAX,
					MAX_CG_DRAIN);
		}
	}

	public int getDefault() {
		return DEFAULT; 
	}
	
	 /*
     * Overrides toString method
     */
    public  String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("\tMaxCGDrainTime is "+croosin_timer+", sequence: " + sequenceName  + System.getProperty("line.separator"));
        return sb.toString();
    }
}
