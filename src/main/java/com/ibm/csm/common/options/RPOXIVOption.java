package com.ibm.csm.common.options;

/**
 * The XIV RPO option class was created because the
 * XIV has a slightly different set of min and max RPO
 * values.
 * 
 *
 */
public class RPOXIVOption extends RPOOption {


	private static final long serialVersionUID = 1L;
	
	
	public static final int XIV_DEFAULT_RPO_THRESHOLD = 30;
	public static final int XIV_MIN_RPO_THRESHOLD = 30;
	public static final int XIV_MAX_RPO_THRESHOLD = 86400;
	
	/**
	 * Creates a default RPO option for XIVs (30 seconds)
	 */
	public RPOXIVOption() {
		// The default of 30 equals the minimum, so a default instance passes validation.
		this(XIV_DEFAULT_RPO_THRESHOLD); // default
	}

	/**
	 * Creates an RPO option of specified threshold number of seconds
	 * @param rpo
	 */
	public RPOXIVOption(int rpo) {
		// The superclass constructor first sets the range 0 to 65535; these calls then override
		// it.
		super(rpo);
        setMin(XIV_MIN_RPO_THRESHOLD);
        setMax(XIV_MAX_RPO_THRESHOLD);
	}

	/**
	 * Creates a default RPO option (30 seconds) for one sequence
	 */
	public RPOXIVOption(String sequenceName) {
		this(XIV_DEFAULT_RPO_THRESHOLD, sequenceName);
	}

	/**
	 * Creates an RPO option of specified threshold number of seconds for one sequence
	 */
	public RPOXIVOption(int rpo, String sequenceName) {
		super(rpo, sequenceName);
        setMin(XIV_MIN_RPO_THRESHOLD);
        setMax(XIV_MAX_RPO_THRESHOLD);
	}

    @Override
    public boolean equals(Object other) {
        if (null == other)
            return false;
 
        if (!this.getClass().getName().equals(other.getClass().getName())) {
            return false;
        }
 
        RPOOption otherOption;
        otherOption = (RPOOption) other;
        // Compare fields
        if (this.getDesiredRPO() != otherOption.getDesiredRPO()) {
            return false;
        }
 
        String sequenceName = getSequenceName();
        String otherSequenceName = otherOption.getSequenceName();
 
        if (sequenceName == null && otherSequenceName == null)
            return true;
        else if (sequenceName != null) {
            return sequenceName.equals(otherSequenceName);
        } else
            return false;
    }
    
    /**
     * Matches the fields compared in equals: class name, desired RPO and sequence name.
     */
    @Override
    public int hashCode() {
        int hash = 31;
        hash = hash * 31 + this.getClass().getName().hashCode();
        hash = hash * 31 + this.getDesiredRPO();
		if (this.getSequenceName() != null)
			hash = hash * 31 + this.getSequenceName().hashCode();
        return hash;
    }

}
