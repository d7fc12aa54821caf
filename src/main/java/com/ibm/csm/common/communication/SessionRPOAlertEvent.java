package com.ibm.csm.common.communication;

/**
 * Event to signal notification of configured RPO threshold exceeded.
 */
public class SessionRPOAlertEvent extends CSMEvent {

	private static final long serialVersionUID = 1L;
	/**
	 * getEventType() returns 0 for warning and 1 for severe. These constants are private, so
	 * callers see only the numbers.
	 */
	private static final int Warning = 0;
	private static final int Severe = 1;
	
	private int eventType = Warning;
	private String sessionName = null;
	private String rolePairName = null;
	private int thresholdLevel = 0;

	/**
	 * @param isSevere
	 * @param sessionName
	 * @param rolePair
	 * @param threshold
	 */
	public SessionRPOAlertEvent(boolean isSevere, String sessionName, String rolePair, int threshold) {
		// Stays Warning when isSevere is false.
		if (isSevere) {
			this.eventType = Severe;
		}
		this.sessionName = sessionName;
		this.rolePairName = rolePair;
		this.thresholdLevel = threshold;
	}
	
	/** Returns type of alert Warning or Severe
	 * @return the eventType
	 */
	public int getEventType() {
		return eventType;
	}

	public String getSessionName() {
		return this.sessionName;
	}
	
	public String getRolePairName() {
		return this.rolePairName;
	}
	public int getThresholdLevel() {
		return this.thresholdLevel;
	}
	
}
