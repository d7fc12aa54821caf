package com.ibm.csm.common.options;

/**
 * 
 * Options used with a dr path when setting the RPO Severe Level Threshold
 * 
 */
public class RPOSevereLevelThresholdOption extends RPOThresholdOption {

    private static final long serialVersionUID = 17883487564540001L;

	public static final String THRESHOLD_TYPE = "RPO_SEVERE_LEVEL_THRESHOLD"; 
	public static final String THRESHOLD_H1J2 = "RPO_SEVERE_LEVEL_THRESHOLD_h1j2";
	public static final String THRESHOLD_H1J3 = "RPO_SEVERE_LEVEL_THRESHOLD_h1j3";
	public static final String THRESHOLD_H2J1 = "RPO_SEVERE_LEVEL_THRESHOLD_h2j1";
	public static final String THRESHOLD_H2J3 = "RPO_SEVERE_LEVEL_THRESHOLD_h2j3";

	/**
     * Default constructor (with no severe level threshold value set and no sequence)
     */
    public RPOSevereLevelThresholdOption() {
    	super(THRESHOLD_TYPE);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
    }

    /**
     * @param severeLevelThreshold the severe level threshold to be associated (no sequence defined)
     */
    public RPOSevereLevelThresholdOption(int severeLevelThreshold) {
    	super(THRESHOLD_TYPE);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
		this.setThresholdLevel(severeLevelThreshold);
	}
	    
    /**
     * @param sequenceName the sequence to be associated, with no severe level threshold value set
     */
    public RPOSevereLevelThresholdOption(String sequenceName) {
    	super(THRESHOLD_TYPE,sequenceName);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
	}

    /**
     * @param sequenceName the sequence to be associated with the severe level threshold
     * @param severeLevelThreshold the severe level threshold to be associated to sequenceName by calling setThresholdLevel()
     */
    public RPOSevereLevelThresholdOption(String sequenceName, int severeLevelThreshold) {
    	super(THRESHOLD_TYPE,sequenceName);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
		this.setThresholdLevel(severeLevelThreshold);
	}

	/**
	 * Valid when the desired RPO is immediate, the threshold is unset (0), or the RPO is strictly
	 * below the threshold. For example, RPO 60 against threshold 60 is invalid, and against 61 it
	 * is valid.
	 */
	public boolean isValidLevel(RPOOption desiredRPO) {
		if (desiredRPO == null)
			return true;
		
		if (desiredRPO.getDesiredRPO() == RPOOption.IMMEDIATE || getThresholdLevel() == DEFAULT)
			return true;
		if (desiredRPO.getDesiredRPO() < getThresholdLevel()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The warning threshold must be strictly below the severe threshold unless either of them is
	 * 0. For example, warning 100 with severe 100 is invalid.
	 */
	public boolean isValidLevel(RPOWarningLevelThresholdOption warning) {
		if (warning == null)
			return true;
		
		if (warning.getThresholdLevel() == DEFAULT || getThresholdLevel() == DEFAULT)
			return true;
		if (warning.getThresholdLevel() < getThresholdLevel()) {
			return true;
		} else {
			return false;
		}
	}

}
