/*
 * Tracks one asynchronous copy master session across two successive status query results and
 * derives consistency-group counts and an RPO value from them. The session identity is fixed at
 * construction, and the master entry is found in each result by matching its session ID to
 * sessionNumber. setCurrentResult stores the new result, computes the RPO from it and
 * previousResult, copies detail fields into the public fields, and appends a point to rpoHistory.
 * For a non-zero RPO, previousResult and queryTimeIntervalSecs must already be set when
 * setCurrentResult runs. Getters fall back to 0 or -1 when no matching master entry exists.
 */
package com.ibm.csm.common.hw.results.ess;

import com.ibm.csm.common.hw.results.HWCmdResult;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class QueryAsyncMasterStatusResultDetailed extends HWCmdResult implements QueryAsyncMasterStatusResult, Cloneable {
	private static final long serialVersionUID = 1788974563440001L; // do not change
	
	private final int sessionNumber;
	private final String masterEssName;
	private final int masterLss;
	private final int masterSsid;
	
	/**
	 * The value -1 means unset; getCurrentRPO compares it with the consistency group interval, so
	 * an unset value takes the interval branch whenever that interval is 0 or more.
	 */
	private int queryTimeIntervalSecs = -1;
	private QueryAsyncPPRCStatusResult currentResult = null;
	private QueryAsyncPPRCStatusResult previousResult = null;
	/**
	 * Gains one data point per setCurrentResult call and a break marker per
	 * recordBreakPointInRPOHistory call.
	 */
	private RPOHistory rpoHistory = new RPOHistory();
	
	// Details taken from the master information of the current result
	public int maxCGDrainTime ;
	/**
	 * These public fields are written only by setDetailedInformation; they keep their old values
	 * when the current result has no entry for this session.
	 */
	public int maxCoordTime ;
	public String subordinateArrayString ;
	public int successfulPercentage ;
	public int totalNumberOfSuccessfulConsistencyGroups ;
	public int totalNumberOfUnsuccessfulConsistencyGroups;
	
	/**
	 * Passes nothing to the superclass and marks the identity fields as unset with -1 and null.
	 */
	public QueryAsyncMasterStatusResultDetailed() {
		masterLss = -1;
		masterSsid = -1;
		masterEssName = null;
		sessionNumber = -1;
	}
	
	public QueryAsyncMasterStatusResultDetailed(int sessionNumber, String masterEssName, int masterLss, int masterSsid) {
		super("IWNH1000I",new String[0]); //$NON-NLS-1$
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}
	
	public QueryAsyncMasterStatusResultDetailed(int sessionNumber, String masterEssName, int masterLss, int masterSsid,String msgKey, String[] inserts) {
		super(msgKey,inserts);
		this.sessionNumber = sessionNumber;
		this.masterEssName = masterEssName;
		this.masterLss = masterLss;
		this.masterSsid = masterSsid;
	}
	
	@Override
	public Object clone() {
		// Rebuilds the object through the full constructor so the final identity fields and the
		// message key carry over. It then deep-clones the current result and recomputes the public
		// detail fields from that clone. setDetailedInformation is used instead of
		// setCurrentResult so that no extra history point is added.
		QueryAsyncMasterStatusResultDetailed clone = new QueryAsyncMasterStatusResultDetailed(sessionNumber,masterEssName,masterLss,masterSsid,getMsgKey(),getInserts());
		clone.setBaseDate(getBaseDate());
		clone.queryTimeIntervalSecs = queryTimeIntervalSecs;
		
		if( currentResult != null ) {
			clone.currentResult = (QueryAsyncPPRCStatusResult) currentResult.clone();
			clone.setDetailedInformation(clone.currentResult) ;
			
		}
		if( previousResult != null )
			clone.previousResult = (QueryAsyncPPRCStatusResult) previousResult.clone();
		
		// Gives the clone its own RPOHistory instance built from this one, so later points added
		// to either object do not reach the other.
		clone.rpoHistory = new RPOHistory( getRPOHistory() );
		return clone;
	}

	@Override
	public int getSessionNumber() {
		return sessionNumber;
	}

	@Override
	public String getMasterEssName() {
		return masterEssName;
	}

	@Override
	public int getMasterLss() {
		return masterLss;
	}

	@Override
	public int getMasterSsid() {
		return masterSsid;
	}

	@Override
	public int getQueryTimeIntervalSecs() {
		return queryTimeIntervalSecs;
	}

	public void setQueryTimeIntervalSecs(int queryTimeIntervalSecs) {
		this.queryTimeIntervalSecs = queryTimeIntervalSecs;
	}

	public QueryAsyncPPRCStatusResult getCurrentResult() {
		return currentResult;
	}

	public void setCurrentResult(QueryAsyncPPRCStatusResult currentResult) {
		this.currentResult = currentResult;
		
		// These values are computed after currentResult is assigned, so they compare the new
		// result against previousResult.
		long rpo = getCurrentRPO();
		long time = getCurrentTime();
		long intervalTime = getCurrentConsistencyGroupIntervalTime();

		setDetailedInformation(currentResult) ;
		
		// A point is added even when no master entry exists; in that case the RPO is 0, the time
		// is -1 and the interval is 0.
		rpoHistory.addDataPoint( time, rpo, intervalTime );
	}
	
	
	
	public void setDetailedInformation(QueryAsyncPPRCStatusResult currentResult){
		// Uses the result's own lookup by session number, not the protected getMasterInformation
		// helper of this class.
		QueryAsyncPPRCStatusResult.AsyncMasterInformation ami= currentResult.getMasterInformation(this.getSessionNumber()) ;
		if( ami != null ) {
			
			try {
				// If the encoding exception is thrown, subordinateArrayString keeps its previous
				// value.
				subordinateArrayString = buildSubordinateIdString(ami.getSlaveInformation() ) ;
			} catch (UnsupportedEncodingException e) {
				// Do nothing
			}
			
			maxCGDrainTime = ami.getTheMaximumConsistencyGroupDrainTime() ;
			maxCoordTime = ami.getTheXDConsistencyMaximumCoordinationInterval() ;
			
			totalNumberOfSuccessfulConsistencyGroups = ami.getTotalNumberOfSuccessfulConsistencyGroups() ;
			totalNumberOfUnsuccessfulConsistencyGroups = ami.getTotalNumberOfUnsuccessfulConsistencyGroups() ;
			
			// Negative totals are clamped to 0. For example, 45 successful and 5 unsuccessful
			// groups give a total of 50 and 100*45/50 = 90; 2 of 3 gives 66 through integer
			// division. With a total of 0, successfulPercentage keeps its previous value.
			int totalCG = Math.max(0,ami.getTotalNumberOfUnsuccessfulConsistencyGroups()) + Math.max(0, ami.getTotalNumberOfSuccessfulConsistencyGroups()) ;
			if( totalCG > 0 ) 
				successfulPercentage =  (100 * Math.max(0,ami.getTotalNumberOfSuccessfulConsistencyGroups()) / totalCG);
		}
	}
	
	public void recordBreakPointInRPOHistory() {
		rpoHistory.addDataBreak();
	}
	
	public RPOHistory getRPOHistory() {
		return rpoHistory;
	}
	
	/**
	 * Falls back to the current wall-clock time, whereas getPreviousResultDate falls back to this
	 * object's own base date.
	 */
	public Date getCurrentResultDate() {
		if( currentResult != null )
			return currentResult.getBaseDate();
		else
			return new Date();
	}

	public QueryAsyncPPRCStatusResult getPreviousResult() {
		return previousResult;
	}

	public void setPreviousResult(QueryAsyncPPRCStatusResult previousResult) {
		this.previousResult = previousResult;
	}
	
	public Date getPreviousResultDate() {
		if( previousResult != null )
			return previousResult.getBaseDate();
		else
			return getBaseDate();
	}
	
	/**
	 * Performs a linear scan in which the first entry with a matching session ID wins; it returns
	 * null when the result, its array or a match is missing.
	 */
	protected QueryAsyncPPRCStatusResult.AsyncMasterInformation getMasterInformation(int masterSessionID, QueryAsyncPPRCStatusResult theResult) {
		if( theResult == null ) 
			return null;
		
		QueryAsyncPPRCStatusResult.AsyncMasterInformation[] masterInfo = theResult.getMasterInformation();
		if( masterInfo == null )
			return null;
		
		int arrLen = masterInfo.length;
		for(int i = 0; i < arrLen ; i++ ) {
			
			if( masterInfo[i].getSessionID() == masterSessionID )
				return masterInfo[i];
		}
		
		return null;
	}

	@Override
	public int getAsyncPPRCState() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo = getMasterInformation(sessionNumber, currentResult);
		if( masterInfo == null ) 
			return 0;
		
		return masterInfo.getAsyncPeerToPeerRemoteCopyState();
	}
	
	@Override
	public int getConsistencyGroupIntervalTime() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo = getMasterInformation(sessionNumber, currentResult);
		if( masterInfo == null ) 
			return -1;
		
		return masterInfo.getTheConsistencyGroupIntervalTime();
	}

	@Override
	public long getCurrentTime() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo = getMasterInformation(sessionNumber, currentResult);
		if( masterInfo == null ) 
			return -1;
		
		// converted to milliseconds
		return (1000L*masterInfo.getTheCurrentTime());
	}

	@Override
	public long getFormationTimeForLastSuccessfulCG() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo = getMasterInformation(sessionNumber, currentResult);
		if( masterInfo == null ) 
			return -1;
		
		return ( 1000L * masterInfo.getTimeOfFormationOfLastSuccessfulConsistencyGroup() );
	}

	@Override
	public int getNumberOfUnsuccessfulAttempts() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo = getMasterInformation(sessionNumber, currentResult);
		
		if(currMasterInfo == null ){
			return 0;
		}
		// A negative count is reported as 0.
		int unsuccessfulAttempts = currMasterInfo.getNumberOfUnsuccessfulAttemptsToFormConsistencyGroup();
		
		if(unsuccessfulAttempts > 0){
			return unsuccessfulAttempts;
		}else {
			return 0;
		}
	}

	@Override
	public int getNumberOfSuccessfulCGs() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo = getMasterInformation(sessionNumber, currentResult);
		QueryAsyncPPRCStatusResult.AsyncMasterInformation prevMasterInfo = getMasterInformation(sessionNumber, previousResult);
		
		if(currMasterInfo == null || prevMasterInfo == null){
			return 0;
		}
		
		int currTotal = currMasterInfo.getTotalNumberOfSuccessfulConsistencyGroups();
		int prevTotal = prevMasterInfo.getTotalNumberOfSuccessfulConsistencyGroups();
		
		if( ( currTotal >= 0) && (prevTotal >= 0 ) ){
			
			if(prevTotal  > currTotal){
				return currTotal ;
			}
			else{
				return (currTotal - prevTotal);
			}
		}
		else if(currTotal >= 0){
			return currTotal ;
		}
		else {
			return 0;
		}
	}

	/**
	 * A null argument makes the method look up the current result's entry, and it returns -1 when
	 * there is none. This reads the live result, unlike the no-argument overload, which returns
	 * the copy made by setDetailedInformation.
	 */
	public long getTotalNumberOfSuccessfulConsistencyGroups(QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo){
		long currTotal = -1;
		if(currMasterInfo == null ){
			currMasterInfo = getMasterInformation(sessionNumber, currentResult);
			if( currMasterInfo == null )
				return currTotal;
		}
		
		currTotal = currMasterInfo.getTotalNumberOfSuccessfulConsistencyGroups();
		return currTotal;
	}
	
	@Override
	public int getNumberOfUnsuccessfulCGs() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo = getMasterInformation(sessionNumber, currentResult);
		QueryAsyncPPRCStatusResult.AsyncMasterInformation prevMasterInfo = getMasterInformation(sessionNumber, previousResult);
		
		if(currMasterInfo == null || prevMasterInfo == null){
			return 0;
		}
		
		int currTotal = currMasterInfo.getTotalNumberOfUnsuccessfulConsistencyGroups();
		int prevTotal = prevMasterInfo.getTotalNumberOfUnsuccessfulConsistencyGroups();
		
		if( ( currTotal >= 0) && (prevTotal >= 0 ) ){
			if(prevTotal  > currTotal){
				return currTotal ;
			}
			else{
				return (currTotal - prevTotal) ;
			}
		}
		else if(currTotal >= 0){
			return currTotal ;
		}
		else {
			return 0;
		}
	}

	@Override
	public int getFatalReasonCode() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation masterInfo = getMasterInformation(sessionNumber, currentResult);
		if( masterInfo == null ) 
			return 0;
		
		return masterInfo.getTheFatalReasonCode();
	}

	/**
	 * Returns the consistency group interval time of the current result, or 0 when it is unavailable.
	 */
	private long getCurrentConsistencyGroupIntervalTime() {
		// Returns 0 where getConsistencyGroupIntervalTime returns -1, so a missing entry adds 0 as
		// the interval time of the history point.
		QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo = getMasterInformation(sessionNumber, currentResult);
		if(currMasterInfo == null ){
			return 0;
		}
		else{
			return currMasterInfo.getTheConsistencyGroupIntervalTime(); 
		}
	}
	
	@Override
	public long getCurrentRPO() {
		QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo = getMasterInformation(sessionNumber, currentResult);
		QueryAsyncPPRCStatusResult.AsyncMasterInformation prevMasterInfo = getMasterInformation(sessionNumber, previousResult);
		if( (currMasterInfo == null) || (prevMasterInfo == null) )
			return 0;
		
		
		long currTimeLastSuccessfulCG = getCurrentTimeLastSuccessfulCG(currMasterInfo);
		
		if( currTimeLastSuccessfulCG <= 0)
			return 0;
		
		long prevTimeLastSuccessfulCG = getPreviousTimeLastSuccessfulCG(prevMasterInfo);

		// When no new group formed between queries, the RPO is the age of the last group. For
		// example, a current time of 1000s and a last group time of 970s give 30000.
		if( (currTimeLastSuccessfulCG == prevTimeLastSuccessfulCG) && (currTimeLastSuccessfulCG != 0) )
			return 1000L*(currMasterInfo.getTheCurrentTime() - currTimeLastSuccessfulCG);
		
		// When queries are closer together than the group interval, the interval itself in
		// milliseconds is taken as the RPO.
		if( queryTimeIntervalSecs < currMasterInfo.getTheConsistencyGroupIntervalTime()) 
			return 1000L*currMasterInfo.getTheConsistencyGroupIntervalTime() ;
		
		try{
			// With no failures, the elapsed time is split over the groups formed; for example, 60s
			// and 20 groups give 3000.
			if(getNumberOfUnsuccessfulAttempts() == 0 && getNumberOfUnsuccessfulCGs() == 0){
				return (1000L * (currMasterInfo.getTheCurrentTime() - prevMasterInfo.getTheCurrentTime()))
						/getNumberOfSuccessfulCGs();
			}
			else{
				// The elapsed time is divided over all attempts and then scaled by the failed
				// ones. For example, 60s with 18 successes, 1 failed attempt and 1 failed group
				// gives 60000/20*2 = 6000, because the division runs before the multiplication.
				return (1000L * (currMasterInfo.getTheCurrentTime() - prevMasterInfo.getTheCurrentTime()))
						/(getNumberOfSuccessfulCGs() + getNumberOfUnsuccessfulAttempts() + getNumberOfUnsuccessfulCGs()) 
						* (getNumberOfUnsuccessfulAttempts() + getNumberOfUnsuccessfulCGs());
			}
		}catch (Exception ex) {
			// e.g. division by zero when no consistency groups were counted
		}
		
		// Reached only when the division throws, for example when no groups or attempts were
		// counted and the divisor is 0.
		return 0;
	}
	
	/**
	 * Passing null makes the method look up the current entry; it returns -1 if none exists. The
	 * formation time stays in seconds, unlike getFormationTimeForLastSuccessfulCG, and a
	 * non-positive time becomes 0.
	 */
	public long getCurrentTimeLastSuccessfulCG(QueryAsyncPPRCStatusResult.AsyncMasterInformation currMasterInfo){
		long currTimeLastSuccessfulCG = -1;
		if(currMasterInfo == null ){
			currMasterInfo = getMasterInformation(sessionNumber, currentResult);
			if( currMasterInfo == null )
				return currTimeLastSuccessfulCG;
		}
		
		if(currMasterInfo.getTimeOfFormationOfLastSuccessfulConsistencyGroup() > 0){ 
			currTimeLastSuccessfulCG = currMasterInfo.getTimeOfFormationOfLastSuccessfulConsistencyGroup();
		}
		else {
			currTimeLastSuccessfulCG = 0;
		}
		return currTimeLastSuccessfulCG;
	}
	
	/**
	 * This mirrors getCurrentTimeLastSuccessfulCG but falls back to previousResult.
	 */
	public long getPreviousTimeLastSuccessfulCG(QueryAsyncPPRCStatusResult.AsyncMasterInformation prevMasterInfo){
		long prevTimeLastSuccessfulCG = -1;
		if(prevMasterInfo == null ){
			prevMasterInfo = getMasterInformation(sessionNumber, previousResult);
			if( prevMasterInfo == null )
				return prevTimeLastSuccessfulCG;
		}
		
		if(prevMasterInfo.getTimeOfFormationOfLastSuccessfulConsistencyGroup() > 0 ){
			prevTimeLastSuccessfulCG = prevMasterInfo.getTimeOfFormationOfLastSuccessfulConsistencyGroup();
		}
		else {
			prevTimeLastSuccessfulCG = 0;
		}
		return prevTimeLastSuccessfulCG;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Hashes exactly the fields that equals compares, so the public detail fields affect
		// neither method.
		int result = super.hashCode();
		result = prime * result
				+ ((currentResult == null) ? 0 : currentResult.hashCode());
		result = prime * result
				+ ((masterEssName == null) ? 0 : masterEssName.hashCode());
		result = prime * result + masterLss;
		result = prime * result + masterSsid;
		result = prime * result
				+ ((previousResult == null) ? 0 : previousResult.hashCode());
		result = prime * result + queryTimeIntervalSecs;
		result = prime * result
				+ ((rpoHistory == null) ? 0 : rpoHistory.hashCode());
		result = prime * result + sessionNumber;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class comparison means an instance of a subclass is never equal to an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		QueryAsyncMasterStatusResultDetailed other = (QueryAsyncMasterStatusResultDetailed) obj;
		if (currentResult == null) {
			if (other.currentResult != null)
				return false;
		} else if (!currentResult.equals(other.currentResult))
			return false;
		if (masterEssName == null) {
			if (other.masterEssName != null)
				return false;
		} else if (!masterEssName.equals(other.masterEssName))
			return false;
		if (masterLss != other.masterLss)
			return false;
		if (masterSsid != other.masterSsid)
			return false;
		if (previousResult == null) {
			if (other.previousResult != null)
				return false;
		} else if (!previousResult.equals(other.previousResult))
			return false;
		if (queryTimeIntervalSecs != other.queryTimeIntervalSecs)
			return false;
		if (rpoHistory == null) {
			if (other.rpoHistory != null)
				return false;
		} else if (!rpoHistory.equals(other.rpoHistory))
			return false;
		if (sessionNumber != other.sessionNumber)
			return false;
		return true;
	}

	@Override
	public int getMaxCGDrainTime() {
		return maxCGDrainTime;
	}

	@Override
	public int getMaxCoordTime() {
		return maxCoordTime;
	}

	@Override
	public String getSubordinateArrayString() {
		return subordinateArrayString;
	}

	@Override
	public int getSuccessfulPercentage() {
		return successfulPercentage;
	}
	
	/**
	 * A null array yields an empty string; otherwise the element IDs are joined in array order, so
	 * three entries A, B and C give "A, B, C".
	 */
	public static String buildSubordinateIdString(QueryAsyncPPRCStatusResult.AsyncSlaveInformation [] slaveInfoArray ) throws UnsupportedEncodingException 
	{
		if( slaveInfoArray == null )
			return "" ; //$NON-NLS-1$
        
		StringBuilder subordinateIds= new StringBuilder(); 
    
		for(int i=0; i<slaveInfoArray.length; i++)
		{
			QueryAsyncPPRCStatusResult.AsyncSlaveInformation info  =   slaveInfoArray[i]; 
			String lss = info.getSlaveLSSAsElementID() ; 
         
			subordinateIds  = subordinateIds.append( lss ) ;
			// A separator follows every element except the last, so a single entry yields just its
			// ID.
			if( i != slaveInfoArray.length -1)
			{
				subordinateIds = subordinateIds.append(", ") ; //$NON-NLS-1$
			}
		}
		return subordinateIds.toString() ;
	}

	@Override
	public int getTotalNumberOfSuccessfulConsistencyGroups() {
		return totalNumberOfSuccessfulConsistencyGroups;
	}

	@Override
	public int getTotalNumberOfUnsuccessfulConsistencyGroups() {
		return totalNumberOfUnsuccessfulConsistencyGroups;
	}
}
