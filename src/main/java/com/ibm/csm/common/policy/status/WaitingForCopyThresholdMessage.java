package com.ibm.csm.common.policy.status;

/**
 * Status message for a role pair waiting for all of its pairs to pass a copy threshold.
 * This class holds the desired threshold.
 */
public class WaitingForCopyThresholdMessage extends RolePairStatusMessage {

	private static final long serialVersionUID = 1L;
	
	private int threshold = 100;
	
	protected WaitingForCopyThresholdMessage() {
		super();
	}
	
	public WaitingForCopyThresholdMessage(String rolePairName, int threshold) {
		super(rolePairName);
		setThreshold(threshold);
		setMsgKey("IWNR6015I");
		// The threshold is passed as a message insert. Changing it later through setThreshold does
		// not update the inserts, but it does change equality.
		this.setInserts(new String[] { rolePairName, Integer.toString(threshold)  });
	}
	
	/**
	 * @return the threshold
	 */
	public int getThreshold() {
		return threshold;
	}

	/**
	 * @param threshold the threshold to set
	 */
	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	@Override
	protected String getActionString() {
		return "Waiting for all pairs in " + getRolePairName() +  " to pass the threshold of " + getThreshold();
	}
}
