/*
 * Represents a desired RPO as an integer option of type RPO, limited to 0..65535 through the min
 * and max held by Options and optionally tied to a sequence name. Only the constructors set the
 * value because the setter is private. validateOptions relies on checkPolicyRanges, which reads
 * getMin and getMax, so a subclass that resets the bounds after super() changes what is accepted.
 * equals and hashCode both use the runtime class name, the value and the sequence name.
 */
package com.ibm.csm.common.options;

public class RPOOption extends Options { 

	private static final long serialVersionUID = 17883487564540001L;
	public static final String RPO_TYPE = "RPO"; 
	public static final String RPO_H1J3 = "RPO_h1j3"; 
	public static final String RPO_H2J3 = "RPO_h2j3"; 
	/**
	 * Equal to RPO_MIN, and it is what getDefault returns.
	 */
	public static final int IMMEDIATE = 0; 
	public static final int RPO_MIN = 0; 
	public static final int RPO_MAX = 65535; 
	private int desiredRPO = 0;
    
	public RPOOption() {
        super(RPO_TYPE);
        setMin(RPO_MIN);
        setMax(RPO_MAX);
    }
	public RPOOption(int rpo) {
        super(RPO_TYPE);
        setMin(RPO_MIN);
        setMax(RPO_MAX);
        setDesiredRPO(rpo);
    }
	/**
	 * Passes the field's current value back to the setter, so the value stays 0.
	 */
	public RPOOption(String sequence_name) {
        super(RPO_TYPE, sequence_name);
        setMin(RPO_MIN);
        setMax(RPO_MAX);
        setDesiredRPO(desiredRPO);
    }
    public RPOOption(int rpo, String sequence_name) {
        super(RPO_TYPE, sequence_name);
        setMin(RPO_MIN);
        setMax(RPO_MAX);
        setDesiredRPO(rpo);
    }

    public static String getRPO_TYPE() {
        return RPO_TYPE;
    }

    public int getDesiredRPO() {
        return desiredRPO;
    }

    /**
     * Private, so the value is fixed once construction ends.
     */
    private void setDesiredRPO(int desiredRPO) {
        this.desiredRPO = desiredRPO;
    }

    public boolean checkPolicyRanges() { 
        // Inclusive bounds: with the defaults, 65535 passes and 65536 or -1 fails.
        if ((desiredRPO < getMin()) || (desiredRPO > getMax())) {
			return false;
        }
        return true;
    }

	public int getDefault() {
		return IMMEDIATE; 
	}

    @Override
    public OptionsValidity validateOptions() {
       
            if (!checkPolicyRanges()) {
                return new OptionsInvalidRange(getMin(), getMax(), RPO_TYPE);
            } else {
                return new OptionsValidity();
            }
    }

    /*
     * Overrides toString method
     */ 
    @Override
	public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append("\t\tdesired rpo = "+ getDesiredRPO() + ", sequence: " + sequenceName  + System.getProperty("line.separator"));
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (null == other)
            return false;
 
        // Comparing exact class names means a subclass instance never equals a base instance with
        // the same value and sequence, which keeps equals symmetric.
        if (!this.getClass().getName().equals(other.getClass().getName())) {
            return false;
        }
 
        RPOOption otherOption;
        otherOption = (RPOOption) other;
        // Compare fields
        if (this.desiredRPO != otherOption.desiredRPO) {
            return false;
        }
 
        String sequenceName = getSequenceName();
        String otherSequenceName = otherOption.getSequenceName();
 
        // Two null sequence names count as the same sequence, while null against non-null does
        // not.
        if (sequenceName == null && otherSequenceName == null)
            return true;
        else if (sequenceName != null) {
            return sequenceName.equals(otherSequenceName);
        } else
            return false;
    }
 
    @Override
    public int hashCode() {
        // Uses exactly the fields compared by equals, so equal objects hash alike; a null sequence
        // name adds nothing to the hash.
        int hash = 31;
        hash = hash * 31 + this.getClass().getName().hashCode();
        hash = hash * 31 + desiredRPO;
		if (this.getSequenceName() != null)
			hash = hash * 31 + this.getSequenceName().hashCode();
        return hash;
    }
 
    /**
     * Check if this object and other one belong to the same sequence
     * @param other
     * @return true if they belong to the same sequence, false otherwise
     */
    public boolean isSameSequence (RPOOption other) {
        // other must be non-null because its sequence name is read unconditionally.
        String sequenceName = getSequenceName();
        String otherSequenceName = other.getSequenceName();
        if (sequenceName == null && otherSequenceName == null)
            return true;
        else if (sequenceName != null) {
            return sequenceName.equals(otherSequenceName);
        } else
            return false;
 
    }
}
