/*
 * Severe status message reporting that a session's RPO is lagging, with the session name and RPO
 * time as inserts under key IWNR2750E.
 */
package com.ibm.csm.common.policy.status;

public class RpoLaggingMessage extends StatusMessage {
	private static final long serialVersionUID = 1L;
	public static final String SUFFIX = "_RPO"; 
	private int thresholdLevel = 0;

    public RpoLaggingMessage(String sessionName, String rolePairName, int rpoTime)
    {
        // The suffix changes the equality key built in StatusMessage: role pair "H1-H2" is stored
        // as "H1-H2_RPO", and getRolePairName returns the suffixed form.
        this.setRolePairName(rolePairName + SUFFIX);
        setMsgKey("IWNR2750E");
        String[] inserts = new String[] {sessionName, Integer.toString(rpoTime)};
        setInserts(inserts);
        setSessionName(sessionName);
		this.thresholdLevel = rpoTime;
    }

    @Override
    protected String getActionString()
    {
        return "RPO Lagging";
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
