/*
 * Abstract base for threshold options that carry an integer level within 0..65535 and a type
 * string, which serves both as the Options name and as the label in range errors. Constructors
 * that take an int set the level, and the others leave it at DEFAULT. validateOptions checks the
 * level through checkPolicyRanges against getMin and getMax. equals and hashCode use the runtime
 * class name, the level and the sequence name, but not the type string.
 */
package com.ibm.csm.common.options;

public abstract class RPOThresholdOption 	
    extends Options {
 
	private static final long serialVersionUID = 17883487564540001L;
	/**
	 * Equal to the minimum; the shown subclasses treat a level equal to DEFAULT as no threshold
	 * and accept any comparison against it.
	 */
	public static final int DEFAULT = 0; 
	public static final int MIN_RPO_THRESHOLD = 0; 
	public static final int MAX_RPO_THRESHOLD = 65535; 
	private int thresholdLevel = 0;
	/**
	 * Set after super() in every constructor, so it always equals the name passed to Options.
	 */
	private String thresholdType = null;
    
	public RPOThresholdOption(String type) {
        super(type);

        setMin(MIN_RPO_THRESHOLD);
        setMax(MAX_RPO_THRESHOLD);
        thresholdType = type;
    }

	public RPOThresholdOption(String type, int threshold) {
        super(type);
        setMin(MIN_RPO_THRESHOLD);
        setMax(MAX_RPO_THRESHOLD);

        setThresholdLevel(threshold);
        thresholdType = type;
    }
    public RPOThresholdOption(String type,  String sequenceName) {
        super(type, sequenceName);
        setMin(MIN_RPO_THRESHOLD);
        setMax(MAX_RPO_THRESHOLD);
        thresholdType = type;
    }
    public RPOThresholdOption(String type,  String sequenceName, int threshold) {
        super(type, sequenceName);
        setMin(MIN_RPO_THRESHOLD);
        setMax(MAX_RPO_THRESHOLD);
        setThresholdLevel(threshold);
        thresholdType = type;
    }

    public int getThresholdLevel() {
        return thresholdLevel;
    }

    /**
     * Public and unchecked, so an out-of-range level is only reported when validateOptions runs.
     */
    public void setThresholdLevel(int threshold) {
        this.thresholdLevel = threshold;
    }

    public String getThresholdType() {
        return thresholdType;
    }

    public boolean checkPolicyRanges() { 
        // Inclusive bounds: a level of 65535 passes, while 65536 or -1 fails.
        if ((getThresholdLevel() < getMin()) || (getThresholdLevel() > getMax())) {
			return false;
        }
        return true;
    }

	public int getLevelDefault() {
		return DEFAULT; 
	}

    @Override
    public OptionsValidity validateOptions() {
       
            if (!checkPolicyRanges()) {
                // The type string labels the range error, so each subclass reports its own
                // threshold kind.
                return new OptionsInvalidRange(getMin(), getMax(), thresholdType);
            } else {
                return new OptionsValidity();
            }
    }

    /*
     * Overrides toString method
     */
    public  String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("     threshold type: = "+ thresholdType + ", " + "threshold level: = " + getThresholdLevel() +  ", sequence: " + sequenceName  + System.getProperty("line.separator"));
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (null == other)
            return false;
 
        // Exact class-name comparison keeps a warning threshold from equalling a severe threshold
        // that has the same level and sequence.
        if (!this.getClass().getName().equals(other.getClass().getName())) {
            return false;
        }
 
        RPOThresholdOption otherOption;
        otherOption = (RPOThresholdOption) other;
        // Compare fields
        if (this.thresholdLevel != otherOption.getThresholdLevel()) {
            return false;
        }
 
        String sequenceName = getSequenceName();
        String otherSequenceName = otherOption.getSequenceName();
 
        // Two null sequence names match, while null against non-null does not.
        if (sequenceName == null && otherSequenceName == null)
            return true;
        else if (sequenceName != null) {
            return sequenceName.equals(otherSequenceName);
        } else
            return false;
    }
 
    /**
     * Check if this object and other one belong to the same sequence
     * @param other
     * @return true if they belong to the same sequence, false otherwise
     */
    public boolean isSameSequence (RPOThresholdOption other) {
        String sequenceName = getSequenceName();
        // other must be non-null because its sequence name is read unconditionally.
        String otherSequenceName = other.getSequenceName();
        if (sequenceName == null && otherSequenceName == null)
            return true;
        else if (sequenceName != null) {
            return sequenceName.equals(otherSequenceName);
        } else
            return false;
 
    }

	@Override
	public int hashCode() {
        int hash = 31;
        hash = hash * 31 + this.getClass().getName().hashCode();
        // The level is added twice, so a level of 5 adds 10 after the multiply by 31; equal
        // objects still hash alike because only the compared fields are used.
        hash = hash * 31 + this.thresholdLevel + this.thresholdLevel;
		if (this.getSequenceName() != null)
			hash = hash * 31 + this.getSequenceName().hashCode();
        return hash;
	}

    
}
