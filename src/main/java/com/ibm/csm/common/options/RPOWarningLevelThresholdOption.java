package com.ibm.csm.common.options;

/**
 * 
 * Options used with a dr path when setting the RPO Warning Level Threshold
 * 
 */
public class RPOWarningLevelThresholdOption extends RPOThresholdOption {

    private static final long serialVersionUID = 17883487564540001L;

	public static final String THRESHOLD_TYPE = "RPO_WARNING_LEVEL_THRESHOLD"; 
	public static final String THRESHOLD_H1J2 = "RPO_WARNING_LEVEL_THRESHOLD_h1j2";
	public static final String THRESHOLD_H1J3 = "RPO_WARNING_LEVEL_THRESHOLD_h1j3";
	public static final String THRESHOLD_H2J1 = "RPO_WARNING_LEVEL_THRESHOLD_h2j1";
	public static final String THRESHOLD_H2J3 = "RPO_WARNING_LEVEL_THRESHOLD_h2j3";

	/**
     * Default constructor (with no warning level threshold value set and no sequence)
     */
    public RPOWarningLevelThresholdOption() {
    	super(THRESHOLD_TYPE);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
    }

    /**
     * @param warningLevelThreshold the warning level threshold to be associated (no sequence defined)
     */
    public RPOWarningLevelThresholdOption(int warningLevelThreshold) {
    	super(THRESHOLD_TYPE);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
		this.setThresholdLevel(warningLevelThreshold);
	}
	    
    /**
     * @param sequenceName the sequence to be associated, with no warning level threshold value set
     */
    public RPOWarningLevelThresholdOption(String sequenceName) {
    	super(THRESHOLD_TYPE,sequenceName);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
	}

    /**
     * @param sequenceName the sequence to be associated with the warning level threshold
     * @param warningLevelThreshold the warning level threshold to be associated to sequenceName by calling setThresholdLevel()
     */
    public RPOWarningLevelThresholdOption(String sequenceName, int warningLevelThreshold) {
    	super(THRESHOLD_TYPE,sequenceName);
		setMin(MIN_RPO_THRESHOLD);
		setMax(MAX_RPO_THRESHOLD);
		this.setThresholdLevel(warningLevelThreshold);
	}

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

}
