package com.ibm.csm.common.hw.results.ess;

import java.util.Date;

/**
 * The current and previous async PPRC status of one session's master, with the RPO and consistency
 * group counts computed from the two. Each new current result adds one point to the RPO history.
 * QueryAsyncMasterStatusResultDetailed keeps the statuses and computes the figures; the
 * command-result members (message key, inserts, result type) come with it.
 */
public interface QueryAsyncMasterStatusResult extends Cloneable {

	public static final int INVALID_RESULT_INTEGER = -1;
	public static final long INVALID_RESULT_LONG = -1;

	public Object clone();

	public int getSessionNumber();

	public String getMasterEssName();

	public int getMasterLss();

	public int getMasterSsid();

	public int getQueryTimeIntervalSecs();

	public void setQueryTimeIntervalSecs(int queryTimeIntervalSecs);

	public QueryAsyncPPRCStatusResult getCurrentResult();

	public void setCurrentResult(QueryAsyncPPRCStatusResult currentResult);

	public void recordBreakPointInRPOHistory();

	public RPOHistory getRPOHistory();

	public Date getCurrentResultDate();

	public QueryAsyncPPRCStatusResult getPreviousResult();

	public void setPreviousResult(QueryAsyncPPRCStatusResult previousResult);

	public Date getPreviousResultDate();

	public int getAsyncPPRCState();

	public int getConsistencyGroupIntervalTime();

	public long getCurrentTime();

	public long getFormationTimeForLastSuccessfulCG();

	public int getNumberOfUnsuccessfulAttempts();

	public int getNumberOfSuccessfulCGs();

	public long getTotalNumberOfSuccessfulConsistencyGroups(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation);

	public int getNumberOfUnsuccessfulCGs();

	public int getFatalReasonCode();

	public long getCurrentRPO();

	public long getCurrentTimeLastSuccessfulCG(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation);

	public long getPreviousTimeLastSuccessfulCG(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation);

	public int getMaxCGDrainTime();

	public int getMaxCoordTime();

	public String getSubordinateArrayString();

	public int getSuccessfulPercentage();

	public int getTotalNumberOfSuccessfulConsistencyGroups();

	public int getTotalNumberOfUnsuccessfulConsistencyGroups();

	// members of the command result the status is

	public String getMsgKey();

	public void setMsgKey(String msgKey);

	public String[] getInserts();

	public void setInserts(String[] inserts);

	public int getResultType();

	public boolean isSuccessful();

	public Date getBaseDate();
}
