package com.ibm.csm.common.policy.status;

import com.ibm.csm.common.progress.TimeEstimate;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.util.StringUtil;

/**
 * Base status message. Equality is defined by action text plus role pair name, so messages for the
 * same action and role pair are treated as duplicates.
 */
public abstract class StatusMessage extends CmdResult
{

    private static final long serialVersionUID = -5349572643158774675L;

    protected String sessionName = null;

    protected String rolePairName = null;

    protected TimeEstimate timeEstimate = null;

    public StatusMessage()
    {
    }

    /**
     * @param sessionName The sessionName to set.
     */
    public void setSessionName(String sessionName)
    {
        this.sessionName = sessionName;
    }

    /**
     * @return Returns the sessionName.
     */
    public String getSessionName()
    {
        return sessionName;
    }

    public String getRolePairName()
    {
        return rolePairName;
    }

    public void setRolePairName(String rolePairName)
    {
        this.rolePairName = rolePairName;
    }

    protected abstract String getActionString();

    private String getActionStringForComparison()
    {
        // With no role pair set this yields the action followed by "null". Two such messages of
        // the same action still compare equal.
        return getActionString() + " " + getRolePairName();
    }

    public void setTimeEstimate(TimeEstimate timeEstimate)
    {
        this.timeEstimate = timeEstimate;
    }

    public TimeEstimate getTimeEstimate()
    {
        return timeEstimate;
    }

    /**
     * Compares one StatusMessage object to another. Only equals
     * if the object is a StatusMessage and the action strings
     * match.
     * 
     * @param obj a StatusMessage object to compare to
     * @return true if the contents represent the same action
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean equals = false;
        // The comparison ignores case and ignores the session name, the inserts and the time
        // estimate. Messages from different sessions can therefore compare equal.
        if (obj instanceof StatusMessage)
        {
            StatusMessage that = (StatusMessage) obj;
            if (getActionStringForComparison().equalsIgnoreCase(
                    that.getActionStringForComparison()))
            {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Hash code consistent with {@link #equals(Object)}: based on the action string and role pair
     * name, ignoring case.
     */
    @Override
    public int hashCode()
    {
        return StringUtil.hashCodeIgnoreCase(getActionStringForComparison());
    }

	/**
	 * Subclasses override this to flag severe conditions. The default is not severe.
	 */
	public boolean isSevere() {
		return false;
	}
	
	/**
	 * The default of 0 means no threshold. Subclasses return their RPO time.
	 */
	public int getThresholdLevel() {
		return 0;
	}

}
