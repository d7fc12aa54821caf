/*
 * Status message raised when a role pair's RPO crosses the severe threshold, and it reports itself
 * as severe. Through StatusMessage.equals, it matches any other message with the same action text
 * and role pair name, ignoring case.
 */
package com.ibm.csm.common.policy.status;

public class RPOSevereThresholdStatusMessage extends StatusMessage {
	private static final long serialVersionUID = 1L;
	private int thresholdLevel = 0;

    public RPOSevereThresholdStatusMessage()
    {
  
    }
    
    public RPOSevereThresholdStatusMessage(String sessionName, String rolePairName,  int level, int rpoTime)    {
    	this.setRolePairName(rolePairName);
        setMsgKey("IWNR2752E");
        // The inserts go role pair first, then session, then the RPO time as a decimal string.
        String[] inserts = new String[] {rolePairName, sessionName, Integer.toString(rpoTime)};
        setInserts(inserts);
        setSessionName(sessionName);
		this.thresholdLevel = rpoTime;
    }

    @Override
    protected String getActionString()
    {
        return "RPO Severe Level Threshold";
    }

	@Override
	public boolean isSevere() {
		return true;
	}
	
	@Override
	public int getThresholdLevel() {
		return this.thresholdLevel;
	}


}
