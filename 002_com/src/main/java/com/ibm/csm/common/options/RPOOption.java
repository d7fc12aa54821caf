package com.ibm.csm.common.options;

/**
 * Concrete class providing the options for Recovery Point Objective
 * if an RPO type policy is in use.
 */
public final class RPOOption extends Options {
    private static final long serialVersionUID = 17883487564540001L;

    public static final String RPO_TYPE = "RPO";
    /**
     * Tag formed by appending a suffix to RPO_TYPE; with this value it reads "RPO_h1j3".
     */
    public static final String RPO_H1J3 = RPO_TYPE + "_h1j3";
    public static final String RPO_H2J3 = RPO_TYPE + "_h2j3";
    // rpo 0 = immediate sync
    public static final int IMMEDIATE = 0;
    
    public static final int RPO_MIN = 0;
    public static final int RPO_MAX = 65535;

    /**
     * Defaults to IMMEDIATE (0), so an option built without a value asks for immediate sync.
     */
    int desiredRPO = IMMEDIATE;

    /**
     * Constructor
     */
    public RPOOption() {
        super(RPO_TYPE);
        super.setMin(RPO_MIN);
        super.setMax(RPO_MAX);
    }

    /**
     * 
     * @param aDesiredRPO Desired recovery point objective
     *          integer value between 0 and 65535, inclusive
     */
    public RPOOption(int aDesiredRPO) {
        super(RPO_TYPE);
        super.setMin(RPO_MIN);
        super.setMax(RPO_MAX);
        setDesiredRPO(aDesiredRPO);
    }

    /**
     * 
     * @param sequence sequence label (block label), typically a blockname
     * for a block specification or a session name for a persistent
     * source copyset or session description
     */
    public RPOOption(String sequence) {
        super(RPO_TYPE, sequence);
        super.setMin(RPO_MIN);
        super.setMax(RPO_MAX);
        // Passes the field's own current value, so this only keeps desiredRPO at IMMEDIATE.
        setDesiredRPO(desiredRPO);
    }

    /**
     * 
     * @param sequence sequence label (block label), typically a blockname
     * for a block specification or a session name for a persistent
     * source copyset or session description
     * @param aDesiredRPO Desired recovery point objective
     *          integer value between 0 and 65535, inclusive
     */
    public RPOOption(int aDesiredRPO, String sequence) {
        super(RPO_TYPE, sequence);
        super.setMin(RPO_MIN);
        super.setMax(RPO_MAX);
        setDesiredRPO(aDesiredRPO);
    }

    public static String getRPO_TYPE() {
        return RPO_TYPE;
    }

    // Getters and setters
    public int getDesiredRPO() {
        return (desiredRPO);
    }

    private void setDesiredRPO(int aDesiredRPO) {
        desiredRPO = aDesiredRPO;
    }

    /**
     * Bounds are inclusive: 0 and 65535 pass, -1 and 65536 fail.
     */
    public boolean checkPolicyRanges() {
        boolean result = false;
        if (desiredRPO >= RPO_MIN && desiredRPO <= RPO_MAX) {
            result = true;
        }
        return result;
    }

    public int getDefault() {
        // Returns RPO_MIN, which equals IMMEDIATE, matching the field's initial value.
        return(RPO_MIN);
    }

    @Override
    public OptionsValidity validateOptions() {
        OptionsValidity optionsValidity = null;
        if(checkPolicyRanges()) {
            optionsValidity = new OptionsValidity();
        }
        else {
            // Out-of-range values are reported against RPO_TYPE with the fixed bounds, not the
            // values given to setMin/setMax.
            optionsValidity = new OptionsInvalidRange(RPO_MIN, RPO_MAX, RPO_TYPE);
        }    
        return(optionsValidity);
    }

    public String toString() {
        StringBuffer b = new StringBuffer(super.toString());
        b.append("\t\tdesired rpo = ").append(getDesiredRPO());
        b.append(", sequence: ").append(sequenceName);
        b.append(System.getProperty("line.separator"));
        return b.toString();
    }
}
