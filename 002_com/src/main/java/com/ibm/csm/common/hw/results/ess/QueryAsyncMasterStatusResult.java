package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

import java.util.Date;

/**
 * Keeps the current and previous async PPRC status of one session's master and computes RPO and
 * consistency group counts from the two. Each new current result adds one point to the RPO
 * history.
 */
public class QueryAsyncMasterStatusResult extends HWCmdResult implements
		Cloneable {

	private static final long serialVersionUID = 1788974563440001L;

	public static final int INVALID_RESULT_INTEGER = -1;
	public static final long INVALID_RESULT_LONG = -1;

	/**
	 * The master identity is final, so clone rebuilds the object through the full constructor.
	 */
	private final int sessionNumber;
	private final String masterEssName;
	private final int masterLss;
	private final int masterSsid;

	private int queryTimeIntervalSecs = INVALID_RESULT_INTEGER;

	private QueryAsyncPPRCStatusResult currentResult = null;
	private QueryAsyncPPRCStatusResult previousResult = null;

	private RPOHistory rpoHistory = new RPOHistory();

	public QueryAsyncMasterStatusResult() {
		super();
		// With no arguments, the identity fields are set to -1 and the name to null.
		masterLss = INVALID_RESULT_INTEGER;
		masterSsid = INVALID_RESULT_INTEGER;
		masterEssName = null;
		sessionNumber = INVALID_RESULT_INTEGER;
	}

	public QueryAsyncMasterStatusResult(int sessionNumber,
			String masterEssName, int masterLss, int masterSsid) {
		super("IWNH1000I", new String[0]);
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}

	public QueryAsyncMasterStatusResult(int sessionNumber,
			String masterEssName, int masterLss, int masterSsid, String msgKey,
			String[] inserts) {
		super(msgKey, inserts);
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}

	/**
	 * Deep copy: both status results are cloned and the RPO history is copied, so the copy can
	 * take new data points without changing this object.
	 */
	@Override
	public Object clone() {
		final QueryAsyncMasterStatusResult newobj = new QueryAsyncMasterStatusResult(
				sessionNumber, masterEssName, masterLss, masterSsid,
				getMsgKey(), getInserts());
		newobj.setBaseDate(getBaseDate());
		newobj.queryTimeIntervalSecs = this.queryTimeIntervalSecs;
		if (currentResult != null) {
			newobj.currentResult = (QueryAsyncPPRCStatusResult) currentResult
					.clone();
		}
		if (previousResult != null) {
			newobj.previousResult = (QueryAsyncPPRCStatusResult) previousResult
					.clone();
		}
		newobj.rpoHistory = new RPOHistory(this.getRPOHistory());
		return newobj;
	}

	public int getSessionNumber() {
		return sessionNumber;
	}

	public String getMasterEssName() {
		return masterEssName;
	}

	public int getMasterLss() {
		return masterLss;
	}

	public int getMasterSsid() {
		return masterSsid;
	}

	public int getQueryTimeIntervalSecs() {
		return queryTimeIntervalSecs;
	}

	public void setQueryTimeIntervalSecs(int queryTimeIntervalSecs) {
		this.queryTimeIntervalSecs = queryTimeIntervalSecs;
	}

	public QueryAsyncPPRCStatusResult getCurrentResult() {
		return currentResult;
	}

	/**
	 * Only the current result is replaced here. To get a real RPO, set the previous result before
	 * this call, because the RPO is computed right away.
	 */
	public void setCurrentResult(QueryAsyncPPRCStatusResult currentResult) {
		this.currentResult = currentResult;

		// Compute RPO and add it to history
		final long currentRPO = getCurrentRPO();
		// The current time is in milliseconds, or -1 when this session has no master information.
		final long currentTime = getCurrentTime();
		final long currentConsistencyGroupIntervalTime = getCurrentConsistencyGroupIntervalTime();
		rpoHistory.addDataPoint(currentTime, currentRPO,
				currentConsistencyGroupIntervalTime);
	}

	/**
	 * Marks a gap in the RPO history.
	 */
	public void recordBreakPointInRPOHistory() {
		rpoHistory.addDataBreak();
	}

	public RPOHistory getRPOHistory() {
		return rpoHistory;
	}

	public Date getCurrentResultDate() {
		if (currentResult != null) {
			return currentResult.getBaseDate();
		} else {
			// With no current result this returns the time of the call, so repeated calls give
			// different dates.
			return new Date();
		}
	}

	public QueryAsyncPPRCStatusResult getPreviousResult() {
		return previousResult;
	}

	public void setPreviousResult(QueryAsyncPPRCStatusResult previousResult) {
		this.previousResult = previousResult;
	}

	public Date getPreviousResultDate() {
		if (previousResult != null) {
			return previousResult.getBaseDate();
		}
		// With no previous result, this falls back to this object's own base date.
		return getBaseDate();
	}

	/**
	 * Returns the entry whose session ID matches, or null when the result, its array or a matching
	 * entry is missing. When several entries match, the first one wins.
	 */
	protected QueryAsyncPPRCStatusResult.AsyncMasterInformation getMasterInformation(
			int sessionId, QueryAsyncPPRCStatusResult result) {
		if (result == null) {
			return null;
		}

		final QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInformation = result
				.getMasterInformation();
		if (masterInformation == null) {
			return null;
		}
		final int length = masterInformation.length;
		for (int i = 0; i < length; i++) {
			if (masterInformation[i].getSessionID() == sessionId) {
				return masterInformation[i];
			}
		}
		return null;
	}

	public int getAsyncPPRCState() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return 0;
		}
		return information.getAsyncPeerToPeerRemoteCopyState();
	}

	public int getConsistencyGroupIntervalTime() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return INVALID_RESULT_INTEGER;
		}
		return information.getTheConsistencyGroupIntervalTime();
	}

	public long getCurrentTime() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return INVALID_RESULT_LONG;
		}
		// The device time is in seconds and is converted to milliseconds here. For example, 1700
		// becomes 1700000.
		return information.getTheCurrentTime() * 1000L;
	}

	public long getFormationTimeForLastSuccessfulCG() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return INVALID_RESULT_LONG;
		}
		return information.getTimeOfFormationOfLastSuccessfulConsistencyGroup() * 1000L;
	}

	public int getNumberOfUnsuccessfulAttempts() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return 0;
		}
		final int numberOfUnsuccessfulAttemptsToFormConsistencyGroup = information.getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup();

		// Negative counts are clamped to 0.
		if (numberOfUnsuccessfulAttemptsToFormConsistencyGroup > 0) {
			return numberOfUnsuccessfulAttemptsToFormConsistencyGroup;
		} else {
			return 0;
		}
	}

	/**
	 * Number of successful consistency groups formed between the previous and current results. For
	 * example, totals of 40 and then 55 give 15. If either result lacks this session's master
	 * information, the answer is 0.
	 */
	public int getNumberOfSuccessfulCGs() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation currentInformation = getMasterInformation(
				sessionNumber, currentResult);
		if (null == currentInformation) {
			return 0;
		}
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation previousInformation = getMasterInformation(
				sessionNumber, previousResult);
		if (null == previousInformation) {
			return 0;
		}

		final int totalNumberSuccessfulConsGrpsCurrent = currentInformation.getTotalNumberOfSuccessfulConsistencyGroups();
		final int totalNumberSuccessfulConsGrpsPrevious = previousInformation.getTotalNumberOfSuccessfulConsistencyGroups();

		if (totalNumberSuccessfulConsGrpsCurrent >= 0
				&& totalNumberSuccessfulConsGrpsPrevious >= 0) {
			// A smaller current total means the counter was reset; use the current value then.
			if (totalNumberSuccessfulConsGrpsPrevious > totalNumberSuccessfulConsGrpsCurrent) {
				return totalNumberSuccessfulConsGrpsCurrent;
			}
			return totalNumberSuccessfulConsGrpsCurrent
					- totalNumberSuccessfulConsGrpsPrevious;
		} else if (totalNumberSuccessfulConsGrpsCurrent >= 0) {
			return totalNumberSuccessfulConsGrpsCurrent;
		}
		return 0;
	}

	/**
	 * A null argument falls back to the current result's master information, and to -1 if that is
	 * missing too.
	 */
	public long getTotalNumberOfSuccessfulConsistencyGroups(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		if (null == masterInformation) {
			masterInformation = getMasterInformation(sessionNumber,
					currentResult);
			if (null == masterInformation) {
				return INVALID_RESULT_LONG;
			}
		}
		return masterInformation.getTotalNumberOfSuccessfulConsistencyGroups();
	}

	/**
	 * Same difference as getNumberOfSuccessfulCGs, applied to the unsuccessful totals.
	 */
	public int getNumberOfUnsuccessfulCGs() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation currentInformation = getMasterInformation(
				sessionNumber, currentResult);
		if (null == currentInformation) {
			return 0;
		}
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation previousInformation = getMasterInformation(
				sessionNumber, previousResult);
		if (null == previousInformation) {
			return 0;
		}

		final int totalNumberUnsuccessfulConsGrpsCurrent = currentInformation.getTotalNumberOfUnsuccessfulConsistencyGroups();
		final int totalNumberUnsuccessfulConsGrpsPrevious = previousInformation.getTotalNumberOfUnsuccessfulConsistencyGroups();

		if (totalNumberUnsuccessfulConsGrpsCurrent >= 0
				&& totalNumberUnsuccessfulConsGrpsPrevious >= 0) {
			// A smaller current total means the counter was reset; use the current value then.
			if (totalNumberUnsuccessfulConsGrpsPrevious > totalNumberUnsuccessfulConsGrpsCurrent) {
				return totalNumberUnsuccessfulConsGrpsCurrent;
			}
			return totalNumberUnsuccessfulConsGrpsCurrent
					- totalNumberUnsuccessfulConsGrpsPrevious;
		} else if (totalNumberUnsuccessfulConsGrpsCurrent >= 0) {
			return totalNumberUnsuccessfulConsGrpsCurrent;
		}
		return 0;
	}

	public int getFatalReasonCode() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return 0;
		}
		return information.getTheFatalReasonCode();
	}

	// Consistency group interval time of the current result, recorded in the RPO history.
	private long getCurrentConsistencyGroupIntervalTime() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation information = getMasterInformation(
				sessionNumber, currentResult);
		if (null == information) {
			return 0;
		}
		return information.getTheConsistencyGroupIntervalTime();
	}

	// This method computes the RPO and returns it in milliseconds
	public long getCurrentRPO() {
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation currentInformation = getMasterInformation(
				sessionNumber, currentResult);
		if (null == currentInformation) {
			return 0;
		}
		final QueryAsyncPPRCStatusResult.AsyncMasterInformation previousInformation = getMasterInformation(
				sessionNumber, previousResult);
		if (null == previousInformation) {
			return 0;
		}

		final long currentTimeLastSuccessfulCG = getCurrentTimeLastSuccessfulCG(currentInformation);
		if (currentTimeLastSuccessfulCG <= 0) {
			return 0;
		} else {
			// No new successful consistency group since the previous result
			if (currentTimeLastSuccessfulCG == getPreviousTimeLastSuccessfulCG(previousInformation)) {
				if (currentTimeLastSuccessfulCG != 0) {
					// No consistency group was formed since the last sample, so the RPO is its
					// age. For example, a current time of 1000 s and a last formation at 970 s
					// give 30000 ms.
					return (currentInformation.getTheCurrentTime() - currentTimeLastSuccessfulCG) * 1000L;
				}
			} else {
				// Since it is possible that the query time interval is less than the consistency group
				// interval amount of time, it is possible that we have no successful consistency groups
				// in the interval. So we will use the consistency group interval amount of time in this case.
				if (queryTimeIntervalSecs < currentInformation.getTheConsistencyGroupIntervalTime()) {
					return currentInformation.getTheConsistencyGroupIntervalTime() * 1000L;
				} else {
					//	protect against Div by zero in cases where the GUI has the same data point for
					//	previousResult & currentResult 
					try {
						// Split up the time between the two results by the number of successful
						// consistency groups.
						if (getNumberOfUnsuccessfulAttempts() == 0
								&& getNumberOfUnsuccessfulCGs() == 0) {
							// An elapsed time of 60 s with 3 successful groups gives 20000 ms.
							// When there are no successful groups, the division by zero throws
							// ArithmeticException and the method returns 0.
							return ((currentInformation.getTheCurrentTime() - previousInformation
									.getTheCurrentTime()) * 1000L)
									/ getNumberOfSuccessfulCGs();
						}
						// We have some unsuccessful consistency groups. So we will also have to find
						// the number of unsuccessful use cases and age the time based on it.
						return (((currentInformation.getTheCurrentTime() - previousInformation
								.getTheCurrentTime()) * 1000L)
								/ (getNumberOfSuccessfulCGs()
										+ getNumberOfUnsuccessfulAttempts() + getNumberOfUnsuccessfulCGs()) * (getNumberOfUnsuccessfulAttempts() + getNumberOfUnsuccessfulCGs()));
					} catch (Exception e) {
						return 0;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Negative formation times count as 0. A null argument falls back to the current result.
	 */
	public long getCurrentTimeLastSuccessfulCG(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		if (null == masterInformation) {
			masterInformation = getMasterInformation(sessionNumber,
					currentResult);
			if (null == masterInformation) {
				return INVALID_RESULT_LONG;
			}
		}
		final long result = masterInformation
				.getTimeOfFormationOfLastSuccessfulConsistencyGroup() > 0 ? masterInformation
				.getTimeOfFormationOfLastSuccessfulConsistencyGroup() : 0;
		return result;
	}

	/**
	 * Same rules as the current variant, but the fallback reads the previous result.
	 */
	public long getPreviousTimeLastSuccessfulCG(
			QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInformation) {
		if (null == masterInformation) {
			masterInformation = getMasterInformation(sessionNumber,
					previousResult);
			if (null == masterInformation) {
				return INVALID_RESULT_LONG;
			}
		}
		final long result = masterInformation
				.getTimeOfFormationOfLastSuccessfulConsistencyGroup() > 0 ? masterInformation
				.getTimeOfFormationOfLastSuccessfulConsistencyGroup() : 0;
		return result;
	}
}
