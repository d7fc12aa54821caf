package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

import java.util.Date;

/**
 * The status of a master whose async PPRC statuses cannot be queried: it keeps the statuses it is
 * given, and every computed figure is the invalid value.
 */
public class QueryAsyncMasterStatusResultMocked extends HWCmdResult implements QueryAsyncMasterStatusResult {

	private static final long serialVersionUID = 1L;

	private final int sessionNumber;
	private final String masterEssName;
	private final int masterLss;
	private final int masterSsid;

	/**
	 * The only figure with a setter; it starts as invalid like the rest.
	 */
	private int queryTimeIntervalSecs = INVALID_RESULT_INTEGER;
	private QueryAsyncPPRCStatusResult currentResult = null;
	private QueryAsyncPPRCStatusResult previousResult = null;
	/**
	 * Each instance has its own history; clone replaces it with a copy so that clones do not share
	 * it.
	 */
	private RPOHistory rpoHistory = new RPOHistory();

	/**
	 * These are final, so every getter below returns the invalid value for the life of the object.
	 */
	private final int asyncPPRCState = INVALID_RESULT_INTEGER;
	private final int consistencyGroupIntervalTime = INVALID_RESULT_INTEGER;
	private final long currentTime = INVALID_RESULT_LONG;
	private final long formationTimeForLastSuccessfulCG = INVALID_RESULT_LONG;
	private final int numberOfUnsuccessfulAttempts = INVALID_RESULT_INTEGER;
	private final int numberOfSuccessfulCGs = INVALID_RESULT_INTEGER;
	private final int numberOfUnsuccessfulCGs = INVALID_RESULT_INTEGER;
	private final int fatalReasonCode = INVALID_RESULT_INTEGER;
	private final long currentRPO = INVALID_RESULT_LONG;
	private final int maxCGDrainTime = INVALID_RESULT_INTEGER;
	private final int maxCoordTime = INVALID_RESULT_INTEGER;
	private final String subordinateArrayString = null;
	private final int successfulPercentage = INVALID_RESULT_INTEGER;
	private final int totalNumberOfSuccessfulConsistencyGroups = INVALID_RESULT_INTEGER;
	private final int totalNumberOfUnsuccessfulConsistencyGroups = INVALID_RESULT_INTEGER;

	public QueryAsyncMasterStatusResultMocked(int sessionNumber, String masterEssName, int masterLss, int masterSsid) {
		// Always reports message IWNH1000I, with no inserts.
		super("IWNH1000I", new String[0]);
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}

	@Override
	public Object clone() {
		try {
			// Only the RPO history is replaced, so the clone and the original keep the same
			// current and previous results.
			QueryAsyncMasterStatusResultMocked clone = (QueryAsyncMasterStatusResultMocked) super.clone();
			clone.rpoHistory = new RPOHistory(rpoHistory);
			return clone;
		} catch (CloneNotSupportedException e) {
			// Wrapped as unchecked so that clone() needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public int getSessionNumber() { return sessionNumber; }
	public String getMasterEssName() { return masterEssName; }
	public int getMasterLss() { return masterLss; }
	public int getMasterSsid() { return masterSsid; }

	public int getQueryTimeIntervalSecs() { return queryTimeIntervalSecs; }
	public void setQueryTimeIntervalSecs(int queryTimeIntervalSecs) { this.queryTimeIntervalSecs = queryTimeIntervalSecs; }

	public QueryAsyncPPRCStatusResult getCurrentResult() { return currentResult; }
	public void setCurrentResult(QueryAsyncPPRCStatusResult currentResult) {
		// The old current result becomes the previous one, so two calls keep the last two results;
		// passing null still shifts them.
		this.previousResult = this.currentResult;
		this.currentResult = currentResult;
	}
	public QueryAsyncPPRCStatusResult getPreviousResult() { return previousResult; }
	/**
	 * Replaces only the previous result, without shifting the current one.
	 */
	public void setPreviousResult(QueryAsyncPPRCStatusResult previousResult) { this.previousResult = previousResult; }
	/**
	 * Null until a result has been set.
	 */
	public Date getCurrentResultDate() { return currentResult == null ? null : currentResult.getBaseDate(); }
	public Date getPreviousResultDate() { return previousResult == null ? null : previousResult.getBaseDate(); }

	public void recordBreakPointInRPOHistory() { rpoHistory.addDataBreak(); }
	public RPOHistory getRPOHistory() { return rpoHistory; }

	public int getAsyncPPRCState() { return asyncPPRCState; }
	public int getConsistencyGroupIntervalTime() { return consistencyGroupIntervalTime; }
	public long getCurrentTime() { return currentTime; }
	public long getFormationTimeForLastSuccessfulCG() { return formationTimeForLastSuccessfulCG; }
	public int getNumberOfUnsuccessfulAttempts() { return numberOfUnsuccessfulAttempts; }
	public int getNumberOfSuccessfulCGs() { return numberOfSuccessfulCGs; }
	public int getNumberOfUnsuccessfulCGs() { return numberOfUnsuccessfulCGs; }
	public int getFatalReasonCode() { return fatalReasonCode; }
	public long getCurrentRPO() { return currentRPO; }

	/**
	 * The argument is ignored, and the invalid integer total is returned widened to long.
	 */
	public long getTotalNumberOfSuccessfulConsistencyGroups(QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		return totalNumberOfSuccessfulConsistencyGroups;
	}
	/**
	 * Returns the same invalid value as getFormationTimeForLastSuccessfulCG, whatever the
	 * argument.
	 */
	public long getCurrentTimeLastSuccessfulCG(QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		return formationTimeForLastSuccessfulCG;
	}
	/**
	 * No earlier time is kept here, so this is always the invalid long.
	 */
	public long getPreviousTimeLastSuccessfulCG(QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		return INVALID_RESULT_LONG;
	}

	public int getMaxCGDrainTime() { return maxCGDrainTime; }
	public int getMaxCoordTime() { return maxCoordTime; }
	/**
	 * Null, not an empty string.
	 */
	public String getSubordinateArrayString() { return subordinateArrayString; }
	public int getSuccessfulPercentage() { return successfulPercentage; }
	public int getTotalNumberOfSuccessfulConsistencyGroups() { return totalNumberOfSuccessfulConsistencyGroups; }
	public int getTotalNumberOfUnsuccessfulConsistencyGroups() { return totalNumberOfUnsuccessfulConsistencyGroups; }
}
