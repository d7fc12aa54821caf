/*
 * Warning-level counterpart of the severe RPO threshold message. It uses key IWNR2751W and keeps
 * the inherited isSevere of false, so callers that check severity treat it as non-severe.
 */
package com.ibm.csm.common.policy.status;

public class RPOWarningThresholdStatusMessage extends StatusMessage {
	private static final long serialVersionUID = 1L;
	private int thresholdLevel = 0;

    public RPOWarningThresholdStatusMessage()
    {
  
    }
    
    public RPOWarningThresholdStatusMessage(String sessionName, String rolePairName, int level, int rpoTime)    {
    	this.setRolePairName(rolePairName);
    	setMsgKey("IWNR2751W");
        String[] inserts = new String[] {rolePairName, sessionName, Integer.toString(rpoTime)};
        setInserts(inserts);
        setSessionName(sessionName);
		this.thresholdLevel = rpoTime;
    }

    @Override
    protected String getActionString()
    {
        return "RPO Warning Level Threshold";
    }

	@Override
	public int getThresholdLevel() {
		return this.thresholdLevel;
	}
	
}
