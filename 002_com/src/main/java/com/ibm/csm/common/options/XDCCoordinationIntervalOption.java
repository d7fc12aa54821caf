/*
 * Holds one coordination interval value, bounded by the 0 to 65535 limits registered on the base
 * Options in each constructor. The field starts at 50 and neither constructor changes it, so only
 * setChillin_timer alters it. validateOptions checks the stored value against those limits, and
 * toString appends the value and sequence to the base text.
 */
package com.ibm.csm.common.options;

/**
 * Controls how often XDC may perform a consistency group operation, default 50
 *
 */
public final class XDCCoordinationIntervalOption extends Options {
    private static final long serialVersionUID = 17883487564540001L;

    public static final String XDC_COORD_INTERVAL = "XDCCoordinationInterval";
    // coordination interval value
    int chillin_timer = 50;
    public static final int COORD_MIN = 0;
    public static final int COORD_MAX = 65535;
    public static final int DEFAULT = 50;

    /**
     * Constructor requires nothing
     */
    public XDCCoordinationIntervalOption() {
        super(XDC_COORD_INTERVAL);
        super.setMin(COORD_MIN);
        super.setMax(COORD_MAX);
    }

    /**
     * Constructor requires sequence label (block label)
     * 
     * @param sequence block label 
     */
    public XDCCoordinationIntervalOption(String sequence) {
        super(XDC_COORD_INTERVAL, sequence);
        super.setMin(COORD_MIN);
        super.setMax(COORD_MAX);
    }

    public int getChillin_timer() {
        return chillin_timer;
    }

    /**
     * Passing 0 stores DEFAULT, so setting 0 gives 50. Negative or oversized values are stored
     * unchanged and are caught only later by validateOptions.
     */
    public void setChillin_timer(int chillin) {
        // a zero value falls back to the default
        if(chillin==0)
            chillin=DEFAULT;
        chillin_timer = chillin;
    }

    public OptionsValidity validateOptions() {
        OptionsValidity ov = null;
        // For example, -5 or 70000 yields an OptionsInvalidRange naming this option, while 0 or
        // 65535 is valid.
        if (chillin_timer < COORD_MIN || chillin_timer > COORD_MAX)
            ov = new OptionsInvalidRange(COORD_MIN, COORD_MAX,XDC_COORD_INTERVAL);
        else
            ov = new OptionsValidity();
        return (ov);
    }

    public int getDefault() {
        return(DEFAULT);
    }

    public String toString() {
        StringBuffer b = new StringBuffer(super.toString());
        b.append("\t");
        b.append(XDC_COORD_INTERVAL);
        b.append(" is ").append(chillin_timer);
        b.append(", sequence: ").append(sequenceName);
        b.append(System.getProperty("line.separator"));
        return b.toString();
    }
}
